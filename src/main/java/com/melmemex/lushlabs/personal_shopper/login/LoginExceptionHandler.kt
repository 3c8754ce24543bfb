/*
 * Turns a failed sign-in coroutine into a message on LoginActivity and re-enables its inputs so
 * the user can try again.
 */
package com.melmemex.lushlabs.personal_shopper.login

import java.net.UnknownHostException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginExceptionHandler(
        key: CoroutineContext.Key<*>,
        private val activity: LoginActivity
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // UI changes run on the main dispatcher
        CoroutineScope(Dispatchers.Main).launch {

            // The message must equal "HTTP 500" after trimming to get the credentials text; any
            // other text, or a null message, gives "Unknown error".
            val errorMessage = when (exception) {
                is UnknownHostException -> "No internet or service is down"
                else -> when (exception.message?.trim()) {
                    "HTTP 500" -> "Email or password incorrect"
                    else -> "Unknown error"
                }
            }

            activity.displayErrorMessage(errorMessage)
            // Undoes the disabling done by the sign-in click.
            activity.buttonSignIn.isEnabled = true
            activity.editTextLoginEmail.isEnabled = true
            activity.editTextLoginPassword.isEnabled = true
        }
    }
}
