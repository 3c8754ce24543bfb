package com.melmemex.lens.analytics;

import i.g.a.f.q_2;

/**
 * Sends capture and product-page events, each named with eventPrefix.
 */
public final class LensAnalyticsImpl {

    public final String eventPrefix;

    public q_2 tracker;

    // Always null.
    public static final LensAnalyticsImpl NONE = null;

    public static final LensAnalyticsImpl INSTANCE;

    public LensAnalyticsImpl() {
        this.eventPrefix = "LensExperiment_";
    }

    static {
        System.loadLibrary("keys_lens");
        INSTANCE = new LensAnalyticsImpl();
    }

    public final native String getMPT1();

    public final native String getMPT2();

    /**
     * No event is sent until tracker is set. For example, the event name is
     * "LensExperiment_capture".
     */
    public final void trackCapture() {
        q_2 tracker = this.tracker;
        if (tracker != null) {
            tracker.n(this.eventPrefix + "capture");
        }
    }

    /**
     * Does nothing while tracker is null.
     */
    public final void trackReturnedFromProductPage() {
        q_2 tracker = this.tracker;
        if (tracker != null) {
            tracker.n(this.eventPrefix + "returnedFromProductPage");
        }
    }

};
