/*
 * Pull-to-refresh handler for the home fragment. It empties the adapter's list, asks the view
 * model to fetch posts with true, then disables the swipe gesture and shows a pulsing indicator in
 * its place. PostsObserver re-enables the swipe and hides the pulsator once a non-empty batch
 * arrives.
 */
package app.connect.home.feed;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melmemex.connect.ui.home.ConnectHomeFragment;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import resource.ids.ResourceIds;

public final class ConnectRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ConnectHomeFragment fragment;

    @Override
    public final void onRefresh() {
        PostAdapter adapter = fragment.getAdapter();
        // The list is replaced before notifyDataSetChanged so the rows disappear at once;
        // PostsObserver later appends incoming posts to this new empty list.
        adapter.posts = new ArrayList<>();
        adapter.notifyDataSetChanged();
        fragment.getViewModel().fetchPosts(true);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) fragment.requireView().findViewById(ResourceIds.swipe_refresh_layout);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipe_refresh_layout");
        // The swipe stays disabled until PostsObserver enables it again, so a second pull cannot
        // start another fetch meanwhile.
        swipeRefreshLayout.setEnabled(false);
        SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) fragment.requireView().findViewById(ResourceIds.swipe_refresh_layout);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout2, "swipe_refresh_layout");
        swipeRefreshLayout2.setRefreshing(false);
        PulsatorLayout pulsatorLayout = (PulsatorLayout) fragment.requireView().findViewById(ResourceIds.pulsator);
        pulsatorLayout.start();
        pulsatorLayout.setVisibility(View.VISIBLE);
    }

    public ConnectRefreshListener(ConnectHomeFragment connectHomeFragment) {
        this.fragment = connectHomeFragment;
    }
}
