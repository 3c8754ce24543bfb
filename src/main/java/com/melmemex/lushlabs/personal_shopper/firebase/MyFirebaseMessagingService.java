/*
 * Handles Firebase Cloud Messaging callbacks. Incoming messages are only logged: the sender, the
 * data payload when it is not empty, and the notification body when there is one. A refreshed
 * token starts FirebaseUtil.updateFcmToken, and a failure there is sent to Crashlytics logging.
 */
package com.melmemex.lushlabs.personal_shopper.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melmemex.lushlabs.logging.CrashlyticsLogging;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("sam", "From: " + remoteMessage.getFrom());
        if (!remoteMessage.getData().isEmpty()) {
            Log.d("sam", "Message data payload: " + remoteMessage.getData());
        }
        RemoteMessage.Notification it = remoteMessage.getNotification();
        // Data-only messages carry no notification part, so getNotification() returns null for
        // them.
        if (it != null) {
            Log.d("sam", "Message Notification Body: " + it.getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d("sam", "Refreshed token: " + token);
        // The token argument itself is not passed on; updateFcmToken is given only a listener for
        // the outcome.
        FirebaseUtil.INSTANCE.updateFcmToken(new FirebaseUtil.GetFcmTokenListener() {

            @Override
            public void onSuccess() {
                Log.d("sam", "onNewToken - updateFcmToken: onSuccess");
            }

            @Override
            public void onFailure(String message) {
                Log.d("sam", "onNewToken - updateFcmToken: onFailure");
                // A null failure message is logged as empty text.
                CrashlyticsLogging.Companion.log("MyFirebaseMessagingService, onNewToken, onFailure. Message: " + (message == null ? "" : message));
            }
        });
    }
}
