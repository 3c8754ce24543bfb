/*
 * Stops requests before they reach the network when there is no connection. If the active network
 * is missing or not connected, it throws FeedException. Otherwise the request proceeds down the
 * chain and its response is returned untouched.
 */
package app.feed.network.interceptor

import android.content.Context
import android.net.ConnectivityManager
import app.feed.model.FeedException
import okhttp3.Interceptor
import okhttp3.Response

internal class ConnectivityInterceptor(private val appContext: Context) : ErrorInterceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo counts as disconnected.
        val isConnected = connectivityManager.activeNetworkInfo?.isConnected ?: false
        if (!isConnected) throw FeedException()

        val request = chain.request()
        val response = chain.proceed(request)
        return response
    }
}
