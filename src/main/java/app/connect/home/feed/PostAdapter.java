/*
 * RecyclerView adapter for feed rows inflated from feed_row_item, each showing a post's date,
 * title, optional caption and a Glide-loaded image inside a swipe layout. Other classes replace or
 * append to the public posts list and then notify the adapter. getItemCount and binding read that
 * list directly, so it must not be null and must match what was last notified. Taps on a row and
 * clicks on its button container go to the PostActionListener, together with the post last bound
 * to that row.
 */
package app.connect.home.feed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.glide.FeedRequestBuilder;
import app.feed.glide.FeedRequestManager;
import app.feed.model.FlingConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.melmemex.connect.data.db.entity.PostEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import resource.ids.LayoutIds;
import resource.ids.ResourceIds;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public final class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {
    public final PostActionListener listener;
    public boolean hasMore;
    public List<PostEntity> posts;
    public interface PostActionListener {
        void onPostActionClicked(PostEntity entity);

        void onPostTouched(PostEntity postEntity);
    }

    public static final class PostViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set in onBindViewHolder and read by the listeners at event time, so they report the post
         * the reused row shows now.
         */
        public PostEntity post;
        public View view;
        /**
         * Each holder gets its own FlingConfig from onCreateViewHolder, so tap state never carries
         * from one row to another.
         */
        public final FlingConfig flingConfig;

        
        public PostViewHolder(View view, PostActionListener listener, FlingConfig flingConfig) {
            super(view);
            if (listener == null) {
                Intrinsics.checkNotNullParameter(null, "listener");
                throw null;
            }
            this.view = view;
            this.flingConfig = flingConfig;
            // Returning false leaves every event to the view's own handling and to the swipe
            // layout; taps are only reported on the side.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    // A press counts as a tap when it is released without moving past the slop
                    FlingConfig config = PostViewHolder.this.flingConfig;
                    // Masking with 0xff drops the pointer index bits and keeps the bare action, as
                    // getActionMasked does.
                    int action = event.getAction() & 0xff;
                    boolean tapped = false;
                    if (action == MotionEvent.ACTION_DOWN) {
                        // Records where the press began and counts it as a tap until a move proves
                        // otherwise.
                        config.downX = event.getX();
                        config.downY = event.getY();
                        config.isTap = true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        // A tap is reported on release only if no move passed touchSlop on either
                        // axis. With slop 8 and a press at x 100, a move to x 105 keeps the tap
                        // and a move to x 110 cancels it.
                        tapped = config.isTap;
                    } else if (action == MotionEvent.ACTION_MOVE && config.isTap
                            && (Math.abs(config.downX - event.getX()) > config.touchSlop
                            || Math.abs(config.downY - event.getY()) > config.touchSlop)) {
                        config.isTap = false;
                    }
                    if (tapped) {
                        // Fires on the release of the same gesture, before the view's own touch
                        // handling sees that event.
                        listener.onPostTouched(PostViewHolder.this.post);
                    }
                    return false;
                }
            });
            ((LinearLayout) view.findViewById(ResourceIds.viewgroup_feed_row_item_buttons_container))
                    .setOnClickListener(new View.OnClickListener() {
                        // Clicks on the button container report the bound post as an action,
                        // separately from taps on the whole row.
                        @Override
                        public final void onClick(View it) {
                            listener.onPostActionClicked(PostViewHolder.this.post);
                        }
                    });
        }
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int i) {
        // A null holder, or a null post at position i, throws NullPointerException; an i beyond
        // posts throws when the list changed without a matching notify.
        if (holder != null) {
            PostEntity newPost = posts.get(i);
            if (newPost != null) {
                holder.post = newPost;
                TextView textView = (TextView) holder.view.findViewById(ResourceIds.textview_feed_row_item_publish_date);
                Intrinsics.checkExpressionValueIsNotNull(textView, "view.textview_feed_row_item_publish_date");
                textView.setText(newPost.getDatetimeFormatted());
                TextView textView2 = (TextView) holder.view.findViewById(ResourceIds.textview_feed_row_item_title);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "view.textview_feed_row_item_title");
                textView2.setText(newPost.getTitle());
                boolean isEmpty = newPost.getCaption().isEmpty();
                // Both branches set visibility because rows are reused: an empty caption is GONE
                // and takes no space.
                if (isEmpty) {
                    TextView textView3 = (TextView) holder.view.findViewById(ResourceIds.textview_feed_row_item_caption);
                    Intrinsics.checkExpressionValueIsNotNull(textView3, "view.textview_feed_row_item_caption");
                    textView3.setVisibility(View.GONE);
                } else {
                    TextView textView4 = (TextView) holder.view.findViewById(ResourceIds.textview_feed_row_item_caption);
                    Intrinsics.checkExpressionValueIsNotNull(textView4, "view.textview_feed_row_item_caption");
                    textView4.setVisibility(View.VISIBLE);
                    TextView textView5 = (TextView) holder.view.findViewById(ResourceIds.textview_feed_row_item_caption);
                    Intrinsics.checkExpressionValueIsNotNull(textView5, "view.textview_feed_row_item_caption");
                    textView5.setText(newPost.getCaption());
                }
                // Rows are reused, so an empty alt text clears the description of the post shown
                // before.
                if (!newPost.getImage().getAlt().isEmpty()) {
                    ImageView imageView = (ImageView) holder.view.findViewById(ResourceIds.imageview_feed_row_item);
                    Intrinsics.checkExpressionValueIsNotNull(imageView, "view.imageview_feed_row_item");
                    imageView.setContentDescription(newPost.getImage().getAlt());
                } else {
                    ((ImageView) holder.view.findViewById(ResourceIds.imageview_feed_row_item)).setContentDescription(null);
                }
                // Find the request manager bound to the fragment or activity hosting the item view
                View itemView = holder.view;
                // Picks the request manager whose lifecycle matches the row.
                RequestManager requestManager = Glide.with(itemView);
                // The request manager from Glide is expected to be the app's FeedRequestManager;
                // any other type throws ClassCastException here.
                RequestManager feedRequestManager = (FeedRequestManager) requestManager;
                RequestBuilder<Drawable> request = feedRequestManager.asDrawable();
                request.load(newPost.getImage().getLink());
                FeedRequestBuilder load = (FeedRequestBuilder) request;
                TransitionOptions transitionOptions = new DrawableTransitionOptions();
                // The loaded image fades in over 400 milliseconds.
                DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory.Builder(400).setCrossFadeEnabled(false).build();
                transitionOptions.transition(crossFadeFactory);
                // into replaces any load still pending for this ImageView, so a reused row does
                // not end up showing the previous post's image.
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
            // Inflated with attachToRoot false because RecyclerView attaches the rows itself.
            return new PostViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.feed_row_item, viewGroup, false), this.listener, new FlingConfig());
        }
        Intrinsics.checkNotNullParameter(null, "parent");
        throw null;
    }

    @Override
    public void onViewAttachedToWindow(PostViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Close a row left swiped open before it was recycled
        SwipeLayout swipeLayout = (SwipeLayout) holder.view.findViewById(ResourceIds.swipe_layout);
        swipeLayout.reset();
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    /**
     * The list is stored as given; later changes go through the posts field followed by a notify
     * call.
     */
    public PostAdapter(PostActionListener listener, List<PostEntity> posts) {
        this.listener = listener;
        this.posts = posts;
        posts.size();
    }
}
