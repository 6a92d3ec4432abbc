/*
 * Handles one bid response on the UI thread. On success it timestamps the response and adds it to
 * bidPool, then picks the highest price. When the pool reaches three it drops the cheapest with
 * notifyLoss. If the winner changed, it becomes currentBid and the load flag is reset. On failure
 * it falls back to the pool's best bid when currentBid is null. Both paths then, unless a banner
 * is showing, reset lossNotified and hand the slot to AdManager.checkBidding.
 */
package com.sellevio.utils.nads.fbidding;

import com.facebook.bidding.FBAdBidResponse;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.model.CachedAd;
import com.sellevio.utils.nads.util.SparseArrayUtil;

class BidResponseTask implements Runnable {
    final BidResponseHandler parent;
    final FBAdBidResponse    response;

    BidResponseTask(BidResponseHandler bidResponseHandler, FBAdBidResponse fbAdBidResponse) {
        this.parent = bidResponseHandler;
        this.response = fbAdBidResponse;
    }

    @Override
    public void run() {
        if (this.response.isSuccess()) {
            // lastBidTime is in seconds, while bidTimes holds milliseconds, which onLoadStarted
            // compares with the clock to drop bids older than 1800 seconds.
            parent.owner.lastBidTime = System.currentTimeMillis() / 1000;
            Logger.debug("fbiddingBanner bidding成功拉取回执时间... " + parent.owner.lastBidTime);
            // The key is the hash of the response's toString, the same key onLoadStarted computes,
            // so responses with equal strings share one timestamp.
            parent.owner.bidTimes.put(String.valueOf(this.response.toString().hashCode()), System.currentTimeMillis());

            if (Logger.isDebug()) {
                Logger.logEvent("FbiddingBanner", "fbiddingBanner回执拉取成功!", parent.owner.ad.name, "banner", ((AdBase) parent.owner.ad).page, "fbiddingBanner fbAdBidResponse: " + this.response.isSuccess());
            }

            //新回执添加到集合中
            parent.owner.bidPool.add(this.response);

            //获取当前集合中的最高的价格
            FBAdBidResponse maxBid = this.response;
            Logger.logEvent("FbiddingBanner", "获取当前最新的回执价格...", parent.owner.ad.name, "banner", null,
                    "最新内竞价格为: " + maxBid.getPrice() + " 已添加到集合中...");
            Logger.logEvent("FbiddingBanner", "开始bidding内部竞价...", parent.owner.ad.name, "banner", ((AdBase) parent.owner.ad).page, "fbiddingBanner  bidding");
            {
                if (parent.owner.bidPool.size() == 2) {
                    for (FBAdBidResponse bidResponse : parent.owner.bidPool) {
                        Logger.logEvent("FbiddingBanner", "内竞...", parent.owner.ad.name, "banner", ((AdBase) parent.owner.ad).page,
                                "该集合大小为2，集合的Price为: " + bidResponse.getPrice());
                    }
                }
                boolean isOK = true;
                //顺次比较找出集合里价格最高的回执 新回执价格低于集合中某个回执时 isOK 置为 false
                FBAdBidResponse highestBid = maxBid;
                // The new response is already in the pool and only a strictly higher price
                // replaces the leader, so ties keep the new one. For example, pooled 3 and 5 with
                // a new 4 gives 5 and isOK false.
                for (FBAdBidResponse pooledBid : parent.owner.bidPool) {
                    if (highestBid.getPrice() < pooledBid.getPrice()) {
                        Logger.logEvent("FbiddingBanner", "内竞..", parent.owner.ad.name, "banner", ((AdBase) parent.owner.ad).page, "获取的新回执价格低于集合里最高价格  新回执价格: " + highestBid.getPrice() + " 集合最高价格 : " + pooledBid.getPrice());
                        isOK = false;
                        highestBid = pooledBid;
                    }
                }
                // Each success adds exactly one entry and this trim removes one at size three, so
                // the pool holds at most two bids between runs.
                if (parent.owner.bidPool.size() == 3) {
                    FBAdBidResponse responseMin = null;
                    for (FBAdBidResponse resp : parent.owner.bidPool) {
                        Logger.logEvent("FbiddingBanner", "bidding集合里的价格为...", parent.owner.ad.name, "banner", ((AdBase) parent.owner.ad).page, "Price: " + resp.getPrice() + " ");

                        //保留两者中价格更低的回执
                        FBAdBidResponse currentMin = responseMin == null ? resp : responseMin;
                        FBAdBidResponse lowerBid = resp;
                        if (!(currentMin.getPrice() > lowerBid.getPrice())) {
                            lowerBid = currentMin;
                        }
                        responseMin = lowerBid;
                    }
                    Logger.logEvent("FbiddingBanner", "集合大小为3，bidding内竞价...", parent.owner.ad.name, "banner", ((AdBase) parent.owner.ad).page, "移除最低价: " + responseMin.getPrice() + "，发送loss....");
                    responseMin.notifyLoss();
                    parent.owner.bidPool.remove(responseMin);
                }
                if (!isOK) {
                    Logger.logEvent("FbiddingBanner", "获取当前最新的回执价格...", parent.owner.ad.name, "banner", null, " 内竞失败 ");
                }
                maxBid = highestBid;
            }
            // This is an identity check. Clearing bidLoaded lets setContent load the new winner,
            // and the score copied into CachedAd carries its price.
            if (maxBid != parent.owner.currentBid) {
                parent.owner.currentBid = maxBid;
                parent.owner.bidLoaded = false;
                if (parent.owner.ad != null && (parent.owner.ad instanceof CachedAd)) {
                    ((CachedAd) parent.owner.ad).score = parent.owner.currentBid.getPrice();
                }
                AdManager.getInstance().scheduleTimeout("banner");
            }
        } else {//bidding回执失败的逻辑
            if (Logger.isDebug()) {
                Logger.logEvent("FbiddingBanner", "bidBanner", parent.owner.ad.name, "banner", ((AdBase) parent.owner.ad).page, "fbidding isSuccess ErrorMessage:" + this.response.getErrorMessage() + " HttpStatusCode:" + this.response.getHttpStatusCode());
            }
            // With nothing to fall back to, adLoaded is cleared so loadAd2 can retry, and outside
            // bidding is not enabled.
            if (parent.owner.bidPool.isEmpty()) {
                Logger.debug("FbiddingBanner...bid请求失败判断缓存池集合内没有值直接 ->return");
                parent.owner.adLoaded = false;
                return;
            }
            // After a show currentBid is null: the pool's highest price is taken up again.
            if (parent.owner.currentBid == null) {
                // Strict less-than keeps the earliest pooled bid among equal top prices.
                for (FBAdBidResponse pooledBid : parent.owner.bidPool) {
                    if (parent.owner.currentBid == null || parent.owner.currentBid.getPrice() < pooledBid.getPrice()) {
                        parent.owner.currentBid = pooledBid;
                    }
                }
                parent.owner.bidLoaded = false;
            }
            if (parent.owner.ad != null && (parent.owner.ad instanceof CachedAd)) {
                ((CachedAd) parent.owner.ad).score = parent.owner.currentBid.getPrice();
            }
            Logger.debug("FbiddingBannerbid请求失败...缓存池集合内有值取值集合最高价去外竞开始外竞... 价格为：" + parent.owner.currentBid.getPrice());
            parent.owner.adLoaded = false;
        }

        // While a banner adapter is registered under the "banner" hash key, canBidStates stays as
        // it is and no outside bidding starts.
        if (SparseArrayUtil.hasKey(AdManager.getInstance().showingAdapters, "banner".hashCode())) {
            Logger.logEvent("FbiddingBanner", "判断当前是否有广告正在展示...", "checkFBidding", "banner", null, "正在展示广告,逻辑停止...  -> 返回return");
            return;
        }
        Logger.logEvent("FbiddingBanner", "判断当前是否有广告正在展示...", "checkFBidding", "banner", null, "当前无广告正在展示，可以进行外竞->canBid状态修改为true");
        // This re-arms attachContent so it can send one notifyLoss for the new round.
        parent.owner.lossNotified = false;
        AdManager.getInstance();
        AdManager.canBidStates.put("banner", true);
        AdManager.getInstance().checkBidding("banner");
    }
}
