package app.feed.glide;

import android.content.Context;

import app.image.request.Glide;
import app.image.request.Priority;
import app.image.request.RequestBuilder;
import app.image.request.RequestManager;
import app.image.request.TransitionOptions;
import i.c.a.n.Key;
import i.c.a.n.Option;
import i.c.a.n.Transformation;
import i.c.a.n.u.DiskCacheStrategy;
import i.c.a.n.w.c.DownsampleStrategy;
import i.c.a.r.BaseRequestOptions;
import i.c.a.r.RequestListener;

/**
 * Builder whose chained calls return FeedRequestBuilder; every cast throws ClassCastException if
 * the superclass hands back a different builder type.
 */
public class FeedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    public FeedRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Same effect as O but typed as FeedRequestBuilder, so chains need no cast.
     */
    public FeedRequestBuilder<TranscodeType> Q(TransitionOptions<?, ? super TranscodeType> options) {
        super.O(options);
        return this;
    }

    @Override
    public FeedRequestBuilder<TranscodeType> clone() {
        return (FeedRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public BaseRequestOptions x(boolean flag) {
        return (FeedRequestBuilder) super.x(flag);
    }

    @Override
    public RequestBuilder J(RequestListener requestListener) {
        // Clears M before passing the listener on; D below leaves M untouched.
        M = null;
        super.D(requestListener);
        return this;
    }

    @Override
    public RequestBuilder E_2(BaseRequestOptions requestOptions) {
        return (FeedRequestBuilder) super.E_2(requestOptions);
    }

    @Override
    public RequestBuilder D(RequestListener requestListener) {
        super.D(requestListener);
        return this;
    }

    @Override
    public RequestBuilder K(Integer resourceId) {
        return (FeedRequestBuilder) super.K(resourceId);
    }

    @Override
    public RequestBuilder O(TransitionOptions options) {
        super.O(options);
        return this;
    }

    @Override
    public BaseRequestOptions f(Class resourceClass) {
        return (FeedRequestBuilder) super.f(resourceClass);
    }

    @Override
    public RequestBuilder M(String string) {
        // Stores the model in L and sets O, the same pair FeedRequestManager.r writes directly.
        L = string;
        O = true;
        return this;
    }

    @Override
    public BaseRequestOptions i(int value) {
        return (FeedRequestBuilder) super.i(value);
    }

    @Override
    public BaseRequestOptions m() {
        return (FeedRequestBuilder) super.m();
    }

    @Override
    public BaseRequestOptions b(BaseRequestOptions requestOptions) {
        // Routed to E_2 rather than super.b.
        return (FeedRequestBuilder<TranscodeType>) super.E_2(requestOptions);
    }

    @Override
    public BaseRequestOptions d() {
        return (FeedRequestBuilder<TranscodeType>) super.d();
    }

    @Override
    public BaseRequestOptions r(int size) {
        return (FeedRequestBuilder) super.r(size);
    }

    @Override
    public BaseRequestOptions h(DownsampleStrategy value) {
        return (FeedRequestBuilder) super.h(value);
    }

    @Override
    public BaseRequestOptions n() {
        return (FeedRequestBuilder) super.n();
    }

    @Override
    public BaseRequestOptions s(Priority priority) {
        return (FeedRequestBuilder) super.s(priority);
    }

    @Override
    public RequestBuilder L(Object object) {
        // L takes any model object; M stores its string into this same field.
        L = object;
        O = true;
        return this;
    }

    @Override
    public BaseRequestOptions q(int width, int height) {
        return (FeedRequestBuilder) super.q(width, height);
    }

    @Override
    public BaseRequestOptions o() {
        return (FeedRequestBuilder) super.o();
    }

    @Override
    public BaseRequestOptions y(Transformation transformation) {
        // Uses z with true, matching FeedRequestOptions.y.
        return (FeedRequestBuilder) z(transformation, true);
    }

    @Override
    public BaseRequestOptions g(DiskCacheStrategy value) {
        return (FeedRequestBuilder) super.g(value);
    }

    @Override
    public BaseRequestOptions v(Option option, Object value) {
        return (FeedRequestBuilder) super.v(option, value);
    }

    @Override
    public BaseRequestOptions C(boolean flag) {
        return (FeedRequestBuilder) super.C(flag);
    }

    @Override
    public BaseRequestOptions e_4() {
        // Same result as clone(), so the copy stays a FeedRequestBuilder.
        return clone();
    }
    @Override
    public BaseRequestOptions w(Key signature) {
        return (FeedRequestBuilder) super.w(signature);
    }
}
