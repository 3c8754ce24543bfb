package app.feed.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class FeedRequestManager extends RequestManager {
    @Override
    protected synchronized void setRequestOptions(RequestOptions options) {
        // Any other options are applied to a new FeedRequestOptions, so the stored
        // options are always that subclass.
        super.setRequestOptions((options instanceof FeedRequestOptions) ? options :  new FeedRequestOptions().apply(options));
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        // Every builder made here is a FeedRequestBuilder; the casts below depend on it.
        return new FeedRequestBuilder(this.glide, this, resourceClass, this.context);
    }

    @Override
    public RequestBuilder asBitmap() {
        return (FeedRequestBuilder) super.asBitmap();
    }

    @Override
    public RequestBuilder asDrawable() {
        // The cast relies on super.asDrawable creating its builder through as.
        return (FeedRequestBuilder) super.asDrawable();
    }

    @Override
    public RequestBuilder asGif() {
        return (FeedRequestBuilder) super.asGif();
    }

    @Override
    public RequestBuilder load(String string) {
        return (FeedRequestBuilder) asDrawable().load(string);
    }

    public FeedRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public RequestBuilder load(Integer integer) {
        return (FeedRequestBuilder) asDrawable().load(integer);
    }
}
