/*
 * An OkHttp authenticator. On a 401 it blocks the calling thread to fetch a fresh token from the
 * injected FeedRepository. It saves the token under the auth-token preference and rebuilds the
 * request with that token as its Authorization header. An empty token returns null, so no retry is
 * made. Any other response code gets its original request back unchanged.
 */
package app.feed.network.interceptor

import android.content.SharedPreferences
import app.feed.model.PrefKey
import app.feed.network.FeedRepository
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class AuthorisationAuthenticator(
    private val sharedPreferences: SharedPreferences
) : AuthInterceptor, KoinComponent {

    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.code() == 401) {
            val newToken = runBlocking {
                val jwt = connectNetworkDataSource.fetchToken()
                jwt
            }

            return if (newToken.isNotEmpty()) {
                // commit writes synchronously, so the token is stored before the retried request
                // is built.
                sharedPreferences.edit().putString(PrefKey.AUTH_TOKEN.key, newToken).commit()
                // Removing first leaves exactly one Authorization header on the retried request.
                val request = response.request().newBuilder().removeHeader("Authorization")
                    .addHeader("Authorization", newToken)
                request.build()
            } else {
                // No token: give up rather than repeat the same unauthorised request.
                null
            }
        }
        return response.request()
    }

    /**
     * Koin resolves this lazily, on the first 401 that reads it.
     */
    private val connectNetworkDataSource: FeedRepository by inject()
}
