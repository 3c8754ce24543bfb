/*
 * Builds the ArticleService from the Android Application and the LensApiService resolved in the
 * same scope. LensModuleConfig registers it as a Single, so only one is made.
 */
package com.melmemex.lushlabs.modules;

import android.app.Application;

import app.lens.api.LensApiService;
import app.data.article.ArticleService;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class ArticleServiceDefinition extends Lambda<ArticleService>
        implements Function2<Scope, DefinitionParameters, ArticleService> {
    public static final ArticleServiceDefinition INSTANCE = new ArticleServiceDefinition();

    @Override
    public final ArticleService invoke(Scope scope, DefinitionParameters it) {
        Application application = org.koin.android.ext.koin.ModuleExtKt.androidApplication(scope);
        // The lookup uses the type alone, with no qualifier and no parameters. Because
        // LensApiService is a Single, this service gets the same instance that
        // ProductDataDownloader gets.
        LensApiService lensApiService = (LensApiService) scope.get(Reflection.getOrCreateKotlinClass(LensApiService.class), null, null);
        return new ArticleService(application, lensApiService);
    }

    public ArticleServiceDefinition() {
        super(2);
    }
}
