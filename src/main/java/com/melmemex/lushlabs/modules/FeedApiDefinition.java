/*
 * Builds the Retrofit FeedApi. It resolves the connectivity interceptor, the session interceptor
 * and the authenticator from the scope and assembles one OkHttpClient from them. It then binds
 * that client to a Retrofit instance with coroutine call adaptation and Gson conversion.
 */
package com.melmemex.lushlabs.modules;

import app.feed.network.FeedApi;
import app.feed.network.interceptor.AuthorisationAuthenticator;
import app.feed.network.interceptor.ConnectivityInterceptor;
import app.feed.network.interceptor.SessionInterceptor;

import okhttp3.OkHttpClient;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.util.ServerSettings;

public final class FeedApiDefinition extends Lambda<FeedApi> implements Function2<Scope, DefinitionParameters, FeedApi> {
    public static final FeedApiDefinition INSTANCE = new FeedApiDefinition();

    @Override
    public final FeedApi invoke(Scope scope, DefinitionParameters it) {
        ConnectivityInterceptor connectivityInterceptor = (ConnectivityInterceptor) scope.get(Reflection.getOrCreateKotlinClass(ConnectivityInterceptor.class), null, null);
        SessionInterceptor sessionInterceptor = (SessionInterceptor) scope.get(Reflection.getOrCreateKotlinClass(SessionInterceptor.class), null, null);
        AuthorisationAuthenticator authAuthenticatorImpl = (AuthorisationAuthenticator) scope.get(Reflection.getOrCreateKotlinClass(AuthorisationAuthenticator.class), null, null);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The connectivity interceptor and the session interceptor go into two different builder
        // lists, interceptors and network interceptors. Each must stay in its own list.
        builder.addInterceptor(connectivityInterceptor);
        builder.addNetworkInterceptor(sessionInterceptor);
        // OkHttp consults the authenticator when a response comes back 401 Unauthorized. It
        // retries with the request the authenticator returns, or gives up when it returns null.
        builder.authenticator(authAuthenticatorImpl);
        // The client's settings are fixed once it is built. Because FeedApi is a Single, this
        // client is built only once.
        OkHttpClient client = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(client);
        // ServerSettings.url supplies the base URL. Retrofit requires a base URL that ends in a
        // slash.
        retrofitBuilder.baseUrl(ServerSettings.url("https://api.example/"));
        CoroutineCallAdapterFactory callAdapterFactory = CoroutineCallAdapterFactory.create();
        // Lets FeedApi methods return coroutine Deferred results instead of plain Call objects.
        retrofitBuilder.addCallAdapterFactory(callAdapterFactory);
        GsonConverterFactory converterFactory = GsonConverterFactory.create();
        // Gson accepts any type, so a converter added after it would never be chosen.
        retrofitBuilder.addConverterFactory(converterFactory);
        return retrofitBuilder.build().create(FeedApi.class);
    }

    public FeedApiDefinition() {
        super(2);
    }
}
