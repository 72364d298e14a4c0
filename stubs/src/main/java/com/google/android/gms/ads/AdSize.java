package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad size: a width and a height in dp, -1 meaning the full width.
 */
public final class AdSize {

    /** The banner size: full width, 50 dp high. */
    public static final AdSize e = new AdSize(-1, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
