/*
 * Handles one bid response on the UI thread, where BidResponseHandler2 posts it. A successful
 * response is wrapped in a BidCacheEntry stamped with its arrival time and added to the owner's
 * bidAds pool. The pool is then re-sorted with bidComparator and cut to its first two entries;
 * each dropped entry gets a loss notice and is also taken out of loadedAds, and the native timeout
 * is scheduled. A failed response ends the task only when the pool is empty. Otherwise the task
 * checks whether a native ad is showing and, if none is, marks the adapter loaded and starts
 * outside bidding for "native".
 */
package com.sellevio.utils.nads.fbidding;

import com.facebook.bidding.FBAdBidResponse;
import com.sellevio.utils.ads.common.AdType;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.model.BidCacheEntry;
import com.sellevio.utils.nads.util.SparseArrayUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class BidResponseTask3 implements Runnable {
    final BidResponseHandler2 handler;
    final FBAdBidResponse response;

    BidResponseTask3(BidResponseHandler2 handler, FBAdBidResponse response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void run() {
        if (this.response.isSuccess()) {
            // The arrival time is stored in the new entry and also appears in the debug log.
            long tmp_time = System.currentTimeMillis();
            BidCacheEntry tmp_cacheEntry = new BidCacheEntry(this.handler.owner.ad, tmp_time, this.response);
            if (Logger.isDebug()) {
                Logger.logStep("FbiddingNative", "FbiddingNative 新回执拉取成功!", this.handler.owner.ad.name, "native", ((AdBase)this.handler.owner.ad).page, "Time: " + tmp_time + " _Price: " + this.response.getPrice());
            }
            Logger.logStep("FbiddingNative", "FbiddingNative 开始bidding内部竞价...", this.handler.owner.ad.name, "native", ((AdBase)this.handler.owner.ad).page, "fbiddingNative bidding");

            // Sorting after every add keeps index 0 as the entry bidComparator ranks first. The
            // identity check shows whether the new response took that place: with pooled prices 3
            // and 5 and a new 4, the failure branch logs whichever price the comparator put first.
            this.handler.owner.bidAds.add(tmp_cacheEntry);
            Collections.sort(this.handler.owner.bidAds, this.handler.owner.bidComparator);
            BidCacheEntry tmp_maxBidCache = (BidCacheEntry)this.handler.owner.bidAds.get(0);
            if (tmp_maxBidCache == tmp_cacheEntry) {
                Logger.d("FbiddingNativeFbiddingNative  新回执内竞成功!");
            } else {
                Logger.d("FbiddingNativeFbiddingNative 新回执内竞失败, maxPrice: " + tmp_maxBidCache.bidResponse.getPrice());
            }

            // Only the two highest bids are kept; the rest are reported as lost
            if (this.handler.owner.bidAds.size() > 2) {
                // The entries past index 1 are sent a loss notice and unlinked from loadedAds
                // while the view is iterated, and only then removed from bidAds. For example, five
                // pooled entries give three notices and leave two entries.
                List<BidCacheEntry> bidCacheEntryList = this.handler.owner.bidAds.subList(2, this.handler.owner.bidAds.size());
                Iterator iterator = bidCacheEntryList.iterator();

                while(iterator.hasNext()) {
                    BidCacheEntry tmp_cacheEntry1 = (BidCacheEntry)iterator.next();
                    tmp_cacheEntry1.bidResponse.notifyLoss();
                    // A dropped bid may already have a loaded ad, so it is taken out of loadedAds
                    // to keep isReady from choosing it.
                    if (this.handler.owner.loadedAds.contains(tmp_cacheEntry1)) {
                        this.handler.owner.loadedAds.remove(tmp_cacheEntry1);
                    }

                    Logger.d("FbiddingNative 扔掉超出的低价回执: " + tmp_cacheEntry1.bidResponse.getPrice() + "_notifyLoss");
                }

                this.handler.owner.bidAds.removeAll(bidCacheEntryList);
            }

            // FbiddingNativeLoader.setContent cancels this timeout when a bid is chosen for
            // loading.
            AdManager.getInstance().scheduleTimeout("native");
        } else {
            if (Logger.isDebug()) {
                Logger.logStep("FbiddingNative", "FbiddingNative bidNative", this.handler.owner.ad.name, "native", ((AdBase)this.handler.owner.ad).page, "fbidding isSuccess ErrorMessage:" + this.response.getErrorMessage() + " HttpStatusCode:" + this.response.getHttpStatusCode());
            }

            // With no pooled bids there is nothing to offer, so adLoaded is cleared and outside
            // bidding is skipped. If entries exist, the failure falls through and the pool's
            // earlier bids are used.
            if (this.handler.owner.bidAds == null || this.handler.owner.bidAds.size() == 0) {
                Logger.d("FbiddingNativeFbiddingNative...bid请求失败判断缓存池集合内没有值直接 ->return");
                this.handler.owner.adLoaded = false;
                return;
            }

            Logger.d("FbiddingNativeFbiddingNative bid回执拉取失败...缓存池集合内有值取值集合最高价去外竞开始外竞...");
        }

        // While a native adapter is showing, adLoaded is cleared and nothing else happens.
        // Otherwise canBid for native is set to true before checkBidding runs, and
        // FbiddingNativeLoader.setPage sets it back to false after a show.
        if (SparseArrayUtil.hasKey(AdManager.getInstance().showingAdapters, AdType.TYPE_NATIVE_HASH)) {
            Logger.logStep("FbiddingNative", "FbiddingNative 判断当前是否有广告正在展示...", "checkFBidding", "native", null, "正在展示广告,逻辑停止...  -> 返回return");
            this.handler.owner.adLoaded = false;
        } else {
            this.handler.owner.adLoaded = true;
            AdManager.getInstance();
            AdManager.canBidStates.put("native", true);
            AdManager.getInstance().checkBidding("native");
            Logger.logStep("FbiddingNative", "FbiddingNative 判断当前是否有广告正在展示...", "checkFBidding", "native", null, "当前无广告正在展示，可以进行外竞->canBid状态修改为true");
        }

    }
}
