package app.feed.glide;

import app.image.request.Priority;
import i.c.a.n.Key;
import i.c.a.n.Option;
import i.c.a.n.Transformation;
import i.c.a.n.u.DiskCacheStrategy;
import i.c.a.n.w.c.DownsampleStrategy;
import i.c.a.r.BaseRequestOptions;
import i.c.a.r.RequestOptions;

/**
 * Each override narrows the chained result to FeedRequestOptions so option chains keep this type.
 */
public final class FeedRequestOptions extends RequestOptions implements Cloneable {

    /**
     * The casts hold only while the superclass returns this object or a FeedRequestOptions;
     * anything else throws ClassCastException.
     */
    @Override
    public BaseRequestOptions x(boolean flag) {
        return (FeedRequestOptions) super.x(flag);
    }

    @Override
    public FeedRequestOptions b(BaseRequestOptions<?> other) {
        return (FeedRequestOptions) super.b(other);
    }

    @Override
    public Object clone() {
        return (FeedRequestOptions) super.e_4();
    }

    @Override
    public BaseRequestOptions w(Key signature) {
        return (FeedRequestOptions) super.w(signature);
    }

    @Override
    public BaseRequestOptions C(boolean flag) {
        return (FeedRequestOptions) super.C(flag);
    }

    @Override
    public BaseRequestOptions v(Option option, Object value) {
        return (FeedRequestOptions) super.v(option, value);
    }

    @Override
    public BaseRequestOptions e_4() {
        return (FeedRequestOptions) super.e_4();
    }

    @Override
    public BaseRequestOptions f(Class resourceClass) {
        return (FeedRequestOptions) super.f(resourceClass);
    }

    @Override
    public BaseRequestOptions i(int value) {
        return (FeedRequestOptions) super.i(value);
    }

    @Override
    public BaseRequestOptions h(DownsampleStrategy value) {
        return (FeedRequestOptions) super.h(value);
    }

    @Override
    public BaseRequestOptions r(int size) {
        return (FeedRequestOptions) super.r(size);
    }

    @Override
    public BaseRequestOptions g(DiskCacheStrategy value) {
        return (FeedRequestOptions) super.g(value);
    }

    @Override
    public BaseRequestOptions y(Transformation transformation) {
        // Goes through z with true rather than super.y, unlike the other overrides.
        return (FeedRequestOptions) z(transformation, true);
    }

    @Override
    public BaseRequestOptions s(Priority priority) {
        return (FeedRequestOptions) super.s(priority);
    }

    @Override
    public BaseRequestOptions c() {
        return (FeedRequestOptions) super.c();
    }

    @Override
    public BaseRequestOptions k() {
        // Sets field z and returns this without calling super.k.
        z = true;
        return this;
    }

    @Override
    public BaseRequestOptions d() {
        return (FeedRequestOptions) super.d();
    }

    @Override
    public BaseRequestOptions n() {
        return (FeedRequestOptions) super.n();
    }

    @Override
    public BaseRequestOptions o() {
        return (FeedRequestOptions) super.o();
    }

    @Override
    public BaseRequestOptions m() {
        return (FeedRequestOptions) super.m();
    }

    @Override
    public BaseRequestOptions q(int width, int height) {
        return (FeedRequestOptions) super.q(width, height);
    }

}
