package app.feed.model;

public final class FlingConfig {
    public final float threshold;
    public float offsetX;
    public float offsetY;
    public boolean dragging;

    public FlingConfig() {
        // Fixed at 5 per instance; offsets start at 0 and dragging at false.
        this.threshold = 5.0F;
    }
}
