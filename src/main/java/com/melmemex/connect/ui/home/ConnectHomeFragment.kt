/*
 * Shows a paged feed of posts in a RecyclerView backed by a Koin-provided HomeViewModel.
 * onActivityCreated wires the buttons, list, infinite-scroll listener and swipe layout, then
 * observes the loading, end-of-list and posts LiveData before asking for the first page with
 * fetchPosts(true). Later pages come from the scroll listener through onLoadMore, which calls
 * fetchPosts(false), and a page can only be requested again once isLoading reports false. onPause
 * and onResume share refreshOnResume, so a feed that had stopped offering more items reloads from
 * the start on return. Tapping a post opens its link, and its action button shares the title and
 * link.
 */
package com.melmemex.connect.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ShareCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.connect.home.feed.ConnectHomeNavListener
import app.connect.home.feed.ConnectRefreshListener
import app.connect.home.feed.ConnectionRetryListener
import app.connect.home.feed.HomeViewModel
import app.connect.home.feed.InfiniteScrollListener
import app.connect.home.feed.PostAdapter
import app.connect.home.feed.PostsObserver
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.melmemex.connect.R
import com.melmemex.connect.data.db.entity.PostEntity
import com.melmemex.connect.internal.widgets.ButtonLush
import com.melmemex.connect.ui.base.ScopedFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.bclogic.pulsator4droid.library.PulsatorLayout

/**
 * Connect home screen fragment.
 *
 * @constructor Creates a fragment that allows user to browse Connect feed and deep dive into posts.
 * @see ScopedFragment
 */
class ConnectHomeFragment : ScopedFragment(), PostAdapter.PostActionListener,
    InfiniteScrollListener.LoadMoreListener {
    /**
     * Resolved lazily through Koin on first access, which here is inside onActivityCreated.
     */
    val viewModel by viewModel<HomeViewModel>()
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var paginationScrollListener: InfiniteScrollListener
    lateinit var adapter: PostAdapter
    /**
     * Written only in onPause and read only in onResume.
     */
    private var refreshOnResume = false

    /**
     * Runs after onCreateView, so requireView() returns the inflated layout. The lateinit fields
     * are set before the observers that use them are registered.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // bind views interactions
        requireView().findViewById<ButtonLush>(R.id.button_home_no_internet_retry)
            .setOnClickListener(ConnectionRetryListener(this))
        requireView().findViewById<FloatingActionButton>(R.id.fabChat)
            .setOnClickListener(ConnectHomeNavListener(this))

        // The same manager is handed to the RecyclerView and to InfiniteScrollListener, so the
        // listener reads positions from the list it watches.
        linearLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerview_home_feed).layoutManager =
            linearLayoutManager
        // Starts empty; rows arrive through the posts observer below.
        adapter = PostAdapter(this, ArrayList())
        requireView().findViewById<RecyclerView>(R.id.recyclerview_home_feed).adapter = adapter
        paginationScrollListener =
            InfiniteScrollListener(linearLayoutManager, this)
        requireView().findViewById<RecyclerView>(R.id.recyclerview_home_feed)
            .addOnScrollListener(paginationScrollListener)

        // refresh view interactions
        requireView().findViewById<PulsatorLayout>(R.id.pulsator).start()
        // Pull-to-refresh starts disabled, but its spinner is still driven by isLoading below.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled = false
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            .setOnRefreshListener(ConnectRefreshListener(this))

        // bind data
        viewModel.isLoading.observe(viewLifecycleOwner, Observer { isLoading ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing =
                isLoading
            // A finished load lets scrolling ask for the next page again.
            if (!isLoading) paginationScrollListener.loading = false
        })
        // The store's end flag is raised when a page fails for want of a connection: the adapter
        // stops offering more and the connection error view shows until a load succeeds.
        viewModel.isEndOfList.observe(viewLifecycleOwner, Observer { isEndOfList ->
            adapter.hasMore = !isEndOfList
            // For example, isEndOfList true sets hasMore false and shows the error group; false
            // hides it again.
            requireView().findViewById<View>(R.id.viewgroup_home_connection_error).visibility =
                if (isEndOfList) View.VISIBLE else View.GONE
        })
        // PostsObserver is given the fragment itself rather than the adapter.
        viewModel.posts.observe(viewLifecycleOwner, PostsObserver<List<PostEntity>>(this))

        // fetch data
        viewModel.fetchPosts(true)
    }

    /**
     * Inflated without attaching; the container only supplies layout parameters.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_connect_home, container, false)

    override fun onResume() {
        super.onResume()

        // Trace: paused while hasMore was false, so refreshOnResume is true and the feed is
        // fetched again from the start.
        if (refreshOnResume) {
            viewModel.fetchPosts(true)
        }

        // Hides the soft keyboard for this fragment's window on every resume.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    override fun onPause() {
        super.onPause()
        // Re-evaluated on each pause, so a feed that regains more items before pausing will not
        // refresh on resume.
        refreshOnResume = !adapter.hasMore
    }

    /**
     * Called by InfiniteScrollListener; false is the argument used for paging, and true is used
     * for the first load and the resume reload.
     */
    override fun onLoadMore() {
        viewModel.fetchPosts(false)
    }

    override fun onPostActionClicked(entity: PostEntity?) {
        // For a post titled "Foo" with link "bar", the chooser is titled "Share Foo" and shares
        // "Foo - bar".
        ShareCompat.IntentBuilder.from(requireActivity())
            .setType("text/plain")
            .setChooserTitle("Share ${entity?.title}")
            .setText("${entity?.title} - ${entity?.link}")
            .startChooser()
    }

    override fun onPostTouched(entity: PostEntity?) {
        val webpage = Uri.parse(entity?.link)
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        // Starts the view intent only when some app can handle the URI, so nothing is launched
        // otherwise.
        if (intent.resolveActivity(activity!!.packageManager) != null) {
            startActivity(intent)
        }
    }
}
