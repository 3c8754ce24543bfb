/*
 * Supplies the FeedModule by reusing a FeedModuleImpl cached in the postDao field of the generated
 * Room database. The first time, it creates that object while holding the database's lock.
 */
package com.melmemex.lushlabs.modules;

import com.melmemex.connect.data.db.ConnectDatabase;
import com.melmemex.connect.data.db.ConnectDatabase_Impl;

import app.feed.store.impl.FeedModule;
import app.feed.store.impl.FeedModuleImpl;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class FeedModuleDefinition extends Lambda<FeedModule> implements Function2<Scope, DefinitionParameters, FeedModule> {
    public static final FeedModuleDefinition INSTANCE = new FeedModuleDefinition();

    @Override
    public final FeedModule invoke(Scope scope, DefinitionParameters it) {
        // The cast assumes the ConnectDatabase bean is Room's generated ConnectDatabase_Impl; any
        // other type throws ClassCastException.
        ConnectDatabase_Impl db = (ConnectDatabase_Impl) scope.get(Reflection.getOrCreateKotlinClass(ConnectDatabase.class), null, null);
        FeedModule feedModule;
        // This check is the fast path and takes no lock. The second check inside the synchronized
        // block stops two threads from each creating a FeedModuleImpl.
        if (db.postDao != null) {
            feedModule = db.postDao;
        } else {
            // Lazily created once per database instance
            synchronized (db) {
                if (db.postDao == null) {
                    db.postDao = new FeedModuleImpl(db);
                }
                feedModule = db.postDao;
            }
        }
        return feedModule;
    }

    public FeedModuleDefinition() {
        super(2);
    }
}
