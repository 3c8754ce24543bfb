/*
 * Fills a Koin module with the lens and product-data graph. It declares the cached LensApiService,
 * the downloader and article service built on it, the data manager built on the downloader, and a
 * Factory update view model on top. All but the view model are Single, so one API client and one
 * manager are shared app-wide. Dependencies resolve lazily, but SharedPreferences and Application
 * must exist in the start config or some loaded module.
 */
package com.melmemex.lushlabs.modules;

import app.lens.api.LensApiService;
import app.data.article.ArticleService;
import app.productdata.ProductDataDownloader;
import app.productdata.ProductDataManager;
import app.product.update.ProductUpdateViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

public final class LensModuleConfig extends Lambda implements Function1 {
    public static final LensModuleConfig INSTANCE = new LensModuleConfig();

    /**
     * Arity 1 for the Module argument.
     */
    public LensModuleConfig() {
        super(1);
    }

    public final void invoke(Module module) {
        // This Kind is shared by four definitions; each is built on first request and then reused.
        Kind single = Kind.Single;
        LensApiDefinition lensApiDefinition = LensApiDefinition.INSTANCE;
        // The bean is keyed by type with no qualifier, so a second unqualified LensApiService in a
        // loaded module would clash.
        BeanDefinition lensApi = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(LensApiService.class));
        lensApi.setDefinition(lensApiDefinition);
        lensApi.setKind(single);
        // Each definition is declared with default options, so the module\'s createdAtStart and
        // override flags apply to each one.
        module.declareDefinition(lensApi, new Options(false, false));
        ProductDataDownloaderDefinition downloaderDefinition = ProductDataDownloaderDefinition.INSTANCE;
        BeanDefinition downloader = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ProductDataDownloader.class));
        downloader.setDefinition(downloaderDefinition);
        downloader.setKind(single);
        module.declareDefinition(downloader, new Options(false, false));
        // ArticleService and ProductDataDownloader both take this module's single LensApiService
        // instance.
        ArticleServiceDefinition articleServiceDefinition = ArticleServiceDefinition.INSTANCE;
        BeanDefinition articleService = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ArticleService.class));
        articleService.setDefinition(articleServiceDefinition);
        articleService.setKind(single);
        module.declareDefinition(articleService, new Options(false, false));
        // Needs SharedPreferences from SharedPreferencesModuleConfig and Application from
        // StartKoinConfig.
        ProductDataManagerDefinition managerDefinition = ProductDataManagerDefinition.INSTANCE;
        BeanDefinition manager = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ProductDataManager.class));
        manager.setDefinition(managerDefinition);
        manager.setKind(single);
        module.declareDefinition(manager, new Options(false, false));
        ProductUpdateViewModelDefinition viewModelDefinition = ProductUpdateViewModelDefinition.INSTANCE;
        // Factory means every request gets a new ProductUpdateViewModel, and all of them share the
        // Single ProductDataManager.
        Kind factory = Kind.Factory;
        BeanDefinition viewModel = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ProductUpdateViewModel.class));
        viewModel.setDefinition(viewModelDefinition);
        viewModel.setKind(factory);
        module.declareDefinition(viewModel, new Options(false, false));
        // Only the Factory view model definition is marked as a view model.
        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(viewModel);
    }

    @Override
    public Object invoke(Object o) {
        invoke((Module) o);
        return Unit.INSTANCE;
    }
}
