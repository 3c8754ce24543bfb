package app.feed.network;

import com.melmemex.connect.data.network.response.GetPostsResponse;
import com.melmemex.connect.data.network.response.GuestLoginResponse;

import l.a.m0;

import z.k0.GET;
import z.k0.POST;
import z.k0.Query;

/**
 * API entry points
 */
public interface FeedApi {

    /**
     * Shared Holder instance; Holder itself declares nothing beyond this singleton.
     */
    Holder HOLDER = Holder.instance;

    @POST("login/guest")
    m0<GuestLoginResponse> guestLogin();


    /**
     * Paged feed fetch; both values go as query parameters, e.g. per_page=20&page=2 asks for the
     * second page of 20.
     */
    @GET("service/community-feed/")
    m0<GetPostsResponse> getPosts(@Query("per_page") int perPage, @Query("page") int page);



    final class Holder {
        public final static Holder instance = new Holder();
    }
}
