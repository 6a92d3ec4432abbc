package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for Google Mobile Ads' rewarded video (outside SDK). loadAd reports loaded on the main
 * thread (no fill without an ad unit id); show plays at once: opened, started, completed, the
 * reward, then closed.
 */
public class RewardedVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private String adUnitId;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        this.adUnitId = adUnitId;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (TextUtils.isEmpty(adUnitId)) {
                    Log.i("AdMobStub", "rewarded video: no fill (no ad unit id)");
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                }
                loaded = true;
                Log.i("AdMobStub", "rewarded video loaded: " + adUnitId);
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    /**
     * This stub shows no video: every callback, the reward included, arrives within two
     * main-thread turns, unlike the Google Mobile Ads SDK, which plays a full-screen video first.
     */
    public void show() {
        if (!loaded) {
            Log.i("AdMobStub", "rewarded video: show before load, ignored");
            return;
        }
        loaded = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                Log.i("AdMobStub", "rewarded video shown: " + adUnitId);
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        listener.onRewardedVideoCompleted();
                        Log.i("AdMobStub", "rewarded video reward, then closed: " + adUnitId);
                        listener.onRewarded(new RewardItem());
                        listener.onRewardedVideoAdClosed();
                    }
                });
            }
        });
    }

    /**
     * Does nothing here, while the Google Mobile Ads SDK pauses the ad.
     */
    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
    }
}
