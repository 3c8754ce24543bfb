/*
 * Contract for analytics events: initialise with a Context first, then report events and flush
 * them.
 */
package com.melmemex.followyournose.analytics;

import android.content.Context;

public interface EventArAnalytics {
    void initialise(Context context);
    void started();
    void open();
    void foundCollectable(String collectableName);
    void foundAllCollectables();
    void flush();
}
