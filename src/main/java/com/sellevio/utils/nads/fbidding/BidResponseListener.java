/*
 * Receives each bid response from the Facebook bidding SDK for its FbiddingInterstitial owner and
 * hands it to a BidResponseTask2 run on the activity's UI thread.
 */
package com.sellevio.utils.nads.fbidding;

import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.sellevio.utils.plugin.GdprManager;

class BidResponseListener implements FBAdBidRequest.BidResponseCallback {
    final FbiddingInterstitial owner;

    BidResponseListener(FbiddingInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void handleBidResponse(FBAdBidResponse response) {
        // 切回主线程处理回执
        GdprManager.activity.runOnUiThread(new BidResponseTask2(this, response));
    }
}
