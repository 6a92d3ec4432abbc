package com.sellevio.utils.ads.adapter.chartboost;

import android.app.Activity;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostAd;
import com.sellevio.utils.ads.adapter.AdLoadInfo;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.GdprManager;

/**
 * The Chartboost SDK of the ads pipeline. Its ad ids have the form appId_appSignature_location;
 * the SDK starts with the app id and signature of the first id an ad has loaded with, and is
 * told of the activity's create, start and stop.
 */
public class ChartboostSdk {

    static String appId = "";
    static String appSignature = "";

    /** Starts the SDK unless it has started; until an ad has read its id there is nothing to start with. */
    public static void init(Activity activity) {
        if (Chartboost.isStarted()) {
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            if (Logger.isDebug()) {
                Logger.debug("Chartboost init: no app id yet");
            }
            return;
        }
        Chartboost.start(activity, appId, appSignature);
    }

    public static void onActivityCreate(Activity activity) {
        Chartboost.onCreate(activity);
    }

    public static void onActivityStart(Activity activity) {
        Chartboost.onStart(activity);
    }

    public static void onActivityStop(Activity activity) {
        Chartboost.onStop(activity);
    }

    /**
     * Caches an ad at the location of the owner's id, starting the SDK first when it has not; its
     * events go to the owner's listener. Returns null when the id lacks one of its three parts.
     */
    static ChartboostAd load(final AdLoadInfo owner, boolean rewarded) {
        String[] ids = owner.checkId() ? owner.adData.adId.split("_") : new String[0];
        if (ids.length < 3) {
            if (Logger.isDebug()) {
                Logger.debug("Chartboost " + owner.adData + " checkId error");
            }
            owner.loading = false;
            return null;
        }
        appId = ids[0];
        appSignature = ids[1];
        init(GdprManager.activity);
        ChartboostAd ad = new ChartboostAd(ids[2], rewarded, new ChartboostAd.Listener() {
            @Override
            public void onCached(ChartboostAd ad) {
                owner.loading = false;
                owner.listener.onAdLoadSucceeded(owner.adData);
            }

            @Override
            public void onCacheFailed(ChartboostAd ad, String error) {
                owner.loading = false;
                owner.listener.onAdNoFound(owner.adData);
                owner.listener.onAdError(owner.adData, "Chartboost " + owner.adData.type + ",error:" + error, null);
            }

            @Override
            public void onShown(ChartboostAd ad) {
                owner.listener.onAdShow(owner.adData);
            }

            @Override
            public void onRewarded(ChartboostAd ad, int reward) {
                owner.listener.onRewarded(owner.adData);
            }

            @Override
            public void onClosed(ChartboostAd ad) {
                owner.listener.onAdClosed(owner.adData);
            }
        });
        owner.listener.onAdStartLoad(owner.adData);
        ad.cache();
        return ad;
    }
}
