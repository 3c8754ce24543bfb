/*
 * Builds a ProductUpdateViewModel around the ProductDataManager resolved from the scope.
 * LensModuleConfig registers it as a Factory view model.
 */
package com.melmemex.lushlabs.modules;

import app.productdata.ProductDataManager;
import app.product.update.ProductUpdateViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class ProductUpdateViewModelDefinition extends Lambda<ProductUpdateViewModel>
        implements Function2<Scope, DefinitionParameters, ProductUpdateViewModel> {
    public static final ProductUpdateViewModelDefinition INSTANCE = new ProductUpdateViewModelDefinition();

    @Override
    public final ProductUpdateViewModel invoke(Scope scope, DefinitionParameters it) {
        // Every new view model gets the one Single manager, so state kept in the manager outlives
        // each view model.
        ProductDataManager productDataManager = (ProductDataManager) scope.get(Reflection.getOrCreateKotlinClass(ProductDataManager.class), null, null);
        return new ProductUpdateViewModel(productDataManager);
    }

    /**
     * Arity 2 matches the Scope and DefinitionParameters taken by invoke.
     */
    public ProductUpdateViewModelDefinition() {
        super(2);
    }
}
