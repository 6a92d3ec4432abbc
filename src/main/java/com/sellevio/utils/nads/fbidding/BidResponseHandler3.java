/*
 * Receives bid answers for one video adapter and passes each, with this handler, to
 * HandleBidResponseTask on the UI thread.
 */
package com.sellevio.utils.nads.fbidding;

import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.sellevio.utils.plugin.GdprManager;

/**
 * bidding回执回调处理
 */
class BidResponseHandler3 implements FBAdBidRequest.BidResponseCallback {
    /**
     * The adapter whose lists the posted task updates.
     */
    final FbiddingVideoAdapter adapter;

    BidResponseHandler3(FbiddingVideoAdapter a) {
        this.adapter = a;
    }

    @Override
    public void handleBidResponse(FBAdBidResponse res) {
        GdprManager.activity.runOnUiThread(new HandleBidResponseTask(this, res));
    }
}
