package com.appnext.appnextsdk.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

/**
 * Stand-in for Appnext's native ads API (an outside ad network): a request answers on the main
 * thread with as many plain ads as it asks for, or an error without a placement id.
 */
public class AppnextAPI {

    public interface AppnextAdListener {
        void onAdsLoaded(ArrayList<AppnextAd> ads);

        void onError(String error);
    }

    private final String placementId;
    private AppnextAdListener listener;

    public AppnextAPI(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AppnextAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(final AppnextAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError("No Ads");
                    return;
                }
                ArrayList<AppnextAd> ads = new ArrayList<>();
                for (int i = 0; i < request.count; i++) ads.add(new AppnextAd(placementId, i));
                listener.onAdsLoaded(ads);
            }
        });
    }

    public void adClicked(AppnextAd ad) {
        Log.i("AppnextAPI", "adClicked " + ad.getAdTitle());
    }

    public void adImpression(AppnextAd ad) {
        Log.i("AppnextAPI", "adImpression " + ad.getAdTitle());
    }
}
