package app.feed.store.impl;

import java.util.concurrent.atomic.AtomicBoolean;

import o.w.g;

public final class FeedModuleImpl implements FeedModule {

    public FeedModuleImpl(g scope) {
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }
}
