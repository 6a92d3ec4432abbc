package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' interstitial (outside SDK). loadAd reports loaded on the main
 * thread (no fill without an ad unit id); show reports opened, then closed.
 */
public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    Log.i("AdMobStub", "interstitial: no fill (no ad unit id)");
                    if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                }
                loaded = true;
                Log.i("AdMobStub", "interstitial loaded: " + adUnitId);
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            Log.i("AdMobStub", "interstitial: show before load, ignored");
            return;
        }
        loaded = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                Log.i("AdMobStub", "interstitial shown: " + adUnitId);
                if (listener != null) listener.onAdOpened();
                // Closed follows opened on the next main-thread turn with no user action, whereas
                // a real interstitial reports closed only when the user dismisses the full-screen
                // ad.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("AdMobStub", "interstitial closed: " + adUnitId);
                        if (listener != null) listener.onAdClosed();
                    }
                });
            }
        });
    }
}
