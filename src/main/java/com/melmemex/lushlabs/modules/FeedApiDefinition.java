package com.melmemex.lushlabs.modules;

import app.feed.network.FeedApi;
import app.feed.network.interceptor.AuthorisationAuthenticator;
import app.feed.network.interceptor.ConnectivityInterceptor;
import app.feed.network.interceptor.SessionInterceptor;

import java.util.List;

import okhttp3.OkHttpClient;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import z.e0;
import z.i0;

public final class FeedApiDefinition extends Lambda<FeedApi> implements Function2<Scope, DefinitionParameters, FeedApi> {
    public static final FeedApiDefinition INSTANCE = new FeedApiDefinition();

    @Override
    public final FeedApi invoke(Scope scope, DefinitionParameters it) {
        FeedApi.Companion companion = FeedApi.Companion;

        // All three collaborators are Singles, so this client shares them with every other user of
        // those definitions.
        ConnectivityInterceptor connectivityInterceptor = (ConnectivityInterceptor) scope.get(Reflection.getOrCreateKotlinClass(ConnectivityInterceptor.class), null, null);
        SessionInterceptor sessionInterceptor = (SessionInterceptor) scope.get(Reflection.getOrCreateKotlinClass(SessionInterceptor.class), null, null);
        AuthorisationAuthenticator authAuthenticatorImpl = (AuthorisationAuthenticator) scope.get(Reflection.getOrCreateKotlinClass(AuthorisationAuthenticator.class), null, null);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The connectivity interceptor and the session interceptor go into two different builder
        // lists, e and f. Each must stay in its own list.
        builder.e.add(connectivityInterceptor);
        builder.f.add(sessionInterceptor);
        // The authenticator is the AuthorisationAuthenticator Single, which reads the shared
        // SharedPreferences.
        builder.r = authAuthenticatorImpl;
        OkHttpClient client = new OkHttpClient(builder);

        e0.b retrofitBuilder = new e0.b();
        retrofitBuilder.c(client);
        // Keep the trailing slash. Relative paths in FeedApi resolve against the last "/" of this
        // URL.
        retrofitBuilder.a("https://api.example/");
        i.f.b.a.a.a.c callAdapterFactory = new i.f.b.a.a.a.c(null);
        List<z.c.a> callAdapterFactories = retrofitBuilder.e;
        i0.b(callAdapterFactory, "factory == null");
        // The call adapter factory is added before the converter factory. Both are appended after
        // any factories already in the lists.
        callAdapterFactories.add(callAdapterFactory);
        z.j0.a.a converterFactory = z.j0.a.a.c();
        List<z.j.a> converterFactories = retrofitBuilder.d;
        i0.b(converterFactory, "factory == null");
        converterFactories.add(converterFactory);
        // FeedApi is registered as Single, so the client and service are built only once per
        // container.
        Object service = retrofitBuilder.b().b(FeedApi.class);
        return (FeedApi) service;
    }

    public FeedApiDefinition() {
        super(2);
    }
}
