/*
 * Builds the FeedStore as a ConnectRepositoryImpl that combines the local FeedModule DAO with the
 * network FeedRepository. Both are resolved from the scope.
 */
package com.melmemex.lushlabs.modules;

import app.feed.store.impl.FeedModule;
import app.feed.network.FeedRepository;
import app.feed.store.ConnectRepositoryImpl;
import app.feed.store.FeedStore;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class FeedStoreDefinition extends Lambda<FeedStore> implements Function2<Scope, DefinitionParameters, FeedStore> {
    public static final FeedStoreDefinition INSTANCE = new FeedStoreDefinition();

    @Override
    public final FeedStore invoke(Scope scope, DefinitionParameters it) {
        // Resolving FeedModule first pulls in the ConnectDatabase bean. FeedRepository then pulls
        // in FeedApi and its OkHttp client.
        FeedModule feedModule = (FeedModule) scope.get(Reflection.getOrCreateKotlinClass(FeedModule.class), null, null);
        FeedRepository feedRepository = (FeedRepository) scope.get(Reflection.getOrCreateKotlinClass(FeedRepository.class), null, null);
        // The arguments go local store first, then network source.
        return new ConnectRepositoryImpl(feedModule, feedRepository);
    }

    public FeedStoreDefinition() {
        super(2);
    }
}
