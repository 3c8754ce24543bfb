/*
 * Builds the Retrofit LensApiService on an OkHttp client that keeps a disk response cache in the
 * app's cache directory. ProductDataDownloader and ArticleService both resolve it.
 */
package com.melmemex.lushlabs.modules;

import android.app.Application;

import app.lens.api.LensApiService;

import okhttp3.OkHttpClient;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import app.util.ServerSettings;
import okhttp3.Cache;
import retrofit2.Retrofit;

public final class LensApiDefinition extends Lambda<LensApiService>
        implements Function2<Scope, DefinitionParameters, LensApiService> {
    public static final LensApiDefinition INSTANCE = new LensApiDefinition();

    @Override
    public final LensApiService invoke(Scope scope, DefinitionParameters it) {
        Application application = org.koin.android.ext.koin.ModuleExtKt.androidApplication(scope);
        // 20 MB response cache
        Cache cache = new Cache(application.getCacheDir(), 20971520);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(cache);
        OkHttpClient client = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(client);
        retrofitBuilder.baseUrl(ServerSettings.url("https://storage.googleapis.com/example-bucket/"));
        // No converter or call adapter is added, so LensApiService methods are limited to
        // Retrofit's built-in types, such as Call of ResponseBody.
        return retrofitBuilder.build().create(LensApiService.class);
    }

    public LensApiDefinition() {
        super(2);
    }
}
