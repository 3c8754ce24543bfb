package com.melmemex.lushlabs.modules;

import android.app.Application;

import app.lens.api.LensApiService;
import app.productdata.ProductDataDownloader;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import x.c.c.o.a;

public final class ProductDataDownloaderDefinition extends Lambda<ProductDataDownloader>
        implements Function2<a, x.c.c.l.a, ProductDataDownloader> {
    public static final ProductDataDownloaderDefinition INSTANCE = new ProductDataDownloaderDefinition();

    @Override
    public final ProductDataDownloader invoke(a scope, x.c.c.l.a it) {
        // The application comes from j(scope). LensApiService is a Single, so the downloader
        // shares its client and 20 MB cache.
        Application application = i.d.d.e.a.b.j(scope);
        // Shares the same LensApiService instance that ArticleService uses.
        LensApiService lensApiService = (LensApiService) scope.b(Reflection.getOrCreateKotlinClass(LensApiService.class), null, null);
        return new ProductDataDownloader(application, lensApiService);
    }

    public ProductDataDownloaderDefinition() {
        super(2);
    }
}
