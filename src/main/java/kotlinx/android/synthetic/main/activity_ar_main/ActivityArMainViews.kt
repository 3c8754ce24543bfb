// The views of layout activity_ar_main under their ids, as the Kotlin Android Extensions plugin
// (gone from current Kotlin) generated them for ArMainActivity.
package kotlinx.android.synthetic.main.activity_ar_main

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.melmemex.followyournose.R

val Activity.buttonStart: Button get() = findViewById(R.id.buttonStart)

val Activity.textViewExperimentIntro: TextView get() = findViewById(R.id.textViewExperimentIntro)

val Activity.imageViewExperimentImage: ImageView get() = findViewById(R.id.imageViewExperimentImage)
