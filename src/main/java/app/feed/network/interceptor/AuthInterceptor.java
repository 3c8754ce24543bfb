/*
 * OkHttp Authenticator contract that declares no further methods.
 */
package app.feed.network.interceptor;

public interface AuthInterceptor extends okhttp3.Authenticator {

}
