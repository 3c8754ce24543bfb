/*
 * Binds FeedRepository to ConnectNetworkDataSourceImpl, built on the shared Retrofit FeedApi
 * resolved from the scope.
 */
package com.melmemex.lushlabs.modules;

import app.feed.network.ConnectNetworkDataSourceImpl;
import app.feed.network.FeedApi;
import app.feed.network.FeedRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class FeedRepositoryDefinition extends Lambda<FeedRepository>
        implements Function2<Scope, DefinitionParameters, FeedRepository> {
    public static final FeedRepositoryDefinition INSTANCE = new FeedRepositoryDefinition();

    @Override
    public final FeedRepository invoke(Scope scope, DefinitionParameters it) {
        // On first use, this lookup triggers the OkHttp client and Retrofit build.
        FeedApi feedApi = (FeedApi) scope.get(Reflection.getOrCreateKotlinClass(FeedApi.class), null, null);
        // FeedStoreDefinition asks for this interface type, so swapping the implementation here
        // changes what the store uses.
        return new ConnectNetworkDataSourceImpl(feedApi);
    }

    public FeedRepositoryDefinition() {
        super(2);
    }
}
