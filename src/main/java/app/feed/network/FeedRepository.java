package app.feed.network;

import androidx.lifecycle.LiveData;

import com.melmemex.connect.data.db.entity.PostEntity;

import java.util.List;

import t.n_2;
import t.r.Continuation;

public interface FeedRepository {

        // Feed
        LiveData<List<PostEntity>> getPosts2();

        LiveData<Boolean> isLoading();

        LiveData<Boolean> isEndReached();

        /**
         * These use the Kotlin suspend calling convention: the result comes back through the
         * Continuation or is returned directly.
         */
        Object fetchToken(Continuation<? super String> cont);

        void refresh();

        Object loadNextPage( Continuation<? super n_2> cont);
}
