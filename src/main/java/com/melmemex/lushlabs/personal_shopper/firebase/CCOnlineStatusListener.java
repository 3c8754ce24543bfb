/*
 * Callback interface that is handed a single boolean online or offline status.
 */
package com.melmemex.lushlabs.personal_shopper.firebase;

public interface CCOnlineStatusListener {
    void onlineStatusChanged(boolean isOnline);
}
