package com.chartboost.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for a Chartboost ad at a location (an outside ad service): a cache answers on the main
 * thread, cached once the SDK has started and a location is given, failed before the start or
 * without one; a show of a cached ad reports shown, then (a rewarded one) the reward, then closed.
 */
public class ChartboostAd {

    public interface Listener {
        void onCached(ChartboostAd ad);

        void onCacheFailed(ChartboostAd ad, String error);

        void onShown(ChartboostAd ad);

        void onRewarded(ChartboostAd ad, int reward);

        void onClosed(ChartboostAd ad);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String location;
    private final boolean rewarded;
    private final Listener listener;
    private boolean cached;

    public ChartboostAd(String location, boolean rewarded, Listener listener) {
        this.location = location;
        this.rewarded = rewarded;
        this.listener = listener;
    }

    public void cache() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cached = Chartboost.isStarted() && !TextUtils.isEmpty(location);
                if (cached) {
                    listener.onCached(ChartboostAd.this);
                } else {
                    listener.onCacheFailed(ChartboostAd.this, Chartboost.isStarted() ? "no location" : "sdk not started");
                }
            }
        });
    }

    public boolean isCached() {
        return cached;
    }

    public void show() {
        if (!cached) return;
        cached = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onShown(ChartboostAd.this);
                if (rewarded) listener.onRewarded(ChartboostAd.this, 1);
                listener.onClosed(ChartboostAd.this);
            }
        });
    }
}
