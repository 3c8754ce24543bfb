package app.feed.model;

public final class FlingConfig {
    public final float touchSlop;
    public float downX;
    public float downY;
    public boolean isTap;

    public FlingConfig() {
        // Fixed at 5 per instance; the down position starts at 0 and isTap at false.
        this.touchSlop = 5.0F;
    }
}
