package com.sellevio.utils.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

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

    /** Same as Config.isTablet (the activity is not needed to tell). */
    public static boolean isTablet(android.app.Activity activity) {
        return Config.isTablet();
    }

    public static String getPackageName(Context ctx) {
        return ctx.getPackageName();
    }

    public static String getVersionName(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The app's distribution channel: the manifest's CHANNEL meta-data.
     */
    public static String getChannel(Context ctx) {
        return AppUtils.getMetaString("CHANNEL");
    }

    public static String getImei() {
        return getDeviceId(context);
    }

    /**
     * The device's own country code (DeviceInfo prefers the geo service's code).
     */
    public static String getAppId() {
        return RandomUtils.getGeoCode();
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The phone's device id; "" where the app may not read it.
     */
    public static String getDeviceId(Context ctx) {
        try {
            String id = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The SIM's subscriber id; "" where the app may not read it.
     */
    public static String getSubscriberId(Context ctx) {
        try {
            String id = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
