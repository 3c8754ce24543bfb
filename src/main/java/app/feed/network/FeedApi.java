/*
 * Retrofit interface for a guest login POST and a paged community-feed GET; each returns a
 * coroutine Deferred, and getPosts sends its arguments as the per_page and page query parameters.
 */
package app.feed.network;

import com.melmemex.connect.data.network.response.GetPostsResponse;
import com.melmemex.connect.data.network.response.GuestLoginResponse;

import kotlinx.coroutines.Deferred;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * API entry points
 */
public interface FeedApi {

    Holder HOLDER = Holder.instance;

    @POST("login/guest")
    Deferred<GuestLoginResponse> guestLogin();


    @GET("service/community-feed/")
    Deferred<GetPostsResponse> getPosts(@Query("per_page") int perPage, @Query("page") int page);



    final class Holder {
        public final static Holder instance = new Holder();
    }
}
