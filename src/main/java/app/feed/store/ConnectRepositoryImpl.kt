/*
 * Mirrors the network source's posts, loading and error LiveData into its own holders through
 * forever-observers registered in init. setRefreshing optionally clears pagination first, then
 * loads the next page on the IO dispatcher from a GlobalScope coroutine.
 */
package app.feed.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.feed.network.FeedRepository
import app.feed.store.impl.FeedModule
import com.melmemex.connect.data.db.entity.PostEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConnectRepositoryImpl(
    postDao: FeedModule,
    private val connectNetworkDataSource: FeedRepository
) : FeedStore {


    val error = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    private val posts = MutableLiveData<List<PostEntity>>()


    init {
        // observeForever must be called on the main thread, so this object has to be built there;
        // these observers are never removed.
        connectNetworkDataSource.getPosts2().observeForever {
            posts.value = it
        }
        connectNetworkDataSource.isEndReached().observeForever(LiveDataForwarder<Boolean>(0, this))
        // Gives loading a false value before anything arrives from the source.
        loading.value = false
        connectNetworkDataSource.isLoading().observeForever(LiveDataForwarder<Boolean>(1, this))
    }

    override fun isLoading(): LiveData<Boolean> {
        return loading
    }

    override fun getPosts(): LiveData<List<PostEntity>> {
        return posts
    }

    override fun setRefreshing(refresh: Boolean) {
        if (refresh)
            // Clearing pagination and posts here makes the load below fetch page 1.
            connectNetworkDataSource.refresh()

        GlobalScope.launch {

            withContext(Dispatchers.IO) {
                connectNetworkDataSource.loadNextPage()
            }

        }
    }

    override fun isEndReached(): LiveData<Boolean> {
        return error
    }


}
