package com.sellevio.utils.adboost;

import android.content.Context;

/**
 * Sizes of the house-ad banner: SMALL and LARGE are 320dp wide (the banner's height comes from its
 * container); NATIVE is as wide as the screen.
 */
public enum BannerAdSize {
    SMALL(320),
    LARGE(320),
    NATIVE(-1);

    private final int widthDp;

    BannerAdSize(int widthDp) {
        this.widthDp = widthDp;
    }

    /**
     * The width in pixels on this device.
     */
    public int getWidth(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return widthDp < 0 ? metrics.widthPixels : (int) (widthDp * metrics.density);
    }
}
