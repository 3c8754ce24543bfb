package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.melmemex.lushlabs.logging.CrashlyticsLogging
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class InitialiseFirebaseUserCallback(
        private val listener: FirebaseUtil.InitialiseOnBackendListener
) : Callback<Void> {
    /**
     * Success needs response.isSuccessful to be true or a status of 409. The code and body are
     * logged before the listener is told.
     */
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        // A 409 is treated as success too.
        // All other unsuccessful codes indicate failure.
        if (response.isSuccessful || response.code() == 409) {
            Log.d("avery", "createUserOnBackend success")
            Log.d("avery", "${response.code()}")
            Log.d("avery", "${response.body()}")
            listener.onSuccess()
        } else {
            CrashlyticsLogging.log("FirebaseUtil, initialiseFirebaseUser, createUserFromFirebaseID onResponse: Response is unsuccessful. Code " + response.code())
            listener.onInitFailure()
        }
    }

    /**
     * A thrown failure ends in the same onInitFailure as a bad status code, so the listener cannot
     * tell the two apart.
     */
    override fun onFailure(call: Call<Void>, throwable: Throwable) {
        CrashlyticsLogging.log("FirebaseUtil, initialiseFirebaseUser, createUserFromFirebaseID onFailure: Response is unsuccessful. Code ${throwable.message.orEmpty()}")
        listener.onInitFailure()
    }

}
