/*
 * Static helpers over the manifest meta-data and the device's state. The meta-data readers
 * delegate to AppUtils, so an absent key gives "" or false. The other methods read the screen size
 * class, the active network and the API level, using the Application held by AppInitializer.
 */
package com.sellevio.utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.sellevio.utils.plugin.AppInitializer;

/**
 * The application's manifest meta-data and the device's state (network).
 */
public final class Config {

    private Config() {
    }

    public static String getMetaData(String key) {
        return AppUtils.getMetaString(key);
    }

    /** A large or extra-large screen. */
    public static boolean isTablet() {
        // The mask keeps only the size bits of screenLayout. LARGE and XLARGE both compare at or
        // above LARGE; a normal phone layout gives NORMAL and so false.
        int size = AppInitializer.application.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The meta-data value as text ("" when absent). */
    public static Object getValue(String key) {
        // The value is always a String, even though the return type is Object.
        return AppUtils.getMetaString(key);
    }

    public static boolean isLargeScreen() {
        return isTablet();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppInitializer.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getString(String key) {
        return AppUtils.getMetaString(key);
    }

    public static boolean getBoolean(String key) {
        return AppUtils.getMetaBoolean(key);
    }

    /**
     * The device's Android API level.
     */
    public static int getInt(Context context) {
        return Build.VERSION.SDK_INT;
    }
}
