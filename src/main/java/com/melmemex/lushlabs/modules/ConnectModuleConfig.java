/*
 * Fills a Koin module with the Connect feed graph: the Room database, two interceptors, the
 * authenticator, the Retrofit FeedApi, the network repository, the FeedModule DAO, the FeedStore
 * and the home view model. Each entry pairs a BeanDefinition, keyed by a Kotlin class, with a
 * stateless definition object whose invoke builds the instance when it is asked for. Data flows
 * from the interceptors into FeedApi and from there into FeedRepository, and from the database
 * into FeedModule. Both of those feed FeedStore, which feeds HomeViewModel. Each dependency
 * resolves lazily, so declaration order does not fix build order.
 */
package com.melmemex.lushlabs.modules;

import com.melmemex.connect.data.db.ConnectDatabase;

import app.feed.store.impl.FeedModule;
import app.feed.network.FeedApi;
import app.feed.network.FeedRepository;
import app.feed.network.interceptor.AuthorisationAuthenticator;
import app.feed.network.interceptor.ConnectivityInterceptor;
import app.feed.network.interceptor.SessionInterceptor;
import app.feed.store.FeedStore;
import app.connect.home.feed.HomeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

/**
 * Declares the Connect definitions. All are Single except HomePostsViewModel, which is Factory.
 * SharedPreferences must come from SharedPreferencesModuleConfig.
 */
public final class ConnectModuleConfig extends Lambda implements Function1 {
    /**
     * DependencyInjectionHelper passes this stateless object to ModuleKt.module, which calls
     * invoke on the new module.
     */
    public static final ConnectModuleConfig INSTANCE = new ConnectModuleConfig();

    /**
     * Adds nine definitions to the given module. It only registers factories and builds no object
     * itself.
     */
    public final void invoke(Module module) {
        // This one Kind value is reused for eight definitions. Koin builds each of them on first
        // request and then returns the cached object.
        Kind single = Kind.Single;
        ConnectDatabaseDefinition connectDatabaseDefinition = ConnectDatabaseDefinition.INSTANCE;
        // The two nulls are the qualifier and the scope name, so the bean lives in the root scope
        // and is found by type alone. A second unqualified ConnectDatabase in a loaded module
        // would clash with it.
        BeanDefinition connectDatabase = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ConnectDatabase.class));
        // setDefinition attaches the creation function. Without it the definition has nothing to build
        // instances with.
        connectDatabase.setDefinition(connectDatabaseDefinition);
        connectDatabase.setKind(single);
        // Each definition is declared with default options, so the module\'s createdAtStart and
        // override flags apply to each one.
        module.declareDefinition(connectDatabase, new Options(false, false));
        SessionInterceptorDefinition sessionInterceptorDefinition = SessionInterceptorDefinition.INSTANCE;
        // The bean is bound to the SessionInterceptor interface, so callers ask for the interface
        // and receive whatever SessionInterceptorDefinition builds.
        BeanDefinition sessionInterceptor = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SessionInterceptor.class));
        sessionInterceptor.setDefinition(sessionInterceptorDefinition);
        sessionInterceptor.setKind(single);
        module.declareDefinition(sessionInterceptor, new Options(false, false));
        AuthorisationAuthenticatorDefinition authenticatorDefinition = AuthorisationAuthenticatorDefinition.INSTANCE;
        BeanDefinition authenticator = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(AuthorisationAuthenticator.class));
        authenticator.setDefinition(authenticatorDefinition);
        authenticator.setKind(single);
        module.declareDefinition(authenticator, new Options(false, false));
        ConnectivityInterceptorDefinition connectivityInterceptorDefinition = ConnectivityInterceptorDefinition.INSTANCE;
        BeanDefinition connectivityInterceptor = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ConnectivityInterceptor.class));
        connectivityInterceptor.setDefinition(connectivityInterceptorDefinition);
        connectivityInterceptor.setKind(single);
        module.declareDefinition(connectivityInterceptor, new Options(false, false));
        FeedApiDefinition feedApiDefinition = FeedApiDefinition.INSTANCE;
        // As a Single, the OkHttp client and Retrofit instance built in FeedApiDefinition are made
        // once and shared by every consumer of FeedApi.
        BeanDefinition feedApi = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(FeedApi.class));
        feedApi.setDefinition(feedApiDefinition);
        feedApi.setKind(single);
        module.declareDefinition(feedApi, new Options(false, false));
        FeedRepositoryDefinition feedRepositoryDefinition = FeedRepositoryDefinition.INSTANCE;
        BeanDefinition feedRepository = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(FeedRepository.class));
        feedRepository.setDefinition(feedRepositoryDefinition);
        feedRepository.setKind(single);
        module.declareDefinition(feedRepository, new Options(false, false));
        FeedModuleDefinition feedModuleDefinition = FeedModuleDefinition.INSTANCE;
        BeanDefinition feedModule = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(FeedModule.class));
        feedModule.setDefinition(feedModuleDefinition);
        feedModule.setKind(single);
        module.declareDefinition(feedModule, new Options(false, false));
        FeedStoreDefinition feedStoreDefinition = FeedStoreDefinition.INSTANCE;
        BeanDefinition feedStore = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(FeedStore.class));
        feedStore.setDefinition(feedStoreDefinition);
        feedStore.setKind(single);
        module.declareDefinition(feedStore, new Options(false, false));
        HomePostsViewModelDefinition homePostsViewModelDefinition = HomePostsViewModelDefinition.INSTANCE;
        // Factory means every request for HomeViewModel builds a new one, while the FeedStore it
        // receives stays the shared Single.
        Kind factory = Kind.Factory;
        BeanDefinition homePostsViewModel = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(HomeViewModel.class));
        homePostsViewModel.setDefinition(homePostsViewModelDefinition);
        homePostsViewModel.setKind(factory);
        module.declareDefinition(homePostsViewModel, new Options(false, false));
        // Only the Factory view model definition is marked as a view model, after it has been added.
        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(homePostsViewModel);
    }

    /**
     * Arity 1 for the single Module argument.
     */
    public ConnectModuleConfig() {
        super(1);
    }

    /**
     * Bridges the raw Function1 interface. It casts the argument to Module, runs the typed invoke
     * and returns Unit; any other argument type fails with ClassCastException.
     */
    @Override
    public Object invoke(Object o) {
        invoke((Module) o);
        return Unit.INSTANCE;
    }
}
