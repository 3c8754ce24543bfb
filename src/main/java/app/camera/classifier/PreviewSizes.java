package app.camera.classifier;

import android.util.Size;

/** Picks the camera preview size for a desired size. */
public final class PreviewSizes {

    /** The smallest side a preview may have, so that a crop of the input size stays sharp. */
    public static final int MINIMUM_PREVIEW_SIZE = 320;

    private PreviewSizes() {
    }

    /**
     * The exact size if the camera offers it, else the smallest offered size whose sides both
     * reach the desired size's shorter side (at least MINIMUM_PREVIEW_SIZE), else the first one.
     */
    public static Size chooseOptimalSize(Size[] choices, int width, int height) {
        int minSize = Math.max(Math.min(width, height), MINIMUM_PREVIEW_SIZE);
        Size best = null;
        for (Size option : choices) {
            if (option.getWidth() == width && option.getHeight() == height) {
                return option;
            }
            if (option.getWidth() >= minSize && option.getHeight() >= minSize
                    && (best == null || (long) option.getWidth() * option.getHeight() < (long) best.getWidth() * best.getHeight())) {
                best = option;
            }
        }
        return best != null ? best : choices[0];
    }
}
