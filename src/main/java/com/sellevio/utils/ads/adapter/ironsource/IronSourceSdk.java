package com.sellevio.utils.ads.adapter.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.nads.ironsource.IronSourceManager;

/**
 * The IronSource SDK for the ads pipeline: nads's IronSourceManager does the work.
 */
public final class IronSourceSdk {

    private IronSourceSdk() {
    }

    /** Initialises the SDK with the app id of the ad id ("appId_instanceId"). */
    public static void loadAd(String adId) {
        if (!TextUtils.isEmpty(adId)) {
            AdConfig2.getInstance().ironsrcAppId = adId.split("_")[0];
        }
        IronSourceManager.init();
    }

    public static void onActivityCreate(Activity activity) {
        IronSourceManager.init();
    }

    /** The activity comes to the front. */
    public static void onActivityStart(Activity activity) {
        IronSourceManager.onResume(activity);
    }
}
