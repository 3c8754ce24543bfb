/*
 * OkHttp interceptor that reads the stored token from SharedPreferences under PrefKey.AUTH_TOKEN
 * for each request. Unless a path segment equals "login", it sets that token as the authorization
 * header. Requests whose path has a "login" segment pass through unchanged. The chain is cast to
 * RealInterceptorChain, and the altered request proceeds with that chain's stream allocation, HTTP
 * stream and connection.
 */
package app.feed.network.interceptor;

import android.content.SharedPreferences;

import java.io.IOException;
import java.util.List;

import app.feed.model.PrefKey;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * Adds the saved auth token as the "authorization" header to every request whose last path segment
 * has no "login" segment.
 */
public final class SessionInterceptorImpl implements SessionInterceptor {

    public final SharedPreferences preferences;

    public SessionInterceptorImpl(SharedPreferences sharedPreferences) {
        // A null preferences object makes Intrinsics throw a NullPointerException naming the
        // parameter.
        if (sharedPreferences == null) {
            Intrinsics.checkNotNullParameter(null, "sharedPreferences");
            throw null;
        }

        this.preferences = sharedPreferences;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;

        Request originalRequest = realChain.request();

        String authToken = preferences.getString(PrefKey.AUTH_TOKEN.key, "");

        List segments = realChain.request().url().pathSegments();
        Intrinsics.checkExpressionValueIsNotNull(
                segments, "chain.request().url().pathSegments()"
        );

        // An empty path gives null and takes the token branch. For /login/guest the segments are
        // [login, guest], so the request matches and goes out unchanged.
        String lastSegment = segments.isEmpty() ? null : (String) segments.get(segments.size() - 1);

        Response proceed;

        // Login requests go out without the auth token
        if (lastSegment != null && segments.contains("login")) {
            proceed = realChain.proceed(originalRequest);
            Intrinsics.checkExpressionValueIsNotNull(
                    proceed, "chain.proceed(originalRequest)"
            );


        } else {
            if (originalRequest == null) {
                throw null;

            } else {
                Request.Builder builder = originalRequest.newBuilder();

                if (authToken == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // header replaces any authorization value the request already carries.
                builder.header("authorization", authToken);

                Request authorisedRequest = builder.build();

                // The four-argument proceed hands the next interceptor this chain's current stream
                // allocation, HTTP stream and connection.
                proceed = realChain.proceed(authorisedRequest, realChain.streamAllocation(), realChain.httpStream(), (okhttp3.internal.connection.RealConnection) realChain.connection()
                );
                Intrinsics.checkExpressionValueIsNotNull(
                        proceed, "chain.proceed(authorisedRequest)"
                );
            }


        }

        return proceed;
    }

}
