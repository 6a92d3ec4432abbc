package com.sellevio.utils.nads.fbidding;

import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.sellevio.utils.plugin.GdprManager;

/**
 * Hands each bid response to a BidResponseTask run on GdprManager.activity's UI thread.
 */
class BidResponseHandler implements FBAdBidRequest.BidResponseCallback {
    final FbiddingNativeLoader owner;

    BidResponseHandler(FbiddingNativeLoader owner) {
        this.owner = owner;
    }

    @Override
    public void handleBidResponse(FBAdBidResponse fbAdBidResponse) {
        GdprManager.activity.runOnUiThread(new BidResponseTask(this, fbAdBidResponse));
    }
}
