package app.feed.glide;

import android.content.Context;
import android.graphics.Bitmap;

import app.image.request.Glide;
import app.image.request.RequestBuilder;
import app.image.request.RequestManager;
import i.c.a.n.w.g.GifDrawable;
import i.c.a.o.Lifecycle;
import i.c.a.o.RequestManagerTreeNode;
import i.c.a.r.RequestOptions;

public class FeedRequestManager extends RequestManager {
    @Override
    public void u(RequestOptions options) {
        // Any other options are passed through b on a new FeedRequestOptions, so the stored
        // options are always that subclass.
        super.u((options instanceof FeedRequestOptions) ? options :  new FeedRequestOptions().b(options));
    }

    @Override
    public RequestBuilder l(Class resourceClass) {
        // Every builder made here is a FeedRequestBuilder; the casts in m, n, o, q and r depend on
        // it.
        return new FeedRequestBuilder(this.g, this, resourceClass, this.h);
    }

    @Override
    public RequestBuilder m() {
        return (FeedRequestBuilder) l(Bitmap.class).E_2(RequestManager.r);
    }

    @Override
    public RequestBuilder n() {
        // The cast relies on super.n creating its builder through l.
        return (FeedRequestBuilder) super.n();
    }

    @Override
    public RequestBuilder o() {
        return (FeedRequestBuilder) l(GifDrawable.class).E_2(RequestManager.s);
    }

    @Override
    public RequestBuilder r(String string) {
        FeedRequestBuilder builder = (FeedRequestBuilder) n();
        // Writes the model fields directly, as FeedRequestBuilder.M does.
        builder.L = string;
        builder.O = true;
        return builder;
    }

    public FeedRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public RequestBuilder q(Integer integer) {
        return (FeedRequestBuilder) n().K(integer);
    }
}
