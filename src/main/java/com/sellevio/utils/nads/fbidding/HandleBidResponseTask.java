/*
 * Handles one bid answer on the UI thread. A successful answer becomes a timestamped BidCacheEntry
 * in the adapter's bidResponses, which is sorted and cut to its two highest prices, with loss
 * notices for the rest, and then the video timeout is scheduled. A failed answer ends the task
 * with adLoaded false when no earlier bids are cached, and otherwise goes on with those. Both
 * paths then raise adLoaded, set the video bid flag and call checkBidding, unless a video adapter
 * is already showing.
 */
package com.sellevio.utils.nads.fbidding;

import com.facebook.bidding.FBAdBidResponse;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.common.AdType;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.model.BidCacheEntry;
import com.sellevio.utils.nads.util.SparseArrayUtil;

import java.util.Collections;
import java.util.List;

class HandleBidResponseTask implements Runnable {
    final BidResponseHandler3 handler;
    final FBAdBidResponse response;

    HandleBidResponseTask(BidResponseHandler3 adHandler, FBAdBidResponse res) {
        this.handler = adHandler;
        this.response = res;
    }

    @Override
    public void run() {
        long cur_time;
        BidCacheEntry bidCacheEntry;
        if (response.isSuccess()) {
            cur_time = System.currentTimeMillis();
            // The entry holds the adapter's ad, the arrival time and the SDK response.
            bidCacheEntry = new BidCacheEntry(handler.adapter.ad, cur_time, this.response);
            if (Logger.isDebug()) {
                Logger.logAd("FbiddingVideo", "FbiddingVideoFbiddingVideo 新回执拉取成功!", this.handler.adapter.ad.name, "video", ((AdBase) this.handler.adapter.ad).page, "Time: " + cur_time + " _Price: " + this.response.getPrice());
            }
            //回执放置集合并进行内部竞价
            Logger.logAd("FbiddingVideo", "FbiddingVideo 开始bidding内部竞价...", handler.adapter.ad.name, "video", ((AdBase) this.handler.adapter.ad).page, "fbiddingVideo  bidding");
            //1.此时此刻把新加入的bid加入集合
            handler.adapter.bidResponses.add(bidCacheEntry);
            // 2.排序
            Collections.sort(handler.adapter.bidResponses, this.handler.adapter.priceComparator);
            //3.取出最高的
            BidCacheEntry bidCacheEntry2 = (BidCacheEntry) this.handler.adapter.bidResponses.get(0);
            // The identity check after sorting only picks which line is logged; both outcomes go
            // on the same way.
            if (bidCacheEntry2 == bidCacheEntry) {
                Logger.debug("FbiddingVideoFbiddingVideo 新回执内竞成功");
            } else {
                Logger.debug("FbiddingVideoFbiddingVideo 新回执内竞失败, maxPrice: " + bidCacheEntry2.bidResponse.getPrice());
            }
            //4.超过两个的回执给它们发送loss并从集合移除
            if (this.handler.adapter.bidResponses.size() > 2) {
                // Example: cached prices 4 and 2 plus a new 3 sort to 4, 3, 2; the sublist from
                // index 2 holds only 2, which gets notifyLoss, leaves loadedBids and then
                // bidResponses, leaving two entries.
                List<BidCacheEntry> bidCacheEntryListTemp = this.handler.adapter.bidResponses.subList(2, this.handler.adapter.bidResponses.size());
                for (BidCacheEntry cacheEntry : bidCacheEntryListTemp) {
                    cacheEntry.bidResponse.notifyLoss();//发送loss
                    //同时从已加载集合中移除
                    if (handler.adapter.loadedBids.contains(cacheEntry)) {
                        handler.adapter.loadedBids.remove(cacheEntry); //移除可能存在的已经缓存的广告
                    }
                    Logger.debug("FbiddingVideo 扔掉超出的低价回执: " + cacheEntry.bidResponse.getPrice() + "_notifyLoss");
                }
                //超过长度集合不管长度多少都销毁
                this.handler.adapter.bidResponses.removeAll(bidCacheEntryListTemp);
            }
            //开始记录超时
            AdManager.getInstance().scheduleTimeout("video");
        } else {
            //拉取失败：缓存池为空则直接返回，否则继续判断是否可以外竞
            if (Logger.isDebug()) {
                Logger.logAd("FbiddingVideo",
                        "FbiddingVideo", handler.adapter.ad.name, "video", ((AdBase) this.handler.adapter.ad).page, "fbidding isSuccess ErrorMessage:"
                                + response.getErrorMessage() +
                                " HttpStatusCode:"
                                + response.getHttpStatusCode()
                );
            }
            // With no cached bids, the task returns here with adLoaded false and skips the bidding
            // check below.
            if (handler.adapter.bidResponses == null || handler.adapter.bidResponses.size() == 0) {
                Logger.debug("FbiddingVideoFbiddingVideo...bid请求失败判断缓存池集合内没有值直接 ->return");
                handler.adapter.adLoaded = false;
                return;
            } else {
                Logger.debug("FbiddingVideoFbiddingVideo bid回执拉取失败...缓存池集合内有值取值集合最高价去外竞开始外竞...");
            }
        }
        //根据是否有视频广告正在展示控制canBid
        if (SparseArrayUtil.hasKey(AdManager.getInstance().showingAdapters, AdType.TYPE_VIDEO_HASH)) {
            Logger.logAd("FbiddingVideo", "FbiddingVideo 判断当前是否有广告正在展示...", "checkFBidding", "video", null, "正在展示广告,逻辑停止...  -> 返回return");
            handler.adapter.adLoaded = false;
        } else {
            handler.adapter.adLoaded = true;
            AdManager.getInstance();
            AdManager.canBidStates.put("video", true);
            AdManager.getInstance().checkBidding("video");
            Logger.logAd("FbiddingVideo", "FbiddingVideo 判断当前是否有广告正在展示...", "checkFBidding", "video", null, "当前无广告正在展示，可以进行外竞->canBid状态修改为true");
        }
    }
}
