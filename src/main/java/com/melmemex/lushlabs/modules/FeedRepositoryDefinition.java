package com.melmemex.lushlabs.modules;

import app.feed.network.ConnectNetworkDataSourceImpl;
import app.feed.network.FeedApi;
import app.feed.network.FeedRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import x.c.c.o.a;

public final class FeedRepositoryDefinition extends Lambda<FeedRepository>
        implements Function2<a, x.c.c.l.a, FeedRepository> {
    public static final FeedRepositoryDefinition INSTANCE = new FeedRepositoryDefinition();

    @Override
    public final FeedRepository invoke(a scope, x.c.c.l.a it) {
        // FeedApi is the Single built in FeedApiDefinition, so every FeedRepository shares one
        // HTTP client.
        FeedApi feedApi = (FeedApi) scope.b(Reflection.getOrCreateKotlinClass(FeedApi.class), null, null);
        return new ConnectNetworkDataSourceImpl(feedApi);
    }

    public FeedRepositoryDefinition() {
        super(2);
    }
}
