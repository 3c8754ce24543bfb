/*
 * Builds the ProductDataManager from three beans resolved in the scope: the downloader,
 * SharedPreferences and the Application. It sits between the downloader and ProductUpdateViewModel
 * in the lens graph.
 */
package com.melmemex.lushlabs.modules;

import android.app.Application;
import android.content.SharedPreferences;

import app.productdata.ProductDataDownloader;
import app.productdata.ProductDataManager;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class ProductDataManagerDefinition extends Lambda<ProductDataManager>
        implements Function2<Scope, DefinitionParameters, ProductDataManager> {
    public static final ProductDataManagerDefinition INSTANCE = new ProductDataManagerDefinition();

    @Override
    public final ProductDataManager invoke(Scope scope, DefinitionParameters it) {
        // On first use, resolving the downloader also builds the LensApiService and its cached
        // client.
        ProductDataDownloader productDataDownloader = (ProductDataDownloader) scope.get(Reflection.getOrCreateKotlinClass(ProductDataDownloader.class), null, null);
        // Any unqualified SharedPreferences bean satisfies this; no file name is chosen here.
        SharedPreferences sharedPreferences = (SharedPreferences) scope.get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null);
        // Resolved from the scope, unlike its siblings' androidApplication(scope). This fails to
        // resolve unless startKoin received an Application.
        Application application = (Application) scope.get(Reflection.getOrCreateKotlinClass(Application.class), null, null);
        // Argument order matches the constructor: downloader, preferences, then application.
        return new ProductDataManager(productDataDownloader, sharedPreferences, application);
    }

    public ProductDataManagerDefinition() {
        super(2);
    }
}
