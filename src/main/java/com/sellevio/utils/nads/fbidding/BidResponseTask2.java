/*
 * Handles one bid response on the UI thread. A successful response becomes a cache entry in the
 * owner's bidAds list. The list is sorted, and entries past the first two get a loss notice and
 * are dropped, including from loadedBids. An ad-load timeout is then scheduled. A failed response
 * stops here only when nothing is cached. Otherwise both paths reach the showing check, which
 * either resets adLoaded or opens bidding with checkBidding.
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

class BidResponseTask2 implements Runnable {
    final BidResponseListener callback;
    final FBAdBidResponse response;

    BidResponseTask2(BidResponseListener callback, FBAdBidResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (response.isSuccess()) {
            // 数据拉取成功时回执的处理
            long adStartLoadTime = System.currentTimeMillis();
            // The entry is stamped with the time this response is handled, not the time the
            // request was sent.
            BidCacheEntry bidAd = new BidCacheEntry(callback.owner.ad, adStartLoadTime, response);
            if (Logger.isDebug()) {
                Logger.logAd("FbiddingInterstitial", "fbiddingInterstitial新回执拉取成功!",
                        callback.owner.ad.name, "interstitial", ((AdBase) callback.owner.ad).page,
                        "Time: " + adStartLoadTime + " _Price: " + response.getPrice());
            }

            // 同时 有多个bidding 开始内部竞价
            Logger.logAd("FbiddingInterstitial", "开始bidding内部竞价...",
                    callback.owner.ad.name, "interstitial", ((AdBase) callback.owner.ad).page,
                    "fbiddingInterstitial  bidding");
            // 首先将拉取到的回执放入缓存的集合内存起来形成一个集合
            callback.owner.bidAds.add(bidAd);
            // Whatever priceComparator puts at index 0 is treated as the best bid from here on.
            Collections.sort(callback.owner.bidAds, callback.owner.priceComparator);
            // 经过上面的Collections.sort之后，bidAds集合里面已经是从大到小排序好的了，只要取出最大的第一个就可以啦
            BidCacheEntry maxPrice = callback.owner.bidAds.get(0);
            // 只要最后一个放里面的就是最大的那个，就代表这次新回执是最大的赢家了
            boolean thisIsMax = maxPrice == bidAd;
            if (thisIsMax) {
                Logger.debug("FbiddingInterstitial 新回执内竞成功");
            } else {
                Logger.debug("FbiddingInterstitial 新回执内竞失败, maxPrice: " + maxPrice.bidResponse.getPrice());
            }
            // 最大竞价里面只保留最大的俩个竞价，其他的全部删除掉
            if (callback.owner.bidAds.size() > 2) {
                // 从第三个开始移除出去的数据才需要这样处理掉
                List<BidCacheEntry> expiredBids = callback.owner.bidAds.subList(2, callback.owner.bidAds.size());
                // The sublist is a view of bidAds, and its entries are removed only after the
                // loop. For example, three entries after the add give a sublist holding only the
                // third, which gets notifyLoss and leaves loadedBids if it had loaded.
                Iterator iterator = expiredBids.iterator();

                while(iterator.hasNext()) {
                    // 遍历拿到里面保留最大竞价之后的剩下的所有回执数据
                    BidCacheEntry lowerBid = (BidCacheEntry) iterator.next();
                    // 向每一个被淘汰的竞价回执通知竞价失败
                    lowerBid.bidResponse.notifyLoss();
                    // 只要存在就会做下面的逻辑
                    if (callback.owner.loadedBids.contains(lowerBid)) {
                        // 移除掉已经加载广告成功的集合里面对应的广告给出去
                        callback.owner.loadedBids.remove(lowerBid);
                    }
                    Logger.debug("FbiddingInterstitial 扔掉超出的低价回执: " + lowerBid.bidResponse.getPrice() + "_notifyLoss");
                }
                // 经过循环的所有回执做完以后，把这些回执从集合中移除掉
                callback.owner.bidAds.removeAll(expiredBids);
            }
            // Only successful responses schedule the timeout. setContent cancels it once a bid is
            // chosen to load.
            AdManager.getInstance().scheduleTimeout("interstitial");
        } else {
            if (Logger.isDebug()) {
                Logger.logAd("FbiddingInterstitial", "bidInterstitial", callback.owner.ad.name,
                        "interstitial", ((AdBase) callback.owner.ad).page,
                        "fbidding isSuccess ErrorMessage:" +
                                response.getErrorMessage() + " HttpStatusCode:" +
                                response.getHttpStatusCode());
            }

            // A failed response with cached entries does not return, so an earlier bid can still
            // go into bidding below.
            if (callback.owner.bidAds == null || callback.owner.bidAds.size() == 0) {
                Logger.debug("FbiddingInterstitial...bid请求失败判断缓存池集合内没有值直接 ->return");
                callback.owner.adLoaded = false;
                return;
            }
            Logger.debug("FbiddingInterstitialbid回执拉取失败...缓存池集合内有值取值集合最高价去外竞开始外竞...");
        }

        // While an interstitial adapter is showing, bidding is skipped and adLoaded is reset. The
        // new entry stays in bidAds for a later pass.
        if (SparseArrayUtil.hasKey(AdManager.getInstance().showingAdapters, AdType.TYPE_INTERSTITIAL_HASH)) {
            Logger.logAd("FbiddingInterstitial", "判断当前是否有广告正在展示...", "checkFBidding", "interstitial",
                    null, "正在展示广告,逻辑停止...  -> 返回return");
            callback.owner.adLoaded = false;
        } else {
            // adLoaded and the canBid flag are both set before checkBidding runs, and setPage
            // later sets the flag back to false.
            callback.owner.adLoaded = true;
            AdManager.getInstance().canBidStates.put("interstitial", true);

            AdManager.getInstance().checkBidding("interstitial");
            Logger.logAd("FbiddingInterstitial", "判断当前是否有广告正在展示...", "checkFBidding", "interstitial",
                    null, "当前无广告正在展示，可以进行外竞->canBid状态修改为true");
        }
    }
}
