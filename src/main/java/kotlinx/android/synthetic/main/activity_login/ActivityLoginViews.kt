// The views of layout activity_login under their ids, as the Kotlin Android Extensions plugin
// (gone from current Kotlin) generated them for LoginActivity.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.melmemex.lushlabs.R

val Activity.buttonSignIn: Button get() = findViewById(R.id.buttonSignIn)

val Activity.editTextLoginEmail: EditText get() = findViewById(R.id.editTextLoginEmail)

val Activity.editTextLoginPassword: EditText get() = findViewById(R.id.editTextLoginPassword)

val Activity.textviewLoginSubtitle: TextView get() = findViewById(R.id.textviewLoginSubtitle)
