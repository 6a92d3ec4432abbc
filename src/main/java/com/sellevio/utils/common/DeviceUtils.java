package com.sellevio.utils.common;

import android.content.Context;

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

    public static int dpToPx(Context ctx, int dp) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    /** Same as Config.isTablet (the activity is not needed to tell). */
    public static boolean isTablet(android.app.Activity activity) {
        return Config.isTablet();
    }
}
