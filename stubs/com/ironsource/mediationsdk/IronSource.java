package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the IronSource SDK in demand-only mode (an outside ad network). After init, a
 * rewarded video is available for every instance (IronSource loads them by itself); an
 * interstitial load reports ready on the main thread. A show reports opened, shown (interstitial)
 * or the reward (rewarded video), then closed. Before init nothing loads.
 */
public class IronSource {

    public enum AD_UNIT {INTERSTITIAL, REWARDED_VIDEO}

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> readyInterstitials = new HashSet<>();
    private static final Set<String> playingVideos = new HashSet<>();
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener videoListener;
    private static boolean initialized;

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        videoListener = listener;
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Only checks that the app key is non-empty, whereas the IronSource SDK contacts its servers
     * to set up the ad units.
     */
    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... units) {
        initialized = appKey != null && !appKey.isEmpty();
        Log.i("IronSource", "initISDemandOnly " + appKey + " initialized=" + initialized);
    }

    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener == null) return;
                if (initialized) {
                    readyInterstitials.add(instanceId);
                    interstitialListener.onInterstitialAdReady(instanceId);
                } else {
                    interstitialListener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(510, "not initialized"));
                }
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(final String instanceId) {
        final boolean ready = readyInterstitials.remove(instanceId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener == null) return;
                if (!ready) {
                    interstitialListener.onInterstitialAdShowFailed(instanceId, new IronSourceError(509, "no ads to show"));
                    return;
                }
                interstitialListener.onInterstitialAdOpened(instanceId);
                interstitialListener.onInterstitialAdShowSucceeded(instanceId);
                interstitialListener.onInterstitialAdClosed(instanceId);
            }
        });
    }

    /**
     * Any instance counts as available after init with no load, unlike the IronSource SDK, which
     * answers from videos it has loaded.
     */
    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return initialized && !playingVideos.contains(instanceId);
    }

    /**
     * No video plays: opened, rewarded and closed arrive in one main-thread turn rather than as
     * the user watches.
     */
    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        final boolean available = isISDemandOnlyRewardedVideoAvailable(instanceId);
        if (available) playingVideos.add(instanceId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (videoListener == null) return;
                if (!available) {
                    videoListener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(509, "no ads to show"));
                    return;
                }
                videoListener.onRewardedVideoAdOpened(instanceId);
                videoListener.onRewardedVideoAdRewarded(instanceId, new Placement());
                videoListener.onRewardedVideoAdClosed(instanceId);
                playingVideos.remove(instanceId);
                videoListener.onRewardedVideoAvailabilityChanged(instanceId, true);
            }
        });
    }

    /**
     * Empty here, while the IronSource SDK uses these lifecycle calls to track the activity.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
