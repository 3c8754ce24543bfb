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

import x.c.c.g.c;
import x.c.c.k.a;

/**
 * Declares the Lens definitions. LensApiService, downloader, article service and manager are
 * Singles. ProductUpdateViewModel is Factory.
 */
public final class LensModuleConfig extends Lambda implements Function1 {
    public static final LensModuleConfig INSTANCE = new LensModuleConfig();

    public LensModuleConfig() {
        super(1);
    }

    public final void invoke(a module) {
        x.c.c.g.b single = x.c.c.g.b.Single;
        LensApiDefinition lensApiDefinition = LensApiDefinition.INSTANCE;
        x.c.c.g.a lensApi = new x.c.c.g.a<>(null, null, Reflection.getOrCreateKotlinClass(LensApiService.class));
        lensApi.b(lensApiDefinition);
        lensApi.f = single;
        c options = lensApi.d;
        // Each definition copies the module's c and d flags into its options.
        boolean createdAtStart = module.c;
        boolean enabled = true;
        options.a_5 = createdAtStart;
        lensApi.d.b = module.d;
        module.a.add(lensApi);
        ProductDataDownloaderDefinition downloaderDefinition = ProductDataDownloaderDefinition.INSTANCE;
        x.c.c.g.a downloader = new x.c.c.g.a<>(null, null, Reflection.getOrCreateKotlinClass(ProductDataDownloader.class));
        downloader.b(downloaderDefinition);
        downloader.f = single;
        downloader.d.a_5 = module.c;
        downloader.d.b = module.d;
        module.a.add(downloader);
        ArticleServiceDefinition articleServiceDefinition = ArticleServiceDefinition.INSTANCE;
        x.c.c.g.a articleService = new x.c.c.g.a<>(null, null, Reflection.getOrCreateKotlinClass(ArticleService.class));
        articleService.b(articleServiceDefinition);
        articleService.f = single;
        articleService.d.a_5 = module.c;
        articleService.d.b = module.d;
        module.a.add(articleService);
        // Needs SharedPreferences from ShardPreferencesModuleConfig and Application from
        // StartKoinConfig.
        ProductDataManagerDefinition managerDefinition = ProductDataManagerDefinition.INSTANCE;
        x.c.c.g.a manager = new x.c.c.g.a<>(null, null, Reflection.getOrCreateKotlinClass(ProductDataManager.class));
        manager.b(managerDefinition);
        manager.f = single;
        manager.d.a_5 = module.c;
        manager.d.b = module.d;
        module.a.add(manager);
        ProductUpdateViewModelDefinition viewModelDefinition = ProductUpdateViewModelDefinition.INSTANCE;
        x.c.c.g.b factory = x.c.c.g.b.Factory;
        x.c.c.g.a viewModel = new x.c.c.g.a<>(null, null, Reflection.getOrCreateKotlinClass(ProductUpdateViewModel.class));
        viewModel.b(viewModelDefinition);
        viewModel.f = factory;
        int createdAtStartDefault = 1 & 1;
        int overrideDefault = 1 & 2;
        // Reduces to module.c.
        viewModel.d.a_5 = 0 != 0 || module.c;
        // Reduces to module.d: false when module.d is false, otherwise true.
        viewModel.d.b = 0 == 0 && !module.d ? false : enabled;
        module.a.add(viewModel);
        // Only the Factory view model definition is passed to g1.
        i.d.d.e.a.b.g1(viewModel);
    }

    @Override
    public Object invoke(Object o) {
        invoke((a) o);
        return Unit.INSTANCE;
    }
}
