package com.sellevio.utils.ads.common;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * The screen as the ad views see it, measured from the activity by init: density, size in pixels,
 * orientation, and the banner unit that fits the screen width (728 dp, 468 dp, else 320 dp).
 */
public final class AdSize {

    public enum AdSizeType {
        ADSIZE_UNIT_320, ADSIZE_UNIT_468, ADSIZE_UNIT_728
    }

    public static float density = 1.0f;
    public static AdSizeType adSize = AdSizeType.ADSIZE_UNIT_320;

    private static int widthPixels;
    private static int heightPixels;
    private static int orientation = Configuration.ORIENTATION_PORTRAIT;

    private AdSize() {
    }

    public static void init(Activity activity) {
        if (activity == null) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        density = metrics.density;
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        orientation = activity.getResources().getConfiguration().orientation;
        float widthDp = widthPixels / density;
        if (widthDp >= 728) {
            adSize = AdSizeType.ADSIZE_UNIT_728;
        } else if (widthDp >= 468) {
            adSize = AdSizeType.ADSIZE_UNIT_468;
        } else {
            adSize = AdSizeType.ADSIZE_UNIT_320;
        }
    }

    public static int getWidthPixels() {
        return widthPixels;
    }

    public static int getHeightPixels() {
        return heightPixels;
    }

    /** Configuration.ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT. */
    public static int getOrientation() {
        return orientation;
    }
}
