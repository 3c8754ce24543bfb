/*
 * Glide RequestOptions subclass whose overrides call the parent and cast the result back to
 * FeedRequestOptions, so chained option calls keep this type. FeedRequestManager.setRequestOptions
 * copies any other options into a new instance through apply, so the manager's stored defaults are
 * of this class.
 */
package app.feed.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * final, so no subclass can break the casts made by these overrides.
 */
public final class FeedRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public FeedRequestOptions skipMemoryCache(boolean flag) {
        return (FeedRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public FeedRequestOptions apply(BaseRequestOptions<?> other) {
        // Copies the settings that other has set onto this object; settings it leaves unset keep
        // their current values here.
        return (FeedRequestOptions) super.apply(other);
    }

    @Override
    public FeedRequestOptions clone() {
        // Object cloning keeps the runtime class, which the cast relies on.
        return (FeedRequestOptions) super.clone();
    }

    @Override
    public FeedRequestOptions signature(Key signature) {
        return (FeedRequestOptions) super.signature(signature);
    }

    @Override
    public FeedRequestOptions useAnimationPool(boolean flag) {
        return (FeedRequestOptions) super.useAnimationPool(flag);
    }

    @Override
    public FeedRequestOptions set(Option option, Object value) {
        return (FeedRequestOptions) super.set(option, value);
    }


    @Override
    public FeedRequestOptions decode(Class resourceClass) {
        return (FeedRequestOptions) super.decode(resourceClass);
    }

    @Override
    public FeedRequestOptions error(int value) {
        return (FeedRequestOptions) super.error(value);
    }

    @Override
    public FeedRequestOptions downsample(DownsampleStrategy value) {
        return (FeedRequestOptions) super.downsample(value);
    }

    @Override
    public FeedRequestOptions override(int size) {
        // Same as override(size, size); override(100) requests a 100 by 100 image.
        return (FeedRequestOptions) super.override(size);
    }

    @Override
    public FeedRequestOptions diskCacheStrategy(DiskCacheStrategy value) {
        return (FeedRequestOptions) super.diskCacheStrategy(value);
    }

    @Override
    public FeedRequestOptions transform(Transformation transformation) {
        return (FeedRequestOptions) super.transform(transformation);
    }

    @Override
    public FeedRequestOptions priority(Priority priority) {
        return (FeedRequestOptions) super.priority(priority);
    }

    @Override
    public FeedRequestOptions centerCrop() {
        // Required crop: a resource type with no matching transformation fails rather than
        // skipping it.
        return (FeedRequestOptions) super.centerCrop();
    }

    @Override
    public FeedRequestOptions lock() {
        // Glide rejects later changes to a locked options object; clone it first to change a copy.
        return (FeedRequestOptions) super.lock();
    }

    @Override
    public FeedRequestOptions centerInside() {
        return (FeedRequestOptions) super.centerInside();
    }

    @Override
    public FeedRequestOptions optionalCenterCrop() {
        // Unlike centerCrop, this is skipped for resource types it cannot transform.
        return (FeedRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public FeedRequestOptions optionalFitCenter() {
        return (FeedRequestOptions) super.optionalFitCenter();
    }

    @Override
    public FeedRequestOptions optionalCenterInside() {
        return (FeedRequestOptions) super.optionalCenterInside();
    }

    @Override
    public FeedRequestOptions override(int width, int height) {
        return (FeedRequestOptions) super.override(width, height);
    }

}
