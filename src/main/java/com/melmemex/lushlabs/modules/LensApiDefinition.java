package com.melmemex.lushlabs.modules;

import android.app.Application;

import app.lens.api.LensApiService;

import okhttp3.OkHttpClient;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import z.e0;

public final class LensApiDefinition extends Lambda<LensApiService>
        implements Function2<Scope, DefinitionParameters, LensApiService> {
    public static final LensApiDefinition INSTANCE = new LensApiDefinition();

    @Override
    public final LensApiService invoke(Scope scope, DefinitionParameters it) {
        LensApiService.Companion companion = LensApiService.Companion;

        // The cache lives in the app's cache directory, which Android may clear when storage is
        // low.
        Application application = org.koin.android.ext.koin.ModuleExtKt.androidApplication(scope);
        // 20 MB response cache
        v.c cache = new v.c(application.getCacheDir(), 20971520);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.j = cache;
        builder.k = null;
        OkHttpClient client = new OkHttpClient(builder);

        e0.b retrofitBuilder = new e0.b();
        retrofitBuilder.c(client);
        // The trailing slash is required for relative paths in LensApiService to resolve under
        // this bucket path.
        retrofitBuilder.a("https://storage.googleapis.com/example-bucket/");
        // Unlike FeedApiDefinition, no call adapter or converter factory is added here.
        Object service = retrofitBuilder.b().b(LensApiService.class);
        return (LensApiService) service;
    }

    public LensApiDefinition() {
        super(2);
    }
}
