/*
 * Imitates Appnext's rewarded video without network or playback: loadAd fills whenever a placement
 * id is set, and showAd posts opened, ended and closed at once instead of playing a video.
 */
package com.appnext.ads.fullscreen;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;

/**
 * Stand-in for Appnext's rewarded video (an outside ad network): a load reports loaded on the
 * main thread (no fill without a placement id); a show reports opened, video ended, then closed.
 */
public class RewardedVideo {

    private final String placementId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnAdLoaded onLoaded;
    private OnAdOpened onOpened;
    private OnAdClicked onClicked;
    private OnAdClosed onClosed;
    private OnAdError onError;
    private OnVideoEnded onEnded;
    private boolean loaded;

    public RewardedVideo(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded c) { onLoaded = c; }

    public void setOnAdOpenedCallback(OnAdOpened c) { onOpened = c; }

    /**
     * Stored but never called in this stub, unlike Appnext, which reports user taps.
     */
    public void setOnAdClickedCallback(OnAdClicked c) { onClicked = c; }

    public void setOnAdClosedCallback(OnAdClosed c) { onClosed = c; }

    public void setOnAdErrorCallback(OnAdError c) { onError = c; }

    public void setOnVideoEndedCallback(OnVideoEnded c) { onEnded = c; }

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

    public boolean isAdLoaded() {
        return loaded;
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
                if (onEnded != null) onEnded.videoEnded();
                if (onClosed != null) onClosed.onAdClosed();
            }
        });
    }

    public void destroy() {
        loaded = false;
    }
}
