/*
 * Nothing is fetched or displayed; the context is ignored, callbacks are skipped without a
 * listener, and each show uses up one preload, so a repeated show reports failure.
 */
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mintegral.msdk.MIntegralSDK;

import java.util.Map;

/**
 * Stand-in for Mintegral's interstitial (an outside ad network): a preload reports loaded on the
 * main thread (fails before init or without a unit id); a show reports shown, then closed.
 */
public class MTGInterstitialHandler {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Object unitId;
    private InterstitialListener listener;
    private boolean loaded;

    public MTGInterstitialHandler(Context context, Map<String, Object> properties) {
        unitId = properties.get("unit_id");
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (!MIntegralSDK.initialized || unitId == null || String.valueOf(unitId).isEmpty()) {
                    listener.onInterstitialLoadFail("no ads available");
                } else {
                    loaded = true;
                    listener.onInterstitialLoadSuccess();
                }
            }
        });
    }

    public void show() {
        final boolean ready = loaded;
        loaded = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (!ready) {
                    listener.onInterstitialShowFail("no ad to show");
                    return;
                }
                listener.onInterstitialShowSuccess();
                listener.onInterstitialClosed();
            }
        });
    }
}
