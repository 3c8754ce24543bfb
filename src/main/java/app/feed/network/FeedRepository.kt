package app.feed.network

import androidx.lifecycle.LiveData
import com.melmemex.connect.data.db.entity.PostEntity

interface FeedRepository {

        // Feed
        fun getPosts2(): LiveData<List<PostEntity>>

        fun isLoading(): LiveData<Boolean>

        fun isEndReached(): LiveData<Boolean>

        /**
         * These are suspend functions: the result comes back through the coroutine.
         */
        suspend fun fetchToken(): String

        fun refresh()

        suspend fun loadNextPage()
}
