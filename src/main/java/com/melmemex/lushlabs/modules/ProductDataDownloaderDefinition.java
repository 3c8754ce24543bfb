/*
 * Builds the ProductDataDownloader from the Android Application and the LensApiService.
 * LensModuleConfig registers it as a Single, and ProductDataManagerDefinition resolves it.
 */
package com.melmemex.lushlabs.modules;

import android.app.Application;

import app.lens.api.LensApiService;
import app.productdata.ProductDataDownloader;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class ProductDataDownloaderDefinition extends Lambda<ProductDataDownloader>
        implements Function2<Scope, DefinitionParameters, ProductDataDownloader> {
    /**
     * The object is stateless, so this same INSTANCE serves every resolution.
     */
    public static final ProductDataDownloaderDefinition INSTANCE = new ProductDataDownloaderDefinition();

    @Override
    public final ProductDataDownloader invoke(Scope scope, DefinitionParameters it) {
        // The application comes from androidApplication(scope). LensApiService is a Single, so
        // the downloader shares its client and 20 MB cache.
        Application application = org.koin.android.ext.koin.ModuleExtKt.androidApplication(scope);
        LensApiService lensApiService = (LensApiService) scope.get(Reflection.getOrCreateKotlinClass(LensApiService.class), null, null);
        // Both dependencies are fetched before construction, so a missing LensApiService fails
        // here rather than later inside the downloader.
        return new ProductDataDownloader(application, lensApiService);
    }

    /**
     * Arity 2 because invoke takes a Scope and DefinitionParameters; the parameters go unused.
     */
    public ProductDataDownloaderDefinition() {
        super(2);
    }
}
