package com.sellevio.utils.common;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Facts about the device the SDK runs on; init keeps the application context they are read from.
 */
public final class DeviceUtils {

    private static Context context;

    private DeviceUtils() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static boolean isPad(Context ctx) {
        return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int dpToPx(Context ctx, int dp) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }
}
