package com.melmemex.lens.env;

import android.graphics.Matrix;

import app.util.TagLogger;

/**
 * Image helpers for the camera frames: YUV to ARGB in Java (the native conversion is off, and its
 * callers fall back to Java when it is missing), buffer sizes, and the frame-to-crop transform.
 */
public final class ImageUtils {

    public static final TagLogger LOGGER = new TagLogger();

    /** Off: this build has no native conversion library. */
    public static boolean useNativeConversion = false;

    private static final int MAX_CHANNEL_VALUE = 262143;

    private ImageUtils() {
    }

    public static native void convertYUV420ToARGB8888(byte[] y, byte[] u, byte[] v, int[] output, int width, int height,
            int yRowStride, int uvRowStride, int uvPixelStride, boolean halfSize);

    public static native void convertYUV420SPToARGB8888(byte[] input, int[] output, int width, int height, boolean halfSize);

    /** Bytes of a YUV 4:2:0 frame: a full Y plane and quarter-size U and V planes, rounded up. */
    public static int getYuvByteSize(int width, int height) {
        int ySize = width * height;
        int uvSize = ((width + 1) / 2) * ((height + 1) / 2) * 2;
        return ySize + uvSize;
    }

    /** One pixel from Y, U and V (0-255 each) to opaque ARGB. */
    public static int yuvToRgb(int y, int u, int v) {
        y = Math.max(y - 16, 0);
        u -= 128;
        v -= 128;
        int y1192 = 1192 * y;
        int r = y1192 + 1634 * v;
        int g = y1192 - 833 * v - 400 * u;
        int b = y1192 + 2066 * u;
        r = Math.min(MAX_CHANNEL_VALUE, Math.max(0, r));
        g = Math.min(MAX_CHANNEL_VALUE, Math.max(0, g));
        b = Math.min(MAX_CHANNEL_VALUE, Math.max(0, b));
        return 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
    }

    /**
     * Maps a frame of srcWidth x srcHeight, rotated by applyRotation degrees (a multiple of 90),
     * onto dstWidth x dstHeight; with maintainAspectRatio the frame is scaled evenly and cropped
     * around its centre.
     */
    public static Matrix getTransformationMatrix(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
            int applyRotation, boolean maintainAspectRatio) {
        Matrix matrix = new Matrix();
        if (applyRotation != 0) {
            matrix.postTranslate(-srcWidth / 2.0f, -srcHeight / 2.0f);
            matrix.postRotate(applyRotation);
        }
        boolean transpose = (Math.abs(applyRotation) + 90) % 180 == 0;
        int inWidth = transpose ? srcHeight : srcWidth;
        int inHeight = transpose ? srcWidth : srcHeight;
        if (inWidth != dstWidth || inHeight != dstHeight) {
            float scaleX = dstWidth / (float) inWidth;
            float scaleY = dstHeight / (float) inHeight;
            if (maintainAspectRatio) {
                float scale = Math.max(scaleX, scaleY);
                matrix.postScale(scale, scale);
            } else {
                matrix.postScale(scaleX, scaleY);
            }
        }
        if (applyRotation != 0) {
            matrix.postTranslate(dstWidth / 2.0f, dstHeight / 2.0f);
        }
        return matrix;
    }
}
