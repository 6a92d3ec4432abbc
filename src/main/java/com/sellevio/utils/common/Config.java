package com.sellevio.utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppInitializer.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
