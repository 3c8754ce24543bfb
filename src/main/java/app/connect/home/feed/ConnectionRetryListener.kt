/*
 * Handles a tap on the home feed's retry control. It checks the active network and hides the
 * connection-error view group only when a connection is reported. Then, whether connected or not,
 * it empties the adapter's post list, redraws it and asks the view model to fetch posts with true.
 */
package app.connect.home.feed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import com.melmemex.connect.R
import com.melmemex.connect.ui.ConnectSingleActivity
import com.melmemex.connect.ui.home.ConnectHomeFragment
import kotlinx.coroutines.launch

class ConnectionRetryListener(private val fragment: ConnectHomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // The cast throws if the fragment is detached (null activity) or is hosted by any other
        // activity type.
        val activity = fragment.activity as ConnectSingleActivity
        val connectivityManager =
            activity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        val isConnected: Boolean = activeNetwork?.isConnected == true

        if (isConnected) {
            val connectionView =
                fragment.requireView().findViewById<View>(R.id.viewgroup_home_connection_error)
            connectionView.visibility = View.GONE
        }
        fragment.launch {
            fragment.adapter.posts = ArrayList()
            fragment.adapter.notifyDataSetChanged()
            fragment.viewModel.fetchPosts(true)
        }
    }
}
