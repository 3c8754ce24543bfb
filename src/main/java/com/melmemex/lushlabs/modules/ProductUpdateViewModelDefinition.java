package com.melmemex.lushlabs.modules;

import app.productdata.ProductDataManager;
import app.product.update.ProductUpdateViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import x.c.c.o.a;

public final class ProductUpdateViewModelDefinition extends Lambda<ProductUpdateViewModel>
        implements Function2<a, x.c.c.l.a, ProductUpdateViewModel> {
    public static final ProductUpdateViewModelDefinition INSTANCE = new ProductUpdateViewModelDefinition();

    @Override
    public final ProductUpdateViewModel invoke(a scope, x.c.c.l.a it) {
        ProductDataManager productDataManager = (ProductDataManager) scope.b(Reflection.getOrCreateKotlinClass(ProductDataManager.class), null, null);
        // Registered as Factory. Each view model is new, but all share the one ProductDataManager.
        return new ProductUpdateViewModel(productDataManager);
    }

    public ProductUpdateViewModelDefinition() {
        super(2);
    }
}
