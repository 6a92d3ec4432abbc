package com.sellevio.utils.adboost.util;

import com.sellevio.utils.adboost.model.SelfAdData;
import com.sellevio.utils.data.DataAgent;

/**
 * Reports a house ad's events (show, click, close) with the promoted app and the creative shown.
 */
public final class AdTracker {

    private AdTracker() {
    }

    public static void track(String type, String page, String action, SelfAdData ad) {
        if (ad == null) return;
        DataAgent.trackAdEvent(type, action, ad.pkgname, page, "adboost", ad.res);
    }
}
