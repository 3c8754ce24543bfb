/*
 * Runs the start screen of the AR hunt. On each resume it checks that ARCore is installed and
 * supported, then shows the asset download state from MainActivityViewModel on the start button.
 * onResume sets the order: the install check, then availability polling, then initLiveData, so the
 * status observer is attached only on devices that pass both checks. The button is enabled only
 * when the status is COMPLETE, and a tap opens HuntExperimentActivity. The intro text and image
 * are chosen once in onCreate from the nearest_ar_city preference.
 */
package com.melmemex.followyournose.mainActivity

import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.google.ar.core.ArCoreApk
import com.google.ar.core.exceptions.UnavailableUserDeclinedInstallationException
import com.melmemex.followyournose.City
import com.melmemex.followyournose.R
import com.melmemex.followyournose.analytics.EventArAnalyticsImpl
import com.melmemex.followyournose.huntExperiment.HuntExperimentActivity
import kotlinx.android.synthetic.main.activity_ar_main.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ArMainActivity : AppCompatActivity() {

    /**
     * Resolved through Koin, so the model and the asset loading it starts outlive configuration
     * changes of this activity.
     */
    private val viewModel: MainActivityViewModel by viewModel()

    private val sharedPreferences: SharedPreferences by inject()

    /**
     * True only until the first INSTALL_REQUESTED result. After that false is passed, because the
     * next call comes on the resume that follows the install flow.
     */
    private var userRequestedInstall = true

    private fun checkArAvailability() {
        val availability = ArCoreApk.getInstance().checkAvailability(this)
        // A transient result means ARCore has not finished working out support, so the check runs
        // again every 200 ms until a final answer comes.
        if (availability.isTransient) {
            Handler().postDelayed({
                checkArAvailability()
            }, 200)
        } else {
            if (availability.isSupported) {
                // Assets are reloaded only if the last status was NO_INTERNET; any other status,
                // or none yet, leaves the running load alone.
                if (viewModel.dataStatus.value?.status == MainActivityRepositoryImpl.DataStatus.NO_INTERNET) {
                    viewModel.initialiseAssets()
                }
                initLiveData()
            } else {
                // On an unsupported device the status observer is never attached, so no later
                // status can enable the button.
                enableButton(false)
            }
        }
    }

    private fun checkGooglePlayServicesForArCoreInstalled(): Boolean {
        try {
            // Returns true only for INSTALLED. INSTALL_REQUESTED, any other status and a declined
            // install all end at false, which disables the button in onResume.
            when (ArCoreApk.getInstance().requestInstall(this, userRequestedInstall)) {
                ArCoreApk.InstallStatus.INSTALL_REQUESTED -> userRequestedInstall = false
                ArCoreApk.InstallStatus.INSTALLED -> return true
                else -> {}
            }
        } catch (e: UnavailableUserDeclinedInstallationException) {
            Toast.makeText(this, "Google Play Services for AR must be installed.", Toast.LENGTH_LONG).show()
        }
        return false
    }

    private fun enableButton(enable: Boolean) {
        buttonStart.isEnabled = enable
        buttonStart.alpha = if (enable) 1.0f else 0.25f
        // The enable branch restores the normal start label; disabling shows the unsupported
        // message at 0.25 alpha.
        buttonStart.text = if (enable) resources.getString(R.string.introduction_start_follow_your_nose) else "Device does not support AR"
    }

    private fun initLiveData() {
        // A new pulsing animation is built on each call, going from 1.0 to 0.5 alpha over one
        // second and reversing forever, so hasStarted() below only sees this call's animation.
        val btnAlphaAnimation = AlphaAnimation(1.0f, 0.5f)
        btnAlphaAnimation.duration = 1000
        btnAlphaAnimation.interpolator = AccelerateDecelerateInterpolator()
        btnAlphaAnimation.repeatMode = Animation.REVERSE
        btnAlphaAnimation.repeatCount = Animation.INFINITE
        // Each resume comes here again: the observer of the last one goes first.
        viewModel.dataStatus.removeObservers(this)
        viewModel.dataStatus.observe(this, Observer {
            when(it.status) {
                MainActivityRepositoryImpl.DataStatus.LOADING -> {
                    if (!btnAlphaAnimation.hasStarted()){
                        buttonStart.startAnimation(btnAlphaAnimation)
                    }
                    buttonStart.isEnabled = false
                    buttonStart.text = it.message
                }
                MainActivityRepositoryImpl.DataStatus.RETRY -> {
                    buttonStart.isEnabled = false
                    buttonStart.alpha = 0.25f
                    buttonStart.text = "Error. Retrying"
                    // The retry is posted rather than run inline, so the new load starts after
                    // this observer call returns; true is the only cancel value shown being
                    // passed.
                    Handler().post { viewModel.initialiseAssets(true) }
                }
                MainActivityRepositoryImpl.DataStatus.FAILED -> {
                    buttonStart.isEnabled = false
                    buttonStart.alpha = 1.0f
                    buttonStart.text = "Failed to download required files."
                    buttonStart.clearAnimation()
                }
                MainActivityRepositoryImpl.DataStatus.NO_INTERNET -> {
                    if (!btnAlphaAnimation.hasStarted()){
                        buttonStart.startAnimation(btnAlphaAnimation)
                    }
                    buttonStart.isEnabled = false
                    buttonStart.alpha = 1.0f
                    buttonStart.text = "NO INTERNET"
                    buttonStart.clearAnimation()
                }
                MainActivityRepositoryImpl.DataStatus.COMPLETE -> {
                    buttonStart.isEnabled = true
                    buttonStart.alpha = 1.0f
                    buttonStart.text = resources.getString(R.string.introduction_start_follow_your_nose)
                    buttonStart.clearAnimation()
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ar_main)

        // enable Analytics
        EventArAnalyticsImpl.Singleton.getInstance().initialise(applicationContext)
        EventArAnalyticsImpl.Singleton.getInstance().open()

        buttonStart.setOnClickListener {
            // Disabling at once stops repeated taps from opening the hunt twice. When the user
            // comes back, onResume observes dataStatus again and LiveData hands its latest value
            // to the new observer, so a COMPLETE status enables the button again.
            buttonStart.isEnabled = false
            buttonStart.alpha = 0.25f
            EventArAnalyticsImpl.Singleton.getInstance().started()

            val intent = Intent(baseContext, HuntExperimentActivity::class.java)
            startActivity(intent)
        }

        // -999 is the default for a missing key; any value other than London's, a missing key
        // included, shows the Florence intro.
        when(sharedPreferences.getInt("nearest_ar_city", -999)) {
            City.LONDON.value -> {
                textViewExperimentIntro.text =  resources.getString(R.string.introduction_description_london)
                imageViewExperimentImage.setImageResource(R.drawable.main_activity_image_london)
            }
            else -> {
                textViewExperimentIntro.text =  resources.getString(R.string.introduction_description_florence)
                imageViewExperimentImage.setImageResource(R.drawable.main_activity_image_florence)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // ARCore is only checked on Android 7.0 (API 24) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!checkGooglePlayServicesForArCoreInstalled()) {
                enableButton(false)
                return
            }
            checkArAvailability()
        } else {
            // Pre-Nougat devices: disable the AR button
            enableButton(false)
        }
    }
}
