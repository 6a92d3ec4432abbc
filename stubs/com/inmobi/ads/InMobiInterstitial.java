package com.inmobi.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the InMobi SDK's full-screen ad (an outside ad service; interstitial and rewarded
 * video): a load answers on the main thread (fails before the SDK's init or for a placement id of
 * 0); a show of a loaded ad reports will display, displayed, rewards unlocked, then dismissed.
 */
public class InMobiInterstitial {
    /** The older callback interface. */
    public interface InterstitialAdListener2 {
        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);
        void onAdReceived(InMobiInterstitial ad);
        void onAdLoadSucceeded(InMobiInterstitial ad);
        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);
        void onAdDisplayFailed(InMobiInterstitial ad);
        void onAdWillDisplay(InMobiInterstitial ad);
        void onAdDisplayed(InMobiInterstitial ad);
        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);
        void onAdDismissed(InMobiInterstitial ad);
        void onUserLeftApplication(InMobiInterstitial ad);
    }

    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Activity activity, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public InMobiInterstitial(Activity activity, long placementId, final InterstitialAdListener2 old) {
        this(activity, placementId, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) { old.onAdLoadFailed(ad, status); }
            @Override
            public void onAdReceived(InMobiInterstitial ad) { old.onAdReceived(ad); }
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial ad) { old.onAdLoadSucceeded(ad); }
            @Override
            public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) { old.onAdRewardActionCompleted(ad, rewards); }
            @Override
            public void onAdWillDisplay(InMobiInterstitial ad) { old.onAdWillDisplay(ad); }
            @Override
            public void onAdDisplayed(InMobiInterstitial ad) { old.onAdDisplayed(ad); }
            @Override
            public void onAdDismissed(InMobiInterstitial ad) { old.onAdDismissed(ad); }
        });
    }

    /**
     * Fetches nothing from InMobi's servers; success hangs only on the SDK's init and the
     * placement id.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InMobiAdRequestStatus failure = InMobiAdRequestStatus.check(placementId);
                if (failure != null) {
                    ready = false;
                    listener.onAdLoadFailed(InMobiInterstitial.this, failure);
                    return;
                }
                ready = true;
                listener.onAdReceived(InMobiInterstitial.this);
                listener.onAdLoadSucceeded(InMobiInterstitial.this);
            }
        });
    }

    /**
     * Shows no full-screen ad: all four callbacks, with a fixed reward map, run in one main-thread
     * turn, unlike the InMobi SDK, which opens an ad screen and dismisses it when the user closes
     * it.
     */
    public void show() {
        if (!ready) return;
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdWillDisplay(InMobiInterstitial.this);
                listener.onAdDisplayed(InMobiInterstitial.this);
                Map<Object, Object> rewards = new HashMap<Object, Object>();
                rewards.put("reward", 1);
                listener.onRewardsUnlocked(InMobiInterstitial.this, rewards);
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
    }
}
