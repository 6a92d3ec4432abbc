package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Part of the Facebook Audience Network stand-in (an outside ad service): how its ads answer. A
 * load fills when the ad was given a placement id, a load from a bid fills when the payload is one
 * that the bidding kit's stand-in handed out; everything is reported on the main thread.
 */
final class StandInAds {
    /** Start of the payloads that com.facebook.bidding.FBAdBidResponse hands out. */
    static final String BID_PAYLOAD_PREFIX = "fbbid:";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    static void post(Runnable task) {
        MAIN.post(task);
    }

    static boolean canFill(String placementId) {
        return !TextUtils.isEmpty(placementId);
    }

    static boolean canFillFromBid(String placementId, String payload) {
        return canFill(placementId) && payload != null && payload.startsWith(BID_PAYLOAD_PREFIX);
    }

    static AdError noFill() {
        return new AdError(AdError.NO_FILL_ERROR_CODE, "No fill");
    }
}
