package com.sellevio.utils.ads.adapter.upltv;

import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.GdprManager;
import com.up.ads.UPAdsSdk;

/**
 * The UPLTV SDK of the ads pipeline: initialised with the app key of the video's id
 * (appKey_placement) before the video is cached, and told of the activity's create.
 */
public class UpltvSdk {

    /** Initialises the SDK unless it is; without the video's id there is no key to do it with. */
    public static void init() {
        if (UPAdsSdk.isInitialized()) {
            return;
        }
        AdData adData = UpltvVideoAd.getInstance().adData;
        String[] ids = UpltvVideoAd.getInstance().checkId() ? adData.adId.split("_") : new String[0];
        if (ids.length < 2) {
            if (Logger.isDebug()) {
                Logger.debug("UPLTV init: no app key in " + adData);
            }
            return;
        }
        UPAdsSdk.init(GdprManager.activity, ids[0]);
    }

    public static void onActivityCreate() {
        if (GdprManager.activity != null) {
            UPAdsSdk.onCreate(GdprManager.activity);
        }
    }
}
