package com.melmemex.lushlabs.modules;

import app.feed.store.FeedStore;
import app.connect.home.feed.HomePostsViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class HomePostsViewModelDefinition extends Lambda<HomePostsViewModel>
        implements Function2<Scope, DefinitionParameters, HomePostsViewModel> {
    public static final HomePostsViewModelDefinition INSTANCE = new HomePostsViewModelDefinition();

    @Override
    public final HomePostsViewModel invoke(Scope scope, DefinitionParameters it) {
        FeedStore feedStore = (FeedStore) scope.get(Reflection.getOrCreateKotlinClass(FeedStore.class), null, null);
        // Registered as Factory, so each resolve creates a new view model. All of them share the
        // single FeedStore.
        return new HomePostsViewModel(feedStore);
    }

    public HomePostsViewModelDefinition() {
        super(2);
    }
}
