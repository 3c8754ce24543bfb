package com.melmemex.lushlabs.modules;

import app.feed.store.FeedStore;
import app.connect.home.feed.HomePostsViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import x.c.c.o.a;

public final class HomePostsViewModelDefinition extends Lambda<HomePostsViewModel>
        implements Function2<a, x.c.c.l.a, HomePostsViewModel> {
    public static final HomePostsViewModelDefinition INSTANCE = new HomePostsViewModelDefinition();

    @Override
    public final HomePostsViewModel invoke(a scope, x.c.c.l.a it) {
        FeedStore feedStore = (FeedStore) scope.b(Reflection.getOrCreateKotlinClass(FeedStore.class), null, null);
        // Registered as Factory, so each resolve creates a new view model. All of them share the
        // single FeedStore.
        return new HomePostsViewModel(feedStore);
    }

    public HomePostsViewModelDefinition() {
        super(2);
    }
}
