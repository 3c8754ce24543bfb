/*
 * OkHttp Interceptor subtype that SessionInterceptorImpl implements; adds no methods.
 */
package app.feed.network.interceptor;

import okhttp3.Interceptor;

    public  interface  SessionInterceptor extends Interceptor {

}
