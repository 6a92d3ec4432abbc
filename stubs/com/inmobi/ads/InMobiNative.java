package com.inmobi.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.listeners.NativeAdEventListener;

/**
 * Stand-in for the InMobi SDK's native ad (an outside ad service): a load answers on the main
 * thread (fails before the SDK's init or for a placement id of 0); the primary view is a plain
 * coloured view whose creation reports an impression; a click is reported and written to the
 * Android log.
 */
public class InMobiNative {
    /** The older callback interface. */
    public interface NativeAdListener {
        void onAdLoadSucceeded(InMobiNative ad);
        void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status);
        void onAdFullScreenDismissed(InMobiNative ad);
        void onAdFullScreenWillDisplay(InMobiNative ad);
        void onAdFullScreenDisplayed(InMobiNative ad);
        void onUserWillLeaveApplication(InMobiNative ad);
        void onAdImpressed(InMobiNative ad);
        void onAdClicked(InMobiNative ad);
        void onMediaPlaybackComplete(InMobiNative ad);
        void onAdStatusChanged(InMobiNative ad);
        void onUserSkippedMedia(InMobiNative ad);
    }

    private final long placementId;
    private final NativeAdEventListener listener;
    private boolean ready;

    public InMobiNative(Activity activity, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public InMobiNative(Activity activity, long placementId, final NativeAdListener old) {
        this(activity, placementId, new NativeAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiNative ad) { old.onAdLoadSucceeded(ad); }
            @Override
            public void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status) { old.onAdLoadFailed(ad, status); }
            @Override
            public void onAdImpressed(InMobiNative ad) { old.onAdImpressed(ad); }
            @Override
            public void onAdClicked(InMobiNative ad) { old.onAdClicked(ad); }
        });
    }

    public void setDownloaderEnabled(boolean enabled) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InMobiAdRequestStatus failure = InMobiAdRequestStatus.check(placementId);
                ready = failure == null;
                if (failure != null) {
                    listener.onAdLoadFailed(InMobiNative.this, failure);
                } else {
                    listener.onAdLoadSucceeded(InMobiNative.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Fixed texts here, whereas the InMobi SDK returns the loaded ad's own title, description,
     * call to action and icon.
     */
    public String getAdTitle() {
        return "InMobi native ad";
    }

    public String getAdDescription() {
        return "A native ad served by the InMobi stand-in";
    }

    public String getAdCtaText() {
        return "Install";
    }

    public String getAdIconUrl() {
        return "https://res.example/res/1/icon.png";
    }

    /**
     * Ignores convertView and parent and builds a new plain view on each call, unlike the InMobi
     * SDK, which builds the ad's media view and can reuse convertView.
     */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, width * 9 / 16));
        view.setBackgroundColor(Color.rgb(0x15, 0x65, 0xc0));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdImpressed(InMobiNative.this);
            }
        });
        return view;
    }

    /**
     * Only logs and reports the click, whereas the InMobi SDK also opens the landing page.
     */
    public void reportAdClickAndOpenLandingPage() {
        Log.i("InMobiNative", "landing page of placement " + placementId);
        listener.onAdClicked(this);
    }

    /** Drops the ad: it is no longer ready. */
    public void destroy() {
        ready = false;
    }
}
