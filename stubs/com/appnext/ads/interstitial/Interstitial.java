/*
 * Imitates Appnext's interstitial without network or display: loadAd fills whenever a placement id
 * is set, and showAd posts opened then closed at once instead of showing an ad.
 */
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

/**
 * Stand-in for Appnext's interstitial (an outside ad network): a load reports loaded on the main
 * thread (no fill without a placement id); a show reports opened, then closed.
 */
public class Interstitial {

    private final String placementId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnAdLoaded onLoaded;
    private OnAdOpened onOpened;
    private OnAdClicked onClicked;
    private OnAdClosed onClosed;
    private OnAdError onError;
    private boolean loaded;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded c) { onLoaded = c; }

    public void setOnAdOpenedCallback(OnAdOpened c) { onOpened = c; }

    /**
     * Never called in this stub, unlike Appnext, which reports user taps.
     */
    public void setOnAdClickedCallback(OnAdClicked c) { onClicked = c; }

    public void setOnAdClosedCallback(OnAdClosed c) { onClosed = c; }

    public void setOnAdErrorCallback(OnAdError c) { onError = c; }

    public void loadAd() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    if (onError != null) onError.adError("No Ads");
                } else {
                    loaded = true;
                    if (onLoaded != null) onLoaded.adLoaded(placementId);
                }
            }
        });
    }

    public void showAd() {
        if (!loaded) {
            if (onError != null) onError.adError("Ad not ready");
            return;
        }
        loaded = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onOpened != null) onOpened.adOpened();
                if (onClosed != null) onClosed.onAdClosed();
            }
        });
    }

    public void destroy() {
        loaded = false;
    }
}
