/*
 * Exposes feed state as LiveData (loading, posts, end reached) and accepts a refreshing flag.
 */
package app.feed.store;

import androidx.lifecycle.LiveData;

import com.melmemex.connect.data.db.entity.PostEntity;

import java.util.List;

public interface FeedStore {

    LiveData<Boolean> isLoading();

    LiveData<List<PostEntity>> getPosts();

    void setRefreshing(boolean refreshing);

    LiveData<Boolean> isEndReached();
}
