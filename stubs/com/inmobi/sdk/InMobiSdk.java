package com.inmobi.sdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Stand-in for the InMobi SDK's entry (an outside ad service): init with an account id makes the
 * SDK ready; ads asked for before that fail to load.
 */
public class InMobiSdk {
    public enum LogLevel { NONE, ERROR, DEBUG }

    private static boolean initialized;

    public static void init(Context context, String accountId, JSONObject consent) {
        if (!TextUtils.isEmpty(accountId)) {
            initialized = true;
        }
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static void setLogLevel(LogLevel level) {
    }
}
