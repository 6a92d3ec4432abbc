/*
 * Reads the application's manifest meta-data and lists the installed package names, through the
 * Application held by AppInitializer. metaData fetches the bundle again on each call and falls
 * back to an empty Bundle, so a missing key gives false from getMetaBoolean and "" from
 * getMetaString.
 */
package com.sellevio.utils.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;

import java.util.HashSet;
import java.util.List;

/**
 * The application's manifest meta-data and the packages installed on the device.
 */
public final class AppUtils {

    private AppUtils() {
    }

    private static Bundle metaData() {
        // AppInitializer.application must be set before any meta-data read; otherwise this line
        // throws a NullPointerException.
        Context context = AppInitializer.application;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Android gives a null metaData when the manifest declares no meta-data; the empty
            // Bundle spares callers a null check.
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e);
            return new Bundle();
        }
    }

    public static boolean getMetaBoolean(String key) {
        return metaData().getBoolean(key, false);
    }

    public static String getMetaString(String key) {
        // Using get with String.valueOf returns a value of any stored type as text: an integer 5
        // becomes "5", where Bundle.getString would return null.
        Object value = metaData().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** The SDK has its configuration (the ad service is up): ads may be asked for. */
    public static boolean isReady() {
        return com.sellevio.utils.plugin.Config.appListReported;
    }

    public static HashSet<String> getInstalledPackages(Context context) {
        HashSet<String> packages = new HashSet<>();
        // Flag 0 asks only for basic package info. The names go into a set, so the result has no
        // duplicates and no order.
        List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : list) {
            packages.add(info.packageName);
        }
        return packages;
    }
}
