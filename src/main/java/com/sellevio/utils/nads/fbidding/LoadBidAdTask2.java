/*
 * Builds a native ad for one bid's placement and binds a BidAdListener to that bid. It then
 * reports the start to the owner's callback and loads the ad from the bid payload;
 * FbiddingNativeLoader.setContent posts it to GdprManager.handler.
 */
package com.sellevio.utils.nads.fbidding;

import com.facebook.ads.NativeAd;
import com.sellevio.utils.nads.model.BidCacheEntry;
import com.sellevio.utils.plugin.AppInitializer;

class LoadBidAdTask2 implements Runnable {
    final FbiddingNativeLoader owner;
    final BidCacheEntry bid;

    LoadBidAdTask2(FbiddingNativeLoader owner, BidCacheEntry bid) {
        this.owner = owner;
        this.bid = bid;
    }

    @Override
    public void run() {
        NativeAd newNativeAd = new NativeAd(AppInitializer.application, this.bid.bidResponse.getPlacementId());
        newNativeAd.setAdListener(owner.new BidAdListener(this.bid));
        this.owner.callback.onAdStartLoad(this.owner.ad);
        newNativeAd.loadAdFromBid(this.bid.bidResponse.getPayload());
    }
}
