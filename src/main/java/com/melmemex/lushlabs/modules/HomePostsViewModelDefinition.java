/*
 * Builds a HomeViewModel around the FeedStore resolved from the scope. ConnectModuleConfig
 * registers it as a Factory view model.
 */
package com.melmemex.lushlabs.modules;

import app.feed.store.FeedStore;
import app.connect.home.feed.HomeViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class HomePostsViewModelDefinition extends Lambda<HomeViewModel>
        implements Function2<Scope, DefinitionParameters, HomeViewModel> {
    public static final HomePostsViewModelDefinition INSTANCE = new HomePostsViewModelDefinition();

    @Override
    public final HomeViewModel invoke(Scope scope, DefinitionParameters it) {
        // Each new view model gets the same Single FeedStore, so state held in the store outlives
        // any one view model.
        FeedStore feedStore = (FeedStore) scope.get(Reflection.getOrCreateKotlinClass(FeedStore.class), null, null);
        return new HomeViewModel(feedStore);
    }

    public HomePostsViewModelDefinition() {
        super(2);
    }
}
