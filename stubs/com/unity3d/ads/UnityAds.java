package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Unity Ads SDK (an outside ad network). After initialize() with a game id every
 * placement is ready (Unity Ads loads them by itself); a show reports start, then finish
 * (completed) on the main thread, and the placement is ready again.
 */
public class UnityAds {

    public enum FinishState {ERROR, SKIPPED, COMPLETED}

    public enum UnityAdsError {NOT_INITIALIZED, SHOW_ERROR}

    public enum PlacementState {READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL}

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> showing = new HashSet<>();
    private static IUnityAdsListener listener;
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        initialized = gameId != null && !gameId.isEmpty();
        Log.i("UnityAds", "initialize " + gameId + " initialized=" + initialized);
    }

    public static boolean isReady(String placementId) {
        return initialized && !showing.contains(placementId);
    }

    public static boolean isReady() {
        return isReady("");
    }

    public static void show(Activity activity) {
        show(activity, "");
    }

    public static void show(Activity activity, final String placementId) {
        final boolean ready = isReady(placementId);
        if (ready) showing.add(placementId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (!ready) {
                    listener.onUnityAdsError(initialized ? UnityAdsError.SHOW_ERROR : UnityAdsError.NOT_INITIALIZED, "placement not ready: " + placementId);
                    return;
                }
                listener.onUnityAdsStart(placementId);
                showing.remove(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                listener.onUnityAdsReady(placementId);
            }
        });
    }
}
