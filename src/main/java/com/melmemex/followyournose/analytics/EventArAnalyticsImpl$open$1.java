/*
 * Exposes one EventArAnalyticsImpl's mixpanel field as a mutable property named mixpanel,
 * reporting its owner class and getter signature.
 */
package com.melmemex.followyournose.analytics;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class EventArAnalyticsImpl$open$1 extends MutablePropertyReference0 {
    public EventArAnalyticsImpl$open$1(EventArAnalyticsImpl receiver) {
        super(receiver);
    }

    /**
     * Reads through the static accessor rather than the field directly.
     */
    public Object get() {
        return EventArAnalyticsImpl.access$getMixpanel$p((EventArAnalyticsImpl) this.receiver);
    }

    public String getName() {
        return "mixpanel";
    }

    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(EventArAnalyticsImpl.class);
    }

    public String getSignature() {
        return "getMixpanel()Lcom/mixpanel/android/mpmetrics/MixpanelAPI;";
    }

    /**
     * Casts the value to MixpanelAPI before storing it, so another type throws ClassCastException;
     * null is stored as is.
     */
    public void set(Object value) {
        ((EventArAnalyticsImpl) this.receiver).mixpanel = (MixpanelAPI) value;
    }
}
