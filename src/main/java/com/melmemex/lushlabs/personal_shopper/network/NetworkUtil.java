/*
 * Offers one connectivity check through a static Companion holder, called as
 * NetworkUtil.Companion.isNetworkAvailable(context).
 */
package com.melmemex.lushlabs.personal_shopper.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NetworkUtil {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns true only when the ConnectivityManager reports an active network that is
         * connected. A null context, a missing service or any exception gives false. For example,
         * with no active network getActiveNetworkInfo returns null, so the result is false.
         */
        public final boolean isNetworkAvailable(Context context) {
            try {
                Object service;
                if (context != null) {
                    service = context.getSystemService("connectivity");
                } else {
                    service = null;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) service;
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo == null || !networkInfo.isConnected()) {
                        return false;
                    }
                    return true;
                }
                // A missing connectivity service ends up in the catch below
                throw new NullPointerException();
            } catch (Exception e) {
                return false;
            }
        }
    }
}
