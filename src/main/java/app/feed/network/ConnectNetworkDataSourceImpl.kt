/*
 * Fetches a guest token and pages of posts through the API service, and publishes the results
 * through three LiveData holders: posts, loading and an error flag. loadNextPage reads and
 * replaces the pagination state. After refresh clears it, the next call starts again at page 1.
 * When pagination exists but has no next page, the call returns without loading. Each fetched page
 * is pushed to observers and then replaced by an empty list, so observers receive one page at a
 * time rather than a growing list.
 */
package app.feed.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.feed.model.FeedException
import com.melmemex.connect.data.db.entity.PostEntity
import com.melmemex.connect.data.network.response.GetPostsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConnectNetworkDataSourceImpl(
    private val apiService: FeedApi
) : FeedRepository {


    /**
     * Set true when a call fails with FeedException and false after a call otherwise finishes;
     * exposed through isEndReached.
     */
    private val _error: MutableLiveData<Boolean> = MutableLiveData()

    //pagination
    var pagination: GetPostsResponse.Pagination? = null

    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData()

    //post response
    private val _posts: MutableLiveData<List<PostEntity>> = MutableLiveData()


    override fun getPosts2(): LiveData<List<PostEntity>> {
        return _posts
    }

    override fun isLoading(): LiveData<Boolean> {
        return _isLoading
    }

    override fun isEndReached(): LiveData<Boolean> {
        return _error
    }

    /**
     * Number of posts requested per page.
     */
    private val pageSize = 8

    override suspend fun fetchToken(): String {

        var token = ""
        try {
            val fetchedToken = apiService.guestLogin().await()

            // Only a 2xx code yields a token; any other code leaves the initial value to be
            // returned.
            if (fetchedToken.code in 200..299) {
                token = fetchedToken.data.consumer.tokens[0].value
            }
        }catch (e : FeedException){
            _error.postValue(true)
            return token
        } catch (e : Throwable){

        }

        _error.postValue(false)

        return token
    }

    override suspend fun loadNextPage() {
        try {

            val page: Int

            if (pagination != null) {
                // A pagination whose nextPage is null returns here, before the loading flag is
                // ever set.
                page = pagination?.nextPage ?: return
            } else {
                page = 1
            }
            _isLoading.postValue(true)

            val fetchedPosts = apiService.getPosts(pageSize, page).await()
            if (fetchedPosts.code in 200..299) {
                pagination = fetchedPosts.pagination
                // Unpublished posts are dropped, so a delivered page may hold fewer than pageSize
                // entries.
                val page = fetchedPosts.data.posts.map { post -> post.toPostEntity() }.filter { postEntity -> postEntity.published }
                // postValue keeps only the latest pending value, so the page is set on the main
                // thread and reaches observers before the empty list replaces it.
                withContext(Dispatchers.Main) { _posts.value = page }
                // Posted after the direct set, so observers first see the page and then an empty
                // list.
                _posts.postValue(arrayListOf())
            }
        }catch (e : FeedException){
            _error.postValue(true)
            _isLoading.postValue(false)
            return
        }catch (e : Throwable){}
            _isLoading.postValue(false)
            _error.postValue(false)
    }

    override fun refresh() {
        pagination = null
        _posts.postValue(null)
    }
}
