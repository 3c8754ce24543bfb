/*
 * Shows a sign-in form that exchanges the email and password for a token from PsApiService, signs
 * in to Firebase Auth with that token, then opens MatchActivity. A loading overlay covers the
 * screen until the check for an existing login decides whether to skip straight ahead. Sign-in
 * runs as a coroutine on the IO dispatcher. Any exception it throws goes to LoginExceptionHandler,
 * which calls displayErrorMessage and re-enables the inputs that the click disabled.
 */
package com.melmemex.lushlabs.personal_shopper.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.melmemex.lushlabs.R
import com.melmemex.lushlabs.personal_shopper.firebase.FirebaseUtil
import com.melmemex.lushlabs.personal_shopper.match.MatchActivity
import com.melmemex.lushlabs.personal_shopper.network.PsApiService
import com.melmemex.lushlabs.personal_shopper.network.TokenBody
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.await

class LoginActivity : AppCompatActivity() {

    /**
     * Passing CoroutineExceptionHandler, the companion key, lets the coroutine context find this
     * element as its exception handler.
     */
    val getTokenExceptionHandler: CoroutineExceptionHandler = LoginExceptionHandler(CoroutineExceptionHandler, this)
    /**
     * Kept so that onDestroy can cancel a sign-in that is still running.
     */
    var signInJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        showLoadingOverlay(true)

        buttonSignIn.setOnClickListener {
            // The inputs stay disabled until the handler re-enables them on failure, or until the
            // activity finishes.
            buttonSignIn.isEnabled = false
            editTextLoginEmail.isEnabled = false
            editTextLoginPassword.isEnabled = false

            getSignInToken()
        }

        // An existing login skips the form, and the overlay stays up while the activity leaves.
        if (FirebaseUtil.isLoggedIn()) {
            proceedToNextScreen()
        } else {
            showLoadingOverlay(false)
        }

    }

    override fun onDestroy() {
        super.onDestroy()

        signInJob?.cancel()
    }

    private fun getSignInToken() {
        val tokenBody = TokenBody(editTextLoginEmail.text.toString(), editTextLoginPassword.text.toString())
        signInJob = CoroutineScope(Dispatchers.IO).launch(getTokenExceptionHandler) {
            val tokenCall: Call<String> = PsApiService.Companion.`$$INSTANCE`.invoke().getSignInToken(tokenBody)
            // await suspends until the response arrives; an error status throws, and the exception
            // reaches getTokenExceptionHandler.
            val token = tokenCall.await()
            // Blocks this IO thread until Firebase sign-in completes; a failed sign-in throws and
            // goes to the same handler.
            Tasks.await(FirebaseAuth.getInstance().signInWithCustomToken(token))
            // Starting the next screen is UI work, so it moves to the main thread.
            withContext(Dispatchers.Main) { proceedToNextScreen() }
        }
    }

    /**
     * Showing the overlay also makes it clickable and focusable, so touches do not reach the form
     * underneath.
     */
    private fun showLoadingOverlay(shouldShow: Boolean) = findViewById<ImageView>(R.id.imageviewLoadingOverlay).apply {
        visibility = if (shouldShow) View.VISIBLE else View.GONE
        isClickable = shouldShow
        isFocusable = shouldShow
    }

    private fun proceedToNextScreen() {
        val sharedPreferences = getSharedPreferences("personalShopperPrefs", Context.MODE_PRIVATE)
        val map = sharedPreferences.all
        for (mapEntry in map.entries) {
        }
        val intent = Intent(this, MatchActivity::class.java)
        startActivity(intent)

        // finish removes the login screen, so Back does not return to it.
        finish()

    }

    /**
     * Called by LoginExceptionHandler on the main thread; the subtitle turns red and stays red
     * afterwards.
     */
    fun displayErrorMessage(errorMessage: String) {
        textviewLoginSubtitle.setTextColor(Color.RED)
        textviewLoginSubtitle.text = errorMessage
    }

}
