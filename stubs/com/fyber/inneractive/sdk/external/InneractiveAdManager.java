package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the Fyber (Inneractive) SDK's entry (an outside ad service): initialize with an app
 * id makes the SDK ready; requests made before that fail.
 */
public class InneractiveAdManager {
    private static boolean initialized;
    static boolean gdprConsent;

    public static void initialize(Context context, String appId) {
        if (!TextUtils.isEmpty(appId)) {
            initialized = true;
        }
    }

    public static boolean wasInitialized() {
        return initialized;
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void setLogLevel(int level) {
    }
}
