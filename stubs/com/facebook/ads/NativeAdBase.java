package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Facebook Audience Network's native ads (an outside ad service): a load reports
 * loaded with plain texts (no fill without a placement id); registering views paints the icon and
 * media areas, reports the impression, and turns taps on the clickable views into clicks.
 */
public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        ALL
    }

    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private final List<View> registeredViews = new ArrayList<>();

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(StandInAds.canFill(placementId));
    }

    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        loadAd();
    }

    public void loadAdFromBid(String bidPayload) {
        load(StandInAds.canFillFromBid(placementId, bidPayload));
    }

    private void load(final boolean fill) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded(NativeAdBase.this);
                    listener.onMediaDownloaded(NativeAdBase.this);
                } else {
                    listener.onError(NativeAdBase.this, StandInAds.noFill());
                }
            }
        });
    }

    /** Marks the ad filled without a report (NativeAdsManager loads its ads this way). */
    void fill() {
        loaded = true;
    }

    public String getAdvertiserName() {
        return loaded ? "Facebook advertiser" : null;
    }

    public String getAdBodyText() {
        return loaded ? "A sample ad for placement " + placementId : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Install Now" : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Sponsored" : null;
    }

    public String getAdIcon() {
        return loaded ? "icon" : null;
    }

    void register(View adView, View mediaView, View iconView, List<View> clickableViews) {
        unregisterView();
        if (mediaView != null) {
            mediaView.setBackgroundColor(Color.rgb(0x8b, 0x9d, 0xc3));
        }
        if (iconView != null) {
            iconView.setBackgroundColor(Color.rgb(0x3b, 0x59, 0x98));
        }
        List<View> views = clickableViews != null ? clickableViews : new ArrayList<View>();
        for (View view : views) {
            if (view == null) {
                continue;
            }
            registeredViews.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(NativeAdBase.this);
                    }
                }
            });
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoggingImpression(NativeAdBase.this);
                }
            }
        });
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    /** Drops the ad: it is no longer loaded, its views are let go and it reports nothing more. */
    public void destroy() {
        unregisterView();
        loaded = false;
        listener = null;
    }
}
