package com.applovin.sdk;

import android.content.Context;

/** Stand-in for the AppLovin SDK's consent setting (an outside ad service): it keeps the flag. */
public class AppLovinPrivacySettings {
    static boolean userConsent;

    public static void setHasUserConsent(boolean consent, Context context) {
        userConsent = consent;
    }
}
