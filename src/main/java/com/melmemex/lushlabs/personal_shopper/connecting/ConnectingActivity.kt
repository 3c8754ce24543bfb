/*
 * Runs three back-end calls in a chain, each started from the success callback of the one before:
 * user creation (skipped once a saved flag records it), the store update, then the status read. A
 * missing store or any failure stops the chain and leaves an error message on screen, with no
 * retry. Only a status read that succeeds moves on, and it finishes this screen so Back does not
 * return here.
 */
package com.melmemex.lushlabs.personal_shopper.connecting

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melmemex.lushlabs.R
import com.melmemex.lushlabs.personal_shopper.data.Store
import com.melmemex.lushlabs.personal_shopper.data.StoreData
import com.melmemex.lushlabs.personal_shopper.data.sharedprefs.SharedPrefsUtil
import com.melmemex.lushlabs.personal_shopper.enrolled_but_offline.EnrolledButOfflineActivity
import com.melmemex.lushlabs.personal_shopper.firebase.FirebaseUtil
import com.melmemex.lushlabs.personal_shopper.match.MatchActivity
import com.melmemex.lushlabs.personal_shopper.not_enrolled.NotEnrolledActivity

/**
 * Connects the user to the store saved as selected: creates the user on the back end once, moves
 * the user to that store, reads the store's status and opens the screen it calls for.
 */
class ConnectingActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any back-end call starts, so every callback below can read it.
     */
    private lateinit var store: Store

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connecting)

        // The selection is saved by title; Firebase and the back end take the store's id.
        val selected = StoreData.getStoreByName(SharedPrefsUtil.readSelectedStore(this).orEmpty())
        // A saved title that matches no store in StoreData ends here, before any back-end call.
        if (selected == null) {
            showError()
            return
        }
        store = selected
        findViewById<TextView>(R.id.textviewConnecting).text = "Connecting you to ${store.title}"

        // Comparing with true treats a null flag as not yet created.
        if (SharedPrefsUtil.INSTANCE.readHasCreatedUserOnBackend(this) == true) {
            updateUsersStore()
        } else {
            FirebaseUtil.initialiseFirebaseUser(store.id.toString(), object : FirebaseUtil.InitialiseOnBackendListener {
                override fun onSuccess() {
                    // The flag is written before the store update starts, so a later visit skips
                    // creation even if that update fails.
                    SharedPrefsUtil.INSTANCE.writeHasCreatedUserOnBackend(this@ConnectingActivity, true)
                    updateUsersStore()
                }

                override fun onInitFailure() = showError()
            })
        }
    }

    private fun updateUsersStore() {
        FirebaseUtil.updateUsersStore(store.id.toString(), object : FirebaseUtil.UpdateUsersStoreListener {
            override fun onSuccess() = readStoreStatus()

            override fun onUpdateFailure() = showError()
        })
    }

    private fun readStoreStatus() {
        FirebaseUtil.getStoreStatus(store.id.toString(), object : FirebaseUtil.GetStoreOnlineStatusListener {
            override fun storeStatusOnSuccess(isOnline: Boolean) {
                // Enrollment is checked first: a store that is not enrolled opens
                // NotEnrolledActivity whatever its online status.
                val next = when {
                    !store.enrolled -> NotEnrolledActivity::class.java
                    isOnline -> MatchActivity::class.java
                    else -> EnrolledButOfflineActivity::class.java
                }
                startActivity(Intent(this@ConnectingActivity, next))
                finish()
            }

            override fun storeStatusOnFailure() = showError()
        })
    }

    private fun showError() {
        findViewById<TextView>(R.id.textviewConnecting).text =
            "Something went wrong.\n\nPlease try again later."
    }
}
