package com.melmemex.lushlabs.modules;

import android.app.Application;

import app.lens.api.LensApiService;
import app.data.article.ArticleService;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import x.c.c.o.a;

public final class ArticleServiceDefinition extends Lambda<ArticleService>
        implements Function2<a, x.c.c.l.a, ArticleService> {
    public static final ArticleServiceDefinition INSTANCE = new ArticleServiceDefinition();

    @Override
    public final ArticleService invoke(a scope, x.c.c.l.a it) {
        Application application = i.d.d.e.a.b.j(scope);
        // LensApiService is a Single, so articles and product data go through one client and one
        // response cache.
        LensApiService lensApiService = (LensApiService) scope.b(Reflection.getOrCreateKotlinClass(LensApiService.class), null, null);
        return new ArticleService(application, lensApiService);
    }

    public ArticleServiceDefinition() {
        super(2);
    }
}
