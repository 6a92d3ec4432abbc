/*
 * Loads the creative of one winning bid posted by setContent: it builds a rewarded video ad for
 * the bid's placement id, attaches a BidAdListener bound to that entry before the load starts,
 * reports the start through the adapter callback and loads from the bid payload.
 */
package com.sellevio.utils.nads.fbidding;

import com.facebook.ads.RewardedVideoAd;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.model.BidCacheEntry;
import com.sellevio.utils.plugin.AppInitializer;

/**
 * 广告加载任务
 */
class LoadBidAdTask3 implements Runnable {
    final FbiddingVideoAdapter adapter;
    final BidCacheEntry bidResponse;

    LoadBidAdTask3(FbiddingVideoAdapter thisObject, BidCacheEntry response) {
        this.adapter = thisObject;
        this.bidResponse = response;
    }

    @Override
    public void run() {
        // A null entry is only logged.
        if (null == this.bidResponse) {
            Logger.logAd("FbiddingVideo", "FbiddingVideo 检测请求回来的回执是null...", "fbAdBidResponse", "video", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            return;
        }

        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(AppInitializer.application, this.bidResponse.bidResponse.getPlacementId());
        rewardedVideoAd.setAdListener(adapter.new BidAdListener(this.bidResponse));
        this.adapter.callback.onAdStartLoad(this.adapter.ad);//load回调
        rewardedVideoAd.loadAdFromBid(this.bidResponse.bidResponse.getPayload());
    }
}
