/*
 * OkHttp Interceptor subtype that declares no methods of its own.
 */
package app.feed.network.interceptor;

import okhttp3.Interceptor;

public interface ErrorInterceptor extends Interceptor {


}
