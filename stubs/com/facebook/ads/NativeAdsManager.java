package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Facebook Audience Network's native ads manager (an outside ad service): a load fills
 * the requested number of native ads (an error without a placement id) and hands them out in turn.
 */
public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private final Context context;
    private final String placementId;
    private final int count;
    private final List<NativeAd> ads = new ArrayList<>();
    private int next;
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                ads.clear();
                next = 0;
                // Fill rests only on a non-empty placement id, with no request to Audience
                // Network's servers, and every ad gets the same fixed texts.
                boolean fill = !TextUtils.isEmpty(placementId);
                for (int i = 0; fill && i < count; i++) {
                    NativeAd ad = new NativeAd(context, placementId);
                    ad.fill();
                    ads.add(ad);
                }
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdsLoaded();
                } else {
                    listener.onAdError(StandInAds.noFill());
                }
            }
        });
    }

    public NativeAd nextNativeAd() {
        if (ads.isEmpty()) {
            return null;
        }
        NativeAd ad = ads.get(next % ads.size());
        next++;
        return ad;
    }
}
