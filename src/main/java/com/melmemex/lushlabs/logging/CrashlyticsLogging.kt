package com.melmemex.lushlabs.logging

import android.util.Log

/**
 * The personal shopper's breadcrumb log for crash reports; here the messages go to the device log.
 */
class CrashlyticsLogging {
    companion object {
        @JvmStatic
        fun log(message: String) {
            Log.w("PersonalShopper", message)
        }
    }
}
