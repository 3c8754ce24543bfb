/*
 * Singleton cancellation handler for the paginated message fetch; it only writes a debug log line.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnCanceledListener

internal object GetMessagesPaginatedCancelledListener : OnCanceledListener {
    override fun onCanceled() {
        Log.d("avery", "fetchMessages onCancelled: ")
    }

}
