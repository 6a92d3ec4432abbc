package com.facebook.bidding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Facebook Audience Network's bidding kit (an outside ad service). A bid request
 * answers on the main thread with one bid whose price comes from the placement id it is given: the
 * number after its last '_' ("1001_250" bids 250). A placement id without such a number gets no
 * bid (a failed response).
 */
public class FBAdBidRequest {
    public interface BidResponseCallback {
        void handleBidResponse(FBAdBidResponse response);
    }

    private final String appId;
    private final String placementId;
    private final FBAdBidFormat format;
    private String platformId;

    public FBAdBidRequest(Context context, String appId, String placementId, FBAdBidFormat format) {
        this.appId = appId;
        this.placementId = placementId;
        this.format = format;
    }

    public FBAdBidRequest withPlatformId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    public void getFBBid(final BidResponseCallback callback) {
        final FBAdBidResponse response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.handleBidResponse(response);
            }
        });
    }

    private FBAdBidResponse answer() {
        int cut = placementId == null ? -1 : placementId.lastIndexOf('_');
        if (cut >= 0) {
            try {
                double price = Double.parseDouble(placementId.substring(cut + 1));
                if (price >= 0) {
                    return FBAdBidResponse.bid(placementId, price, format);
                }
            } catch (NumberFormatException e) {
                // no price: no bid
            }
        }
        return FBAdBidResponse.noBid(placementId, "No bid for placement " + placementId);
    }
}
