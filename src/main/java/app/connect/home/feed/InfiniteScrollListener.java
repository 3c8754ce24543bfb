/*
 * Scroll listener that calls onLoadMore once the list is scrolled far enough that its last item is
 * in view. The loading flag latches after each call and nothing here clears it, so the onLoadMore
 * handler must reset it before another page can be requested.
 */
package app.connect.home.feed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    public final LinearLayoutManager layoutManager;
    public final LoadMoreListener loadMoreListener;
    public boolean loading;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!loading) {
            int visibleItemCount = layoutManager.getChildCount();
            int currentItems = layoutManager.getItemCount();
            int lastVisibleItem = layoutManager.findFirstVisibleItemPosition();
            // lastVisibleItem holds the first visible position. With 10 items, first visible at 4
            // and 6 children, 4 + 6 >= 10 requests more; -1 for an empty list is skipped.
            if (visibleItemCount + lastVisibleItem >= currentItems && lastVisibleItem >= 0) {
                loading = true;
                loadMoreListener.onLoadMore();
            }
        }
    }

    public InfiniteScrollListener(LinearLayoutManager layoutManager, LoadMoreListener loadMoreListener) {
        super();
        if (layoutManager == null) {
            Intrinsics.checkNotNullParameter(null, "layoutManager");
            throw null;
        }
        this.layoutManager = layoutManager;
        this.loadMoreListener = loadMoreListener;
    }

}
