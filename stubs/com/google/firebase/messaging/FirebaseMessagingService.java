/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (Firebase isn't served here):
 * the service base class that receives push messages and new registration tokens. Nothing
 * delivers pushes on this machine, so its callbacks run only when called.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
