package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the AdColony SDK (an outside ad network). configure() keeps the zones it is given;
 * a request for one of them fills on the main thread, a request for any other zone is not filled.
 * A zone requested right after a reward listener is set is a rewarded zone: its shows pay a reward.
 */
public class AdColony {

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static AdColonyRewardListener rewardListener;
    private static final Set<String> zones = new HashSet<>();
    private static final Set<String> rewardedZones = new HashSet<>();
    private static boolean rewardListenerSet;
    private static Context context;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        if (activity == null || appId == null || appId.isEmpty()) return false;
        context = activity.getApplicationContext();
        zones.addAll(Arrays.asList(zoneIds));
        Log.i("AdColony", "configure " + appId + " zones " + zones);
        return true;
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        rewardListenerSet = true;
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        if (rewardListenerSet) rewardedZones.add(zoneId);
        rewardListenerSet = false;
        final boolean rewarded = rewardedZones.contains(zoneId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (zones.contains(zoneId)) {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, rewarded, listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                }
            }
        });
        return true;
    }

    public static boolean requestNativeAdView(final String zoneId, final AdColonyNativeAdViewListener listener, AdColonyAdSize size) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (zones.contains(zoneId) && context != null) {
                    listener.onRequestFilled(new AdColonyNativeAdView(context, zoneId));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                }
            }
        });
        return true;
    }
}
