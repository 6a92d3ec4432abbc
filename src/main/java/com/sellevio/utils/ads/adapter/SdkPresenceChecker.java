package com.sellevio.utils.ads.adapter;

import java.util.HashMap;

/**
 * Tells whether an ad network's SDK (or one of the program's own optional parts) is in the build,
 * by looking for one of its classes by name. The names are the networks' names in the ad
 * configuration; the composite names (adnative, annative, fbnative, alnative, ...) answer for the
 * SDK they are built on. An unknown name is absent. The four method names are one question.
 */
public final class SdkPresenceChecker {

    /** Slot of the self ad (fineadboost) adapter in the per-type adapter tables. */
    public static final int KEY = "fineadboost".hashCode();

    private static final HashMap<String, String> PROBES = new HashMap<>();
    private static final HashMap<String, Boolean> RESULTS = new HashMap<>();

    static {
        PROBES.put("admob", "com.google.android.gms.ads.MobileAds");
        PROBES.put("adnative", "com.google.android.gms.ads.formats.UnifiedNativeAd");
        PROBES.put("facebook", "com.facebook.ads.InterstitialAd");
        PROBES.put("fbnative", "com.facebook.ads.NativeAd");
        PROBES.put("fbidding", "com.facebook.bidding.FBAdBidRequest");
        PROBES.put("applovin", "com.applovin.sdk.AppLovinSdk");
        PROBES.put("alnative", "com.applovin.nativeAds.AppLovinNativeAd");
        PROBES.put("appnext", "com.appnext.base.Appnext");
        PROBES.put("annative", "com.appnext.appnextsdk.API.AppnextAPI");
        PROBES.put("adcolony", "com.adcolony.sdk.AdColony");
        PROBES.put("inmobi", "com.inmobi.sdk.InMobiSdk");
        PROBES.put("inneractive", "com.fyber.inneractive.sdk.external.InneractiveAdManager");
        PROBES.put("ironsrc", "com.ironsource.mediationsdk.IronSource");
        PROBES.put("mobvista", "com.mintegral.msdk.MIntegralSDK");
        PROBES.put("tapjoy", "com.tapjoy.Tapjoy");
        PROBES.put("unityads", "com.unity3d.ads.UnityAds");
        PROBES.put("vungle", "com.vungle.warren.Vungle");
        PROBES.put("nvungle", "com.vungle.warren.Vungle");
        PROBES.put("chartboost", "com.chartboost.sdk.Chartboost");
        PROBES.put("upltv", "com.up.ads.UPAdsSdk");
        PROBES.put("fineadboost", "com.sellevio.utils.adboost.InterstitialAd");
        PROBES.put("fine_data", "com.sellevio.utils.data.DataAgent");
    }

    private SdkPresenceChecker() {
    }

    public static synchronized boolean isPresent(String name) {
        if (name == null) {
            return false;
        }
        Boolean known = RESULTS.get(name);
        if (known == null) {
            String cls = PROBES.get(name);
            known = cls != null && classExists(cls);
            RESULTS.put(name, known);
        }
        return known;
    }

    public static boolean hasSdk(String name) {
        return isPresent(name);
    }

    public static boolean isAvailable(String name) {
        return isPresent(name);
    }

    public static boolean isEnabled(String name) {
        return isPresent(name);
    }

    private static boolean classExists(String cls) {
        try {
            Class.forName(cls, false, SdkPresenceChecker.class.getClassLoader());
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
