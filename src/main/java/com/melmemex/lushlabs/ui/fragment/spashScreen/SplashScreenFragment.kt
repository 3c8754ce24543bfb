/*
 * Shows the splash layout, then moves to the home screen 2.5 seconds after the activity is
 * created. When the delay ends, a flag is set, and from then on every onResume also calls
 * proceedToMainApp. Navigation happens only while the splash screen is still the current
 * destination, so repeated calls from the delay and from onResume cannot navigate twice.
 */
package com.melmemex.lushlabs.ui.fragment.spashScreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.melmemex.lushlabs.R
import com.melmemex.connect.ui.base.ScopedFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashScreenFragment : ScopedFragment() {

    private var splashScreenDelayComplete: Boolean = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
         return inflater.inflate(R.layout.fragment_splash_screen, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        launch {
            // The delay is 2500 milliseconds.
            delay(2500)
            splashScreenDelayComplete = true
            proceedToMainApp()
        }
    }

    override fun onResume() {
        super.onResume()
        if (splashScreenDelayComplete) {
            proceedToMainApp()
        }
    }

    private fun proceedToMainApp() {
        val currentDestination = findNavController().currentDestination

        // A null destination, or any destination other than the splash screen, skips navigation.
        if(currentDestination?.id == R.id.splashScreenFragment) {
            val action =
                SplashScreenFragmentDirections.actionSplashScreenFragmentToHomeFragment()
            findNavController().navigate(action)
        }
    }

}
