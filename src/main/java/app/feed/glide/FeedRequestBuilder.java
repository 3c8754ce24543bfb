/*
 * Glide request builder whose overridden chain methods call RequestBuilder and hand back a builder
 * typed as FeedRequestBuilder, so option calls chain without casts. Most overrides cast the
 * parent's return value. transition, listener, addListener and the load(String) and load(Object)
 * overloads instead return this after the parent call. FeedRequestManager.as creates the instances
 * that these methods act on.
 */
package app.feed.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class FeedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    public FeedRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        // Passes everything to RequestBuilder; the transcode class fixes the resource type the
        // finished request delivers.
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Typed as FeedRequestBuilder, so chains need no cast.
     */
    @Override
    public FeedRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> options) {
        super.transition(options);
        return this;
    }

    @Override
    public FeedRequestBuilder<TranscodeType> clone() {
        // The parent's clone copies this object with its runtime class, so the cast to
        // FeedRequestBuilder holds.
        return (FeedRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public FeedRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        return (FeedRequestBuilder) super.skipMemoryCache(flag);
    }

    @Override
    public RequestBuilder listener(RequestListener requestListener) {
        // Replaces the listeners; addListener below adds to them.
        super.listener(requestListener);
        return this;
    }

    @Override
    public RequestBuilder apply(BaseRequestOptions requestOptions) {
        // Merges the given options' settings into this builder's options before narrowing the
        // type.
        return (FeedRequestBuilder) super.apply(requestOptions);
    }

    @Override
    public RequestBuilder addListener(RequestListener requestListener) {
        // Keeps the listeners already registered and appends this one.
        super.addListener(requestListener);
        return this;
    }

    @Override
    public RequestBuilder load(Integer resourceId) {
        // Sets an Android resource id as the model.
        return (FeedRequestBuilder) super.load(resourceId);
    }


    @Override
    public FeedRequestBuilder<TranscodeType> decode(Class resourceClass) {
        // Narrows the decoded resource type to resourceClass.
        return (FeedRequestBuilder) super.decode(resourceClass);
    }

    @Override
    public RequestBuilder load(String string) {
        // Sets the model, as FeedRequestManager.load(String) does through asDrawable.
        super.load(string);
        return this;
    }

    @Override
    public FeedRequestBuilder<TranscodeType> error(int value) {
        return (FeedRequestBuilder) super.error(value);
    }

    @Override
    public FeedRequestBuilder<TranscodeType> optionalCenterInside() {
        return (FeedRequestBuilder) super.optionalCenterInside();
    }


    @Override
    public FeedRequestBuilder<TranscodeType> centerInside() {
        return (FeedRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    public FeedRequestBuilder<TranscodeType> override(int size) {
        // One size sets width and height alike, so override(200) asks for a 200 by 200 target.
        return (FeedRequestBuilder) super.override(size);
    }

    @Override
    public FeedRequestBuilder<TranscodeType> downsample(DownsampleStrategy value) {
        return (FeedRequestBuilder) super.downsample(value);
    }

    @Override
    public FeedRequestBuilder<TranscodeType> optionalCenterCrop() {
        // The optional form is skipped for resource types it cannot transform instead of being
        // required.
        return (FeedRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public FeedRequestBuilder<TranscodeType> priority(Priority priority) {
        // Sets the load's priority relative to other queued requests.
        return (FeedRequestBuilder) super.priority(priority);
    }

    @Override
    public RequestBuilder load(Object object) {
        // Takes any model object; load(String) sets the same model.
        super.load(object);
        return this;
    }

    @Override
    public FeedRequestBuilder<TranscodeType> override(int width, int height) {
        return (FeedRequestBuilder) super.override(width, height);
    }

    @Override
    public FeedRequestBuilder<TranscodeType> optionalFitCenter() {
        return (FeedRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public FeedRequestBuilder<TranscodeType> transform(Transformation transformation) {
        // Same transform as FeedRequestOptions.transform.
        return (FeedRequestBuilder) super.transform(transformation);
    }

    @Override
    public FeedRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy value) {
        // Chooses which source or transformed data the disk cache keeps for this load.
        return (FeedRequestBuilder) super.diskCacheStrategy(value);
    }

    @Override
    public FeedRequestBuilder<TranscodeType> set(Option option, Object value) {
        // Stores value under option in the options this builder passes to decoders.
        return (FeedRequestBuilder) super.set(option, value);
    }

    @Override
    public FeedRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (FeedRequestBuilder) super.useAnimationPool(flag);
    }

    @Override
    public FeedRequestBuilder<TranscodeType> signature(Key signature) {
        // The signature becomes part of the cache key, so a changed key skips cached results.
        return (FeedRequestBuilder) super.signature(signature);
    }
}
