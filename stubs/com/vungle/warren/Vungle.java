/*
 * Loaded placements are one static set shared by all callers: a load adds the id, and playAd or
 * getNativeAd removes it, so each load allows one play; the AdConfig is ignored and consent only
 * logs.
 */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Vungle SDK (an outside ad network). init() succeeds on the main thread when
 * given an app id; a load reports loaded on the main thread (an error before init); a play reports
 * start, then end (completed); a native ad is a plain view that shows until it is finished.
 */
public class Vungle {

    public enum Consent {OPTED_IN, OPTED_OUT}

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = new HashSet<>();
    private static Context context;
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(final String appId, Context appContext, final InitCallback callback) {
        context = appContext;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                initialized = appId != null && !appId.isEmpty();
                if (initialized) callback.onSuccess();
                else callback.onError(new VungleException(VungleException.NO_APP_ID));
            }
        });
    }

    public static void updateConsentStatus(Consent consent, String consentVersion) {
        Log.i("Vungle", "updateConsentStatus " + consent + " " + consentVersion);
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    callback.onError(placementId, new VungleException(VungleException.VUNGLE_NOT_INTIALIZED));
                    return;
                }
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return initialized && loaded.contains(placementId);
    }

    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        final boolean ready = canPlayAd(placementId);
        loaded.remove(placementId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    callback.onError(placementId, new VungleException(VungleException.AD_UNABLE_TO_PLAY));
                    return;
                }
                callback.onAdStart(placementId);
                callback.onAdEnd(placementId, true, false);
            }
        });
    }

    public static VungleNativeAd getNativeAd(final String placementId, final PlayAdCallback callback) {
        if (!canPlayAd(placementId)) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(placementId, new VungleException(VungleException.AD_UNABLE_TO_PLAY));
                }
            });
            // Callers get null here and learn the reason only from the later onError on the main
            // thread.
            return null;
        }
        loaded.remove(placementId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdStart(placementId);
            }
        });
        return new VungleNativeAd(context, placementId, callback);
    }
}
