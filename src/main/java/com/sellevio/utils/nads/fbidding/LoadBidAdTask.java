/*
 * Creates an InterstitialAd for a bid's placement and attaches a BidAdListener bound to that bid.
 * It then reports the load start to the owner's callback and loads the ad from the bid's payload.
 */
package com.sellevio.utils.nads.fbidding;

import com.facebook.ads.InterstitialAd;
import com.sellevio.utils.nads.model.BidCacheEntry;
import com.sellevio.utils.plugin.AppInitializer;

class LoadBidAdTask implements Runnable {
    final FbiddingInterstitial owner;
    final BidCacheEntry bid;

    LoadBidAdTask(FbiddingInterstitial owner, BidCacheEntry bid) {
        this.owner = owner;
        this.bid = bid;
    }

    @Override
    public void run() {
        InterstitialAd fbAd = new InterstitialAd(AppInitializer.application, bid.bidResponse.getPlacementId());
        fbAd.setAdListener(owner.new BidAdListener(bid));
        owner.callback.onAdStartLoad(owner.ad);
        fbAd.loadAdFromBid(bid.bidResponse.getPayload());
    }
}
