package com.up.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for a UPLTV rewarded video (an outside ad service): a load answers on the main thread,
 * loaded once the SDK is initialised and a placement is given, failed before the init or without
 * one; a show of a loaded video reports shown, the reward, then closed.
 */
public class UPVideoAd {

    public interface Listener {
        void onLoaded(UPVideoAd ad);

        void onLoadFailed(UPVideoAd ad, String error);

        void onShown(UPVideoAd ad);

        void onRewarded(UPVideoAd ad);

        void onClosed(UPVideoAd ad);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String placement;
    private final Listener listener;
    private boolean loaded;

    public UPVideoAd(String placement, Listener listener) {
        this.placement = placement;
        this.listener = listener;
    }

    public void load() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                loaded = UPAdsSdk.isInitialized() && !TextUtils.isEmpty(placement);
                if (loaded) {
                    listener.onLoaded(UPVideoAd.this);
                } else {
                    listener.onLoadFailed(UPVideoAd.this, UPAdsSdk.isInitialized() ? "no placement" : "sdk not initialized");
                }
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onShown(UPVideoAd.this);
                listener.onRewarded(UPVideoAd.this);
                listener.onClosed(UPVideoAd.this);
            }
        });
    }
}
