package app.connect.home.feed;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.extensions.KoinExtensions;
import app.feed.glide.FeedRequestBuilder;
import app.feed.glide.FeedRequestManager;
import app.feed.model.FlingConfig;
import app.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.util.Util;
import com.melmemex.connect.data.db.entity.PostEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import resource.ids.LayoutIds;
import resource.ids.ResourceIds;

import ru.rambler.libs.swipe_layout.SwipeLayout;

/**
 * Adapter for feed rows. Callers that replace posts directly must notify it themselves.
 */
public final class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {
    public final PostActionListener listener;
    public boolean hasMore;
    public List<PostEntity> posts;
    public interface PostActionListener {
        void onPostActionClicked(PostEntity entity);

        void onPostTouched(PostEntity postEntity);
    }

    /**
     * The holder keeps the bound post so the touch and button listeners report the item shown now,
     * not the one present when the holder was created.
     */
    public static final class PostViewHolder extends RecyclerView.ViewHolder {
        public PostEntity post;
        public View view;
        public final FlingConfig flingConfig;

        
        public PostViewHolder(View view, PostActionListener listener, FlingConfig flingConfig) {
            super(view);
            // A null listener throws at creation instead of at the first touch.
            if (listener == null) {
                Intrinsics.checkNotNullParameter(null, "listener");
                throw null;
            }
            this.view = view;
            this.flingConfig = flingConfig;
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    // A press counts as a tap when it is released without moving past the slop
                    FlingConfig config = PostViewHolder.this.flingConfig;
                    // Masking with 0xff drops the pointer index bits, so multi-touch events still
                    // compare equal to the plain actions.
                    int action = event.getAction() & 0xff;
                    boolean tapped = false;
                    if (action == MotionEvent.ACTION_DOWN) {
                        config.downX = event.getX();
                        config.downY = event.getY();
                        config.isTap = true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        // isTap is left as is here; the next ACTION_DOWN resets it.
                        tapped = config.isTap;
                    } else if (action == MotionEvent.ACTION_MOVE && config.isTap
                            && (Math.abs(config.downX - event.getX()) > config.touchSlop
                            || Math.abs(config.downY - event.getY()) > config.touchSlop)) {
                        // A move past touchSlop on either axis, in either direction, cancels the
                        // tap; e.g. a drift of 9 against a slop of 8.
                        config.isTap = false;
                    }
                    if (tapped) {
                        listener.onPostTouched(PostViewHolder.this.post);
                    }
                    // Returning false leaves the event unconsumed, so the view's own touch
                    // handling still runs.
                    return false;
                }
            });
            ((LinearLayout) view.findViewById(ResourceIds.viewgroup_feed_row_item_buttons_container))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            listener.onPostActionClicked(PostViewHolder.this.post);
                        }
                    });
        }
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int i) {
        if (holder != null) {
            PostEntity newPost = posts.get(i);
            // A null post throws rather than leaving the recycled row showing old content.
            if (newPost != null) {
                holder.post = newPost;
                TextView textView = (TextView) holder.view.findViewById(ResourceIds.textview_feed_row_item_publish_date);
                Intrinsics.checkExpressionValueIsNotNull(textView, "view.textview_feed_row_item_publish_date");
                textView.setText(newPost.getDatetimeFormatted());
                TextView textView2 = (TextView) holder.view.findViewById(ResourceIds.textview_feed_row_item_title);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "view.textview_feed_row_item_title");
                textView2.setText(newPost.getTitle());
                boolean isEmpty = newPost.getCaption().isEmpty();
                // Both branches set visibility because rows are reused: 8 is GONE, so an empty
                // caption takes no space, and 0 is VISIBLE.
                if (isEmpty) {
                    TextView textView3 = (TextView) holder.view.findViewById(ResourceIds.textview_feed_row_item_caption);
                    Intrinsics.checkExpressionValueIsNotNull(textView3, "view.textview_feed_row_item_caption");
                    textView3.setVisibility(8);
                } else {
                    TextView textView4 = (TextView) holder.view.findViewById(ResourceIds.textview_feed_row_item_caption);
                    Intrinsics.checkExpressionValueIsNotNull(textView4, "view.textview_feed_row_item_caption");
                    textView4.setVisibility(0);
                    TextView textView5 = (TextView) holder.view.findViewById(ResourceIds.textview_feed_row_item_caption);
                    Intrinsics.checkExpressionValueIsNotNull(textView5, "view.textview_feed_row_item_caption");
                    textView5.setText(newPost.getCaption());
                }
                boolean isEmpty2 = newPost.getImage().getAlt().isEmpty();
                boolean z = !isEmpty2;
                // Only set for non-empty alt text; otherwise the view keeps whatever description
                // it already has.
                if (z) {
                    ImageView imageView = (ImageView) holder.view.findViewById(ResourceIds.imageview_feed_row_item);
                    Intrinsics.checkExpressionValueIsNotNull(imageView, "view.imageview_feed_row_item");
                    imageView.setContentDescription(newPost.getImage().getAlt());
                }
                // Find the request manager bound to the fragment or activity hosting the item view
                View itemView = holder.view;
                // Picks the request manager whose lifecycle matches the row. Off the main thread,
                // or with no activity behind the context, the application context is used.
                RequestManagerRetriever retriever = Glide.getRetriever(itemView.getContext());
                RequestManager requestManager;
                if (!Util.isOnBackgroundThread()) {
                    Navigation.checkNotNull(itemView, "Argument must not be null");
                    Navigation.checkNotNull(itemView.getContext(), "Unable to obtain a request manager for a view without a Context");
                    Activity activity = RequestManagerRetriever.findActivity(itemView.getContext());
                    if (activity != null) {
                        if (activity instanceof FragmentActivity) {
                            FragmentActivity fragmentActivity = (FragmentActivity) activity;
                            // The map is scratch state held by the retriever; it is cleared before
                            // and after the lookup so no entries from another lookup remain and no
                            // views stay referenced.
                            retriever.tempViewToSupportFragment.clear();
                            RequestManagerRetriever.findAllSupportFragmentsWithViews(fragmentActivity.getSupportFragmentManager().N(), retriever.tempViewToSupportFragment);
                            View content = fragmentActivity.findViewById(android.R.id.content);
                            Fragment fragment = null;
                            // Walks up from the row towards the content view; the first ancestor
                            // that is a fragment's root picks that fragment. It stops early when
                            // the parent is not a View.
                            for (View current = itemView; !current.equals(content); current = (View) current.getParent()) {
                                fragment = retriever.tempViewToSupportFragment.getOrDefault(current, null);
                                if (fragment != null || !(current.getParent() instanceof View)) {
                                    break;
                                }
                            }
                            retriever.tempViewToSupportFragment.clear();
                            // With no owning fragment the activity's manager is used.
                            requestManager = fragment != null ? retriever.get(fragment) : retriever.get(fragmentActivity);
                        } else {
                            retriever.tempViewToFragment.clear();
                            retriever.findAllFragmentsWithViews(activity.getFragmentManager(), retriever.tempViewToFragment);
                            View content = activity.findViewById(android.R.id.content);
                            android.app.Fragment fragment = null;
                            for (View current = itemView; !current.equals(content); current = (View) current.getParent()) {
                                fragment = retriever.tempViewToFragment.getOrDefault(current, null);
                                if (fragment != null || !(current.getParent() instanceof View)) {
                                    break;
                                }
                            }
                            retriever.tempViewToFragment.clear();
                            if (fragment == null) {
                                requestManager = retriever.get(activity);
                            } else {
                                // A framework fragment that is not attached to an activity throws
                                // here.
                                if (fragment.getActivity() == null) {
                                    throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
                                }
                                if (!Util.isOnBackgroundThread()) {
                                    FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                                    requestManager = retriever.fragmentGet(fragment.getActivity(), childFragmentManager, fragment, fragment.isVisible());
                                } else {
                                    // Off the main thread the fragment's lifecycle is not used;
                                    // the application context is.
                                    requestManager = retriever.get(fragment.getActivity().getApplicationContext());
                                }
                            }
                        }
                    } else {
                        requestManager = retriever.get(itemView.getContext().getApplicationContext());
                    }
                } else {
                    requestManager = retriever.get(itemView.getContext().getApplicationContext());
                }
                // The cast throws ClassCastException unless the retriever returned a
                // FeedRequestManager.
                RequestManager feedRequestManager = (FeedRequestManager) requestManager;
                RequestBuilder<Drawable> request = feedRequestManager.asDrawable();
                request.load(newPost.getImage().getLink());
                FeedRequestBuilder load = (FeedRequestBuilder) request;
                TransitionOptions transitionOptions = new DrawableTransitionOptions();
                // 400 ms fade; false is the factory's cross-fade-enabled flag.
                DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory(400, false);
                Navigation.checkNotNull(crossFadeFactory, "Argument must not be null");
                transitionOptions.transitionFactory = crossFadeFactory;
                load.transition(transitionOptions).into((ImageView) holder.view.findViewById(ResourceIds.imageview_feed_row_item));
                return;
            }
            Intrinsics.checkNotNullParameter(null, "newPost");
            throw null;
        }
        Intrinsics.checkNotNullParameter(null, "holder");
        throw null;
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (viewGroup != null) {
            // Each holder gets its own FlingConfig so tap state from one row never leaks into
            // another.
            return new PostViewHolder(KoinExtensions.inflate(viewGroup, LayoutIds.feed_row_item, false), this.listener, new FlingConfig());
        }
        Intrinsics.checkNotNullParameter(null, "parent");
        throw null;
    }

    @Override
    public void onViewAttachedToWindow(PostViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Close a row left swiped open before it was recycled
        SwipeLayout swipeLayout = (SwipeLayout) holder.view.findViewById(ResourceIds.swipe_layout);
        // Skipped when swipeLayout.j is null.
        if (swipeLayout.j != null) {
            ViewDragHelper dragHelper = swipeLayout.g;
            dragHelper.cancel();
            // 2 is ViewDragHelper's settling state. The animation is aborted and the callback is
            // told the final position and the jump to it, so child offsets match.
            if (dragHelper.mDragState == 2) {
                int oldX = dragHelper.mScroller.getCurrX();
                int oldY = dragHelper.mScroller.getCurrY();
                dragHelper.mScroller.abortAnimation();
                int newX = dragHelper.mScroller.getCurrX();
                int newY = dragHelper.mScroller.getCurrY();
                dragHelper.mCallback.onViewPositionChanged(dragHelper.mCapturedView, newX, newY, newX - oldX, newY - oldY);
            }
            // 0 is the idle state.
            dragHelper.setDragState(0);
            // The offset is the negative of j's left edge; e.g. a left of -120 gives 120.
            swipeLayout.e(null, -swipeLayout.j.getLeft());
        }
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public PostAdapter(PostActionListener listener, List<PostEntity> posts) {
        this.listener = listener;
        this.posts = posts;
        // Throws NullPointerException at construction when posts is null.
        posts.size();
    }
}
