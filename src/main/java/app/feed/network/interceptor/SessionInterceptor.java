package app.feed.network.interceptor;

import v.Interceptor;

    /**
     * Interceptor type that SessionInterceptorImpl implements to attach the stored auth token.
     */
    public  interface  SessionInterceptor extends Interceptor {

}
