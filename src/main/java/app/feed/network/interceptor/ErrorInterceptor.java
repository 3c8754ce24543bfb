package app.feed.network.interceptor;

import v.Interceptor;

public interface ErrorInterceptor extends Interceptor {


}
