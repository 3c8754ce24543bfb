/*
 * FeedModule implementation built from a RoomDatabase; it declares no fields or methods.
 */
package app.feed.store.impl;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.RoomDatabase;

public final class FeedModuleImpl implements FeedModule {

    public FeedModuleImpl(RoomDatabase scope) {
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }
}
