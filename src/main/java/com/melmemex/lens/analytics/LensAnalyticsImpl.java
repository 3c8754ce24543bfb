/*
 * Sends lens experiment events to a Mixpanel tracker, putting eventPrefix in front of each event
 * name. The static block loads the keys_lens native library before INSTANCE is built, which the
 * two native getters rely on. Each track method does nothing while tracker is null.
 */
package com.melmemex.lens.analytics;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

public final class LensAnalyticsImpl {

    public final String eventPrefix;

    public MixpanelAPI tracker;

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

    public final void trackCapture() {
        MixpanelAPI tracker = this.tracker;
        if (tracker != null) {
            // With the default prefix this sends "LensExperiment_capture".
            tracker.track(this.eventPrefix + "capture");
        }
    }

    public final void trackReturnedFromProductPage() {
        MixpanelAPI tracker = this.tracker;
        if (tracker != null) {
            tracker.track(this.eventPrefix + "returnedFromProductPage");
        }
    }

};
