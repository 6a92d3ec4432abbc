/*
 * Runs an interstitial slot through Facebook bidding. onLoadStarted checks impression caps and
 * load filters, prunes expired bids and sends a bid request. Responses are handled by
 * BidResponseListener and BidResponseTask2, which keep them in bidAds. getContent offers the best
 * entry. setContent loads a winning entry's ad through LoadBidAdTask, and attachContent discards a
 * losing one. Loaded entries collect in loadedBids via BidAdListener. isReady picks one of them
 * into bidToShow, and setPage shows it and sends the win notice. Both lists are changed in place
 * by every step, so they are shared state across all of these paths.
 */
package com.sellevio.utils.nads.fbidding;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.adapter.AdHolder;
import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;
import com.sellevio.utils.nads.adconfig.AdCtrlManager;
import com.sellevio.utils.nads.model.BidCacheEntry;
import com.sellevio.utils.nads.model.BidPriceComparator;
import com.sellevio.utils.nads.model.CachedAd;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class FbiddingInterstitial extends InterstitialAdAdapter implements AdHolder {
    private String appId;

    /**
     * Holds every bid response received. BidResponseTask2 keeps at most the first two, and entries
     * also leave on expiry, show, loss or load error.
     */
    public ArrayList<BidCacheEntry> bidAds = new ArrayList<>();
    /**
     * Holds entries whose ad finished loading. Only these can be chosen by isReady and shown.
     */
    public ArrayList<BidCacheEntry> loadedBids = new ArrayList<>();
    BidPriceComparator priceComparator = new BidPriceComparator();
    /**
     * Set by isReady and used by setPage (the show). setPage returns early while it is null.
     */
    BidCacheEntry bidToShow = null;
    /**
     * Cleared when a bid is shown.
     */
    boolean isShowing;



    /**
     * There is one listener per bid being loaded. It moves its entry into loadedBids on load and
     * drops it from both lists on error. Click, impression and close events go to callback with
     * the adapter's ad.
     */
    class BidAdListener implements InterstitialAdListener {
        BidCacheEntry bidAd;

        public BidAdListener(BidCacheEntry bidAd) {
            this.bidAd = bidAd;
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            adLoaded = false;
            callback.onAdClosed(FbiddingInterstitial.this.ad);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            adLoaded = false;
            // The loss notice and removal from both lists keep a failed entry from being offered
            // again by getContent or picked by isReady.
            callback.onAdError(FbiddingInterstitial.this.ad, adError.getErrorCode() + " Message: ->" + adError.getErrorMessage(), null);
            bidAd.bidResponse.notifyLoss();
            loadedBids.remove(bidAd);
            bidAds.remove(bidAd);
            if (Logger.isDebug()) {
                Logger.debug("FbiddingInterstitial _bidding广告...send.....loss: ");
                Logger.debug("FbiddingInterstitial _bidding广告缓存失败移除该集合的回执...  ");
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            adLoaded = false;
            // The loaded Ad is kept on the entry because setPage casts it to InterstitialAd to
            // show it. The load time is stored in placement.
            bidAd.fbAd = ad;
            bidAd.placement = System.currentTimeMillis();
            loadedBids.add(bidAd);
            callback.onAdLoaded(FbiddingInterstitial.this.ad);
        }

        @Override
        public void onAdClicked(Ad ad) {
            callback.onAdClicked(FbiddingInterstitial.this.ad);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            callback.onAdShow(FbiddingInterstitial.this.ad);
        }
    }

    /**
     * Drops expired bids from bidAds. An expired bid leaves loadedBids only when it is there and
     * isTimedOut() is true. Removal waits until after the loop because removing from a list while
     * iterating it would throw.
     */
    private void removeTimedOutBids() {
        ArrayList<BidCacheEntry> expiredBids = null;
        ArrayList<BidCacheEntry> expiredLoads = null;
        for (BidCacheEntry bid : bidAds) {
            if (bid != null && bid.isExpired()) {
                if (expiredBids == null) {
                    expiredBids = new ArrayList();
                }
                expiredBids.add(bid);
                Logger.debug("FbiddingInterstitial checkResponseTimeOut isResponseTimeOut: " + bid.bidResponse.getPrice());
                if (loadedBids.contains(bid) && bid.isTimedOut()) {
                    if (expiredLoads == null) {
                        expiredLoads = new ArrayList();
                    }
                    expiredLoads.add(bid);
                    Logger.debug("FbiddingInterstitial checkResponseTimeOut isAdLoadedTimeOut: " + bid.bidResponse.getPrice());
                }
            }
        }

        if (expiredBids != null) {
            bidAds.removeAll(expiredBids);
        }

        if (expiredLoads != null) {
            loadedBids.removeAll(expiredLoads);
        }
    }

    @Override
    public boolean hasContent() {
        // This always reports false, whatever the two lists hold.
        return false;
    }

    private boolean shouldSkipLoad() {
        CachedAd cachedAd = (CachedAd) ad;
        // For example, max_impressions 3 with had_impressions 3 gives true, and the load is
        // skipped before any filter check.
        boolean max = cachedAd.current_impressions.max_impressions <= cachedAd.current_impressions.had_impressions;
        if (max) {
            Logger.debug("interstitial _Fbidding isMAX " + max + "bidding到了最大的展示数 ->return");
            return true;
        } else {
            boolean init = AdCtrlManager.getInstance().isNotInList(cachedAd.type, cachedAd.name);
            boolean load = AdCtrlManager.getInstance().isNotFiltered(cachedAd.type, cachedAd.name, cachedAd.adId);
            Logger.debug("interstitial _Fbidding ...检查初始化受close_init控制与否 : " + init
                    + "  检查加载受close_load控制与否 : " + load);
            // The load is skipped when either check is false. For example, init true and load
            // false returns true.
            return !init || !load;
        }
    }

    @Override
    public void onLoadStarted() {
        try {
            if (ad == null) {
                Logger.debug("FbiddingInterstitial adData is null");
                adLoaded = false;
            } else if (shouldSkipLoad()) {
                adLoaded = false;
            } else {
                // Timing fields are reset and adLoaded marks a load in progress. BidResponseTask2
                // sets adLoaded again once a response arrives.
                ad.adStartLoadTime = System.currentTimeMillis();
                ad.adLoadedTime = 0;
                ad.lastLoadFailedTime = 0;
                adLoaded = true;

                // 测试设备设置
                if (!TextUtils.isEmpty(AdConfig3.testDeviceId)) {
                    AdSettings.addTestDevice(AdConfig3.testDeviceId);
                }
                if (AdConfig3.childDirected) {
                    AdSettings.setIsChildDirected(true);
                }

                // The app id is the part of adId before the first underscore, so "123_456" gives
                // "123". An adId with no underscore makes substring throw, and the catch below
                // resets adLoaded.
                appId = ((AdBase) ad).adId.substring(0, ((AdBase) ad).adId.indexOf("_"));
                // Expired entries are pruned before the request, so the new response is sorted
                // only against live ones.
                removeTimedOutBids();
                requestBid(AppInitializer.application);
            }
        } catch (Exception e) {
            adLoaded = false;
            Logger.error("loadAd error", e);
        }
    }


    /**
     * Sorts loadedBids by price and takes the first entry whose isTimedOut() is false as bidToShow,
     * copying its price into score. Earlier entries with isTimedOut() true get notifyLoss and are
     * dropped from both lists once the loop ends. Entries after the chosen one are left as they
     * are.
     */
    @Override
    public boolean isReady() {
        boolean canShow = false;
        ArrayList<BidCacheEntry> expired = null;
        ArrayList<BidCacheEntry> loses = null;
        if (loadedBids != null && loadedBids.size() > 0) {
            // The list is sorted so the first entry that has not timed out is the best usable one
            // under priceComparator.
            Collections.sort(loadedBids, priceComparator);
            Iterator iterator = loadedBids.iterator();

            while (iterator.hasNext()) {
                BidCacheEntry bid = (BidCacheEntry) iterator.next();
                if (!bid.isTimedOut()) {
                    bidToShow = bid;
                    ((CachedAd) ad).score = bidToShow.bidResponse.getPrice();
                    canShow = true;
                    Logger.debug("FbiddingInterstitial [isReady] has willShowBidAdBean");
                    break;
                }
                if (bid.isTimedOut()) {
                    if (loses == null) {
                        loses = new ArrayList();
                    }

                    // The loss notice goes out at once, but removal waits until after the loop
                    // because the iterator is still walking loadedBids.
                    bid.bidResponse.notifyLoss();
                    loses.add(bid);
                    Logger.debug("FbiddingInterstitial [isReady] isAdLoadedTimeOut: " + bid.bidResponse.getPrice() + " _next will remove_notifyLoss");
                    // Only entries still present in bidAds are collected, so the bidAds removal
                    // touches just those.
                    if (bidAds.contains(bid)) {
                        if (expired == null) {
                            expired = new ArrayList();
                        }

                        expired.add(bid);
                    }
                }
            }

            if (expired != null) {
                bidAds.removeAll(expired);
            }

            if (loses != null) {
                loadedBids.removeAll(loses);
            }

            // For example, sorted entries [A timed out, B live, C timed out] give: A is notified
            // and removed, B is chosen, and C is untouched.
            return canShow;
        } else {
            Logger.debug("FbiddingInterstitial [isReady] bidAdsList is null");
            return false;
        }
    }

    @Override
    public String getType() {
        return "fbidding";
    }

    @Override
    public void setPage(String page) {
        try {
            if (bidToShow == null) {
                Logger.logAd("FbiddingInterstitial", "检测请求回来的回执是null...",
                        "fbAdBidResponse", "interstitial", null,
                        "fbAdBidResponse is null -> 逻辑停止...返回！");
                return;
            }
            // The show steps must run in this order: show the chosen ad, send the win notice, then
            // remove the entry from both lists so it cannot be chosen again.
            isShowing = false;
            Logger.logAd("FbiddingInterstitial", "bidding外竞价", "fbidding",
                    "interstitial", null, "Ad score < fbidding price fbidding send win ");
            ((InterstitialAd) bidToShow.fbAd).show();
            bidToShow.bidResponse.notifyWin();
            loadedBids.remove(bidToShow);
            bidAds.remove(bidToShow);
            Logger.debug("FbiddingInterstitial [show] remove response and ad");
            Logger.logAd("FbiddingInterstitial", "bidding展示广告", "fbidding",
                    "interstitial", null, "canBid 置为 false");
            // canBidStates is accessed statically here, so it is the same map BidResponseTask2
            // sets true through getInstance. Setting it false closes the bidding window that class
            // opened.
            AdManager.canBidStates.put("interstitial", false);

            Logger.logAd("FbiddingInterstitial", "bidding", "fbidding",
                    "interstitial", null, "关闭随机拉取...");
            // Loading of this slot is stopped while the shown ad is on screen. attachContent is
            // what schedules a new load.
            AdManager.getInstance().cancelLoad("interstitial");
        } catch (Exception e) {
            Logger.error("show error", e);
        }
    }

    private void requestBid(Context context) {
        if (Logger.isDebug()) {
            Logger.logAd("FbiddingInterstitial", "开始请求以及拉取fbiddingInterstitial回执...",
                    ad.name, "interstitial", ((AdBase) ad).page,
                    "fbiddingInterstitial placementId = " + placement + " appId = " + appId);
        }

        // appId is passed both as the app id and as the platform id. The listener holds this
        // adapter, so responses land in its bidAds.
        FBAdBidRequest fbAdBidRequest = (new FBAdBidRequest(context, appId,
                ((AdBase) ad).adId, FBAdBidFormat.INTERSTITIAL)).withPlatformId(this.appId);
        BidResponseListener listener = new BidResponseListener(this);
        fbAdBidRequest.getFBBid(listener);
    }

    //拿到最佳竞价的回执
    @Override
    public BidCacheEntry getContent() {
        // This returns null when there are no bids. Otherwise it sorts bidAds in place, so other
        // methods also see the new order, and it returns the first entry.
        if (bidAds != null && bidAds.size() != 0) {
            Collections.sort(bidAds, priceComparator);
            BidCacheEntry bidCacheEntry = bidAds.get(0);
            if (this.ad != null && this.ad instanceof CachedAd) {
                ((CachedAd) ad).score = bidCacheEntry.bidResponse.getPrice();
            }
            return bidCacheEntry;
        } else {
            return null;
        }
    }

    @Override
    public void setContent(BidCacheEntry fbAdBidResponse) {
        if (fbAdBidResponse == null) {
            Logger.logAd("FbiddingInterstitial", "检测请求回来的回执是null...",
                    "fbAdBidResponse", "interstitial", null,
                    "fbAdBidResponse is null -> 逻辑停止...返回！");
            return;
        }
        adLoaded = false;
        Logger.logAd("FbiddingInterstitial", "外竞成功开始去拉取广告load bidAd...",
                "fbAdBidResponse", "interstitial", null,
                "loadAdFromBid！");
        // This cancels the timeout that BidResponseTask2 scheduled on a successful response.
        AdManager.getInstance().cancelTimeout("interstitial");

        // An entry already in loadedBids is not loaded a second time. Any other entry is loaded by
        // a LoadBidAdTask posted to GdprManager.handler.
        if (loadedBids.contains(fbAdBidResponse)) {
            Logger.debug("FbiddingInterstitial has filled ad, " + fbAdBidResponse.bidResponse.getPrice());
        } else {
            GdprManager.handler.post(new LoadBidAdTask(this, fbAdBidResponse));
        }
    }

    @Override
    public void attachContent(BidCacheEntry fbAdBidResponse) {
        if (fbAdBidResponse == null) {
            Logger.logAd("FbiddingInterstitial", "检测请求回来的回执是null...",
                    "fbAdBidResponse", "interstitial", null,
                    "fbAdBidResponse is null -> 逻辑停止...返回！");
            return;
        }
        adLoaded = false;
        // On the loss path the entry gets its loss notice and leaves both lists, and then a new
        // load is scheduled for the slot.
        fbAdBidResponse.bidResponse.notifyLoss();
        loadedBids.remove(fbAdBidResponse);
        bidAds.remove(fbAdBidResponse);

        if (Logger.isDebug()) {
            Logger.debug("FbiddingInterstitial _bidding广告...send.....loss: ");
        }

        AdManager.getInstance().scheduleLoad("interstitial");
    }
}
