/* Stand-in for the Zendesk (Zopim) chat SDK's ChatWidgetService (the SDK isn't served): the floating chat widget's service, which nothing here starts. */
package com.zopim.android.sdk.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ChatWidgetService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
