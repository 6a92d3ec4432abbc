/*
 * Receives each response from FBAdBidRequest.getFBBid and moves its handling onto the activity's
 * UI thread, wrapped in a BidResponseTask.
 */
package com.sellevio.utils.nads.fbidding;

import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.sellevio.utils.plugin.GdprManager;

class BidResponseHandler implements FBAdBidRequest.BidResponseCallback {
    final FbiddingBanner owner;

    BidResponseHandler(FbiddingBanner framebanner) {
        this.owner = framebanner;
    }

    @Override
    public void handleBidResponse(FBAdBidResponse fbAdBidResponse) {
        GdprManager.activity.runOnUiThread(new BidResponseTask(this, fbAdBidResponse));
    }

}
