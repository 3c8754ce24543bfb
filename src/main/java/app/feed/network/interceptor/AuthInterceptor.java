package app.feed.network.interceptor;

public interface AuthInterceptor extends v.b {

}
