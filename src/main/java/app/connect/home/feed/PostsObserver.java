/*
 * LiveData observer that appends each non-empty batch of posts to the adapter's list and
 * dispatches a computed diff. A non-empty batch also ends the refresh state set by
 * ConnectRefreshListener: the swipe gesture is enabled again and the pulsator is stopped and
 * hidden. Null or empty batches change nothing.
 */
package app.connect.home.feed;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melmemex.connect.data.db.entity.PostEntity;
import com.melmemex.connect.ui.home.ConnectHomeFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import resource.ids.ResourceIds;

import app.feed.model.PostDiffCallback;

public final class PostsObserver<T> implements Observer {
    public final ConnectHomeFragment fragment;

    public final void onChanged(List<PostEntity> list) {
        if (list != null && (!list.isEmpty())) {
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) fragment.requireView().findViewById(ResourceIds.swipe_refresh_layout);
            Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipe_refresh_layout");
            swipeRefreshLayout.setEnabled(true);
            PulsatorLayout pulsatorLayout = (PulsatorLayout) fragment.requireView().findViewById(ResourceIds.pulsator);
            pulsatorLayout.stop();
            pulsatorLayout.setVisibility(View.GONE);
            PostAdapter adapter = fragment.getAdapter();
            adapter.hasMore = true;
            if (!list.isEmpty()) {
                // Appends rather than replaces, so a batch that repeats posts already shown would
                // list them twice; the refresh listener clears the list to start over.
                List<PostEntity> newPosts = new ArrayList<>(adapter.posts);
                newPosts.addAll(list);
                PostDiffCallback diffCallBack = new PostDiffCallback(adapter.posts, newPosts);
                // With detectMoves true, the diff runs over the whole combined list on the
                // observer's thread each time a batch arrives.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallBack, true);
                Intrinsics.checkExpressionValueIsNotNull(diffResult, "DiffUtil.calculateDiff(diffCallBack)");
                // posts must be replaced before dispatching, because the notify calls lead to
                // binding, which reads the new list.
                adapter.posts = newPosts;
                diffResult.dispatchUpdatesTo(adapter);
            }
        }
    }

    @Override
    public void onChanged(Object obj) {
        onChanged((List<PostEntity>) (List) obj);
    }

    public PostsObserver(ConnectHomeFragment connectHomeFragment) {
        this.fragment = connectHomeFragment;
    }
}
