package com.sellevio.utils.nads.fbidding;

import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.sellevio.utils.plugin.GdprManager;

/**
 * Hands each bid response to a BidResponseTask3 run on GdprManager.activity's UI thread.
 */
class BidResponseHandler2 implements FBAdBidRequest.BidResponseCallback {
    final FbiddingNativeLoader owner;

    BidResponseHandler2(FbiddingNativeLoader owner) {
        this.owner = owner;
    }

    @Override
    public void handleBidResponse(FBAdBidResponse fbAdBidResponse) {
        GdprManager.activity.runOnUiThread(new BidResponseTask3(this, fbAdBidResponse));
    }
}
