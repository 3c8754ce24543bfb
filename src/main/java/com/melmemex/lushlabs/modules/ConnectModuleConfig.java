package com.melmemex.lushlabs.modules;

import com.melmemex.connect.data.db.ConnectDatabase;

import app.feed.store.impl.FeedModule;
import app.feed.network.FeedApi;
import app.feed.network.FeedRepository;
import app.feed.network.interceptor.AuthorisationAuthenticator;
import app.feed.network.interceptor.ConnectivityInterceptor;
import app.feed.network.interceptor.SessionInterceptor;
import app.feed.store.FeedStore;
import app.connect.home.feed.HomePostsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import x.c.c.g.c;
import x.c.c.k.a;

/**
 * Declares the Connect definitions. All are Single except HomePostsViewModel, which is Factory.
 * SharedPreferences must come from ShardPreferencesModuleConfig.
 */
public final class ConnectModuleConfig extends Lambda implements Function1 {
    public static final ConnectModuleConfig INSTANCE = new ConnectModuleConfig();

    public final void invoke(a module) {
        x.c.c.g.b single = x.c.c.g.b.Single;
        ConnectDatabaseDefinition connectDatabaseDefinition = ConnectDatabaseDefinition.INSTANCE;
        x.c.c.g.a connectDatabase = new x.c.c.g.a<>(null, null, Reflection.getOrCreateKotlinClass(ConnectDatabase.class));
        // b attaches the creation function. Without it the definition has nothing to build
        // instances with.
        connectDatabase.b(connectDatabaseDefinition);
        connectDatabase.f = single;
        c options = connectDatabase.d;
        // Every definition copies the module's c and d flags into its options a_5 and b, so the
        // settings of the module call apply to each one.
        boolean createdAtStart = module.c;
        boolean enabled = true;
        options.a_5 = createdAtStart;
        connectDatabase.d.b = module.d;
        module.a.add(connectDatabase);
        // The interceptors and authenticator are declared separately from FeedApi, which resolves
        // them.
        SessionInterceptorDefinition sessionInterceptorDefinition = SessionInterceptorDefinition.INSTANCE;
        x.c.c.g.a sessionInterceptor = new x.c.c.g.a<>(null, null, Reflection.getOrCreateKotlinClass(SessionInterceptor.class));
        sessionInterceptor.b(sessionInterceptorDefinition);
        sessionInterceptor.f = single;
        sessionInterceptor.d.a_5 = module.c;
        sessionInterceptor.d.b = module.d;
        module.a.add(sessionInterceptor);
        AuthorisationAuthenticatorDefinition authenticatorDefinition = AuthorisationAuthenticatorDefinition.INSTANCE;
        x.c.c.g.a authenticator = new x.c.c.g.a<>(null, null, Reflection.getOrCreateKotlinClass(AuthorisationAuthenticator.class));
        authenticator.b(authenticatorDefinition);
        authenticator.f = single;
        authenticator.d.a_5 = module.c;
        authenticator.d.b = module.d;
        module.a.add(authenticator);
        ConnectivityInterceptorDefinition connectivityInterceptorDefinition = ConnectivityInterceptorDefinition.INSTANCE;
        x.c.c.g.a connectivityInterceptor = new x.c.c.g.a<>(null, null, Reflection.getOrCreateKotlinClass(ConnectivityInterceptor.class));
        connectivityInterceptor.b(connectivityInterceptorDefinition);
        connectivityInterceptor.f = single;
        connectivityInterceptor.d.a_5 = module.c;
        connectivityInterceptor.d.b = module.d;
        module.a.add(connectivityInterceptor);
        // Depends on ConnectivityInterceptor, SessionInterceptor and AuthorisationAuthenticator,
        // all declared above in this module.
        FeedApiDefinition feedApiDefinition = FeedApiDefinition.INSTANCE;
        x.c.c.g.a feedApi = new x.c.c.g.a<>(null, null, Reflection.getOrCreateKotlinClass(FeedApi.class));
        feedApi.b(feedApiDefinition);
        feedApi.f = single;
        feedApi.d.a_5 = module.c;
        feedApi.d.b = module.d;
        module.a.add(feedApi);
        FeedRepositoryDefinition feedRepositoryDefinition = FeedRepositoryDefinition.INSTANCE;
        x.c.c.g.a feedRepository = new x.c.c.g.a<>(null, null, Reflection.getOrCreateKotlinClass(FeedRepository.class));
        feedRepository.b(feedRepositoryDefinition);
        feedRepository.f = single;
        feedRepository.d.a_5 = module.c;
        feedRepository.d.b = module.d;
        module.a.add(feedRepository);
        // Resolves ConnectDatabase and caches its result on that database instance.
        FeedModuleDefinition feedModuleDefinition = FeedModuleDefinition.INSTANCE;
        x.c.c.g.a feedModule = new x.c.c.g.a<>(null, null, Reflection.getOrCreateKotlinClass(FeedModule.class));
        feedModule.b(feedModuleDefinition);
        feedModule.f = single;
        feedModule.d.a_5 = module.c;
        feedModule.d.b = module.d;
        module.a.add(feedModule);
        FeedStoreDefinition feedStoreDefinition = FeedStoreDefinition.INSTANCE;
        x.c.c.g.a feedStore = new x.c.c.g.a<>(null, null, Reflection.getOrCreateKotlinClass(FeedStore.class));
        feedStore.b(feedStoreDefinition);
        feedStore.f = single;
        feedStore.d.a_5 = module.c;
        feedStore.d.b = module.d;
        module.a.add(feedStore);
        HomePostsViewModelDefinition homePostsViewModelDefinition = HomePostsViewModelDefinition.INSTANCE;
        // Factory rather than Single, so each view model request produces a new instance.
        x.c.c.g.b factory = x.c.c.g.b.Factory;
        x.c.c.g.a homePostsViewModel = new x.c.c.g.a<>(null, null, Reflection.getOrCreateKotlinClass(HomePostsViewModel.class));
        homePostsViewModel.b(homePostsViewModelDefinition);
        homePostsViewModel.f = factory;
        int createdAtStartDefault = 1 & 1;
        int overrideDefault = 1 & 2;
        // Reduces to module.c, matching the Single definitions above.
        homePostsViewModel.d.a_5 = 0 != 0 || module.c;
        // Reduces to module.d: false when module.d is false, otherwise enabled, which is true.
        homePostsViewModel.d.b = 0 == 0 && !module.d ? false : enabled;
        module.a.add(homePostsViewModel);
        // Only the Factory view model definition is passed to g1, after it has been added.
        i.d.d.e.a.b.g1(homePostsViewModel);
    }

    public ConnectModuleConfig() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        invoke((a) o);
        return Unit.INSTANCE;
    }
}
