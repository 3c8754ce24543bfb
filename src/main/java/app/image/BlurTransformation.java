/*
 * Provides a Glide bitmap transformation that blurs images with the RenderScript blur intrinsic.
 * The constructor creates one RenderScript context that every transform call reuses. Each call
 * copies the bitmap, runs the blur from an input allocation into an output allocation, copies the
 * result back into the copy and frees the per-call allocations and script.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    public RenderScript renderScript;

    public BlurTransformation(Context context) {
        renderScript = RenderScript.create(context);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is a fixed string, so Glide treats results from every instance as one blur, and
        // the radius is not part of the key.
        messageDigest.update("blur transformation".getBytes());
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // The source bitmap is left unchanged, and this mutable ARGB_8888 copy both feeds the blur
        // and receives the result.
        Bitmap blurTemplate = toTransform.copy(Bitmap.Config.ARGB_8888, true);

        final Allocation input = Allocation.createFromBitmap(renderScript, blurTemplate, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
        // The output allocation takes the input's type, so its size and format match and copyTo
        // can write straight back.
        final Allocation output = Allocation.createTyped(renderScript, input.getType());
        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        script.setInput(input);
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        script.setRadius(25f);
        script.forEach(output);

        output.copyTo(blurTemplate);
        // The native allocations and script are released on each call, while the shared
        // RenderScript context is kept.
        input.destroy();
        output.destroy();
        script.destroy();
        return blurTemplate;
    }
}
