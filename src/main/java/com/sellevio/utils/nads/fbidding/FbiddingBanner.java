/*
 * A banner adapter that takes its slot through bidding. loadAd2 and onLoadStarted drop stale bids
 * and request a new one, and BidResponseTask keeps bidPool and currentBid. setContent posts a
 * BannerLoadTask that builds and loads the AdView, getView reports the win and returns that view,
 * and attachContent reports a loss instead. The flags adLoaded, bidLoaded, loadEnabled and
 * lossNotified let each step return early once its work is in flight or done.
 */
package com.sellevio.utils.nads.fbidding;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.AdsAgent;
import com.sellevio.utils.nads.adapter.BannerAdAdapter;
import com.sellevio.utils.nads.adapter.AdHolder;
import com.sellevio.utils.nads.adconfig.AdCtrlManager;
import com.sellevio.utils.nads.model.BidCacheEntry;
import com.sellevio.utils.nads.model.CachedAd;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;

import java.util.ArrayList;
import java.util.HashMap;

public class FbiddingBanner extends BannerAdAdapter implements AdHolder {

    AdView adView;
    /**
     * Set by setContent when a load from currentBid is posted, and cleared whenever another bid
     * becomes current, so each bid is loaded once.
     */
    public boolean bidLoaded;
    public int             loadCount = 0;
    /**
     * The bid chosen to load and show; it is null after getView until a later response picks
     * again.
     */
    public FBAdBidResponse currentBid;
    public long            lastBidTime;
    /**
     * Bids still in play; they leave when trimmed as the lowest, shown, or older than 1800
     * seconds.
     */
    public ArrayList<FBAdBidResponse> bidPool         = new ArrayList<>();
    public HashMap<String, Long>      bidTimes        = new HashMap<>();
    public boolean                    biddingStarted  = false;
    public boolean                    lossNotified    = false;
    private String placementId;
    private String appId;
    /**
     * Cleared by BannerAdListener after a successful load so that onLoadStarted does nothing;
     * reloadAd sets it back.
     */
    boolean loadEnabled = true;

    @Override
    public void loadAd2(AdBase adBase) {
        if (adBase != null) {
            ad = adBase;
        }
        // A true adLoaded means a request is pending, so repeated calls do not start a second one.
        if (adLoaded || adBase == null ||
                adBase.adId == null ||
                TextUtils.isEmpty(adBase.adId)) {
            return;
        }
        ad.adLoadedTime = 0;
        ad.adStartLoadTime = System.currentTimeMillis();
        ad.lastLoadFailedTime = 0;
        // This is set before onLoadStarted, which clears it when isLoadAllowed fails or an
        // exception occurs, but not on its two early returns.
        adLoaded = true;
        onLoadStarted();
    }

    @Override
    public void onLoadStarted() {
        if (!loadEnabled) {
            return;
        }
        if (ad == null) {
            return;
        }
        loadCount++;
        try {
            if (!TextUtils.isEmpty(AdConfig3.testDeviceId)) {
                AdSettings.addTestDevice(AdConfig3.testDeviceId);
            }
            if (AdConfig3.childDirected) {// 广告投放目标
                AdSettings.setIsChildDirected(true);
            }
            placementId = ((AdBase) ad).adId;
            // The app ID is the text before the first underscore, e.g. "123_456" gives "123"; with
            // no underscore substring throws, and the catch clears adLoaded.
            appId = placementId.substring(0, placementId.indexOf("_"));
            if (!isLoadAllowed()) {
                adLoaded = false;
                return;
            }
            // The index advances only when nothing is removed, because a removal shifts the next
            // bid into slot i.
            for (int i = 0; i < bidPool.size(); ) {
                String hash = String.valueOf(bidPool.get(i).toString().hashCode());
                // Bids without a timestamp are kept; a bid received 1900 seconds ago exceeds 1800
                // and is removed.
                if (bidTimes.containsKey(hash) && ((System.currentTimeMillis() - bidTimes.get(hash)) / 1000 > 1800L)) {
                    //大于30分钟过滤
                    bidPool.remove(i);
                    bidTimes.remove(hash);
                    Logger.debug("FbiddingBanner ...后台超时30分钟过滤已经超时的response 从集合移除该bid回执价格 ");
                } else {
                    i++;
                }
            }

            requestBid(AppInitializer.application);
            // adLoaded stays true until BidResponseTask or attachContent clears it.
            adLoaded = true;
        } catch (Exception e) {
            adLoaded = false;
            Logger.error("loadAd error", e);
        }
    }

    //检查是否可以加载广告
    private boolean isLoadAllowed() {
        CachedAd cachedAd = (CachedAd) ad;
        boolean result = false;
        // For example, with max 5 and had 5 the ad is blocked; the cast to CachedAd fails inside
        // onLoadStarted's try and is caught there.
        boolean isMAX = cachedAd.current_impressions.max_impressions <= cachedAd.current_impressions.had_impressions;
        if (isMAX) {//检查广告展示数
            Logger.debug("native _Fbidding isMAX " + isMAX + "bidding到了最大的展示数 ->return");
            return false;
        }

        boolean checkinit = AdCtrlManager.getInstance().isNotInList(cachedAd.type, cachedAd.name);
        boolean checkload = AdCtrlManager.getInstance().isNotFiltered(cachedAd.type, cachedAd.name, cachedAd.adId);

        // Both AdCtrlManager checks must pass.
        if (checkinit && checkload) {
            result = true;
        } else {
            Logger.debug("native _Fbidding ...检查初始化受close_init控制与否 : " + checkinit + "  检查加载受close_load控制与否 : " + checkload + " -> returen");
            result = false;
        }
        return result;
    }

    /**
     * Restarts a bid request directly, skipping loadAd2's adLoaded check.
     */
    public void reloadAd() {
        loadEnabled = true;
        onLoadStarted();
    }


    final AdListener createAdListener() {
        return new BannerAdListener(this);
    }

    private void requestBid(Context context) {
        if (Logger.isDebug()) {
            Logger.logEvent("FbiddingBanner", "开始请求fbiddingBanner回执...", ad.name, "banner", ((AdBase) ad).page, "fbiddingBanner placementId = " + placementId + " appId = " + appId);
        }
        // appId serves as both the app ID and the platform ID of the request.
        FBAdBidRequest fbAdBidRequest = new FBAdBidRequest(
                context,            // Activity or Application Context
                appId,                       // App ID, the part of the placement ID before '_'
                placementId,                    // Placement ID for your ad unit
                FBAdBidFormat.BANNER_HEIGHT_50  // The banner format
        ).withPlatformId(appId);
        if (Logger.isDebug()) {
            Logger.logEvent("FbiddingBanner", "开始拉取fbiddingBanner回执...", ad.name, "banner", ((AdBase) ad).page, "fbiddingBanner start getFBBid " + placementId);
        }
        fbAdBidRequest.getFBBid(new BidResponseHandler(this));
    }

    @Override
    public boolean hasContent() {
        // Only a bid whose response reports success counts as content.
        return currentBid != null && currentBid.isSuccess();
    }

    @Override
    public BidCacheEntry getContent() {
        return null;
    }

    @Override
    public View getView() {
        // Showing consumes the bid: it reports the win, takes the bid out of the pool and clears
        // currentBid, so a later failed response falls back to the pool's best.
        if (currentBid != null) {
            Logger.logEvent("FbiddingBanner", "bidding外竞价", "fbidding", "banner", null, "Ad score < fbidding price fbidding send win ");
            currentBid.notifyWin();
            Logger.logEvent("FbiddingBanner", "bidding缓存池中移除当前回执...", "fbidding", "banner", null, "移除当前回执的价格..." + currentBid.getPrice());
            //当前回执重置 并从集合中移除
            bidPool.remove(currentBid);
            // The shown bid ends this round: the banners are re-armed and bid for the next view.
            AdsAgent.reloadFacebookBanners();
        }
        currentBid = null;
        Logger.logEvent("FbiddingBanner", "bidding展示广告", "fbidding", "banner", null, "canBid 置为 false");
        // Outside bidding stays off until BidResponseTask puts true back.
        AdManager.canBidStates.put("banner", false);
        Logger.logEvent("FbiddingBanner", "bidding", "fbidding", "banner", null, "关闭随机拉取...");
        AdManager.getInstance().cancelLoad("banner");

        // This is the view built by BannerLoadTask; it is null if no load has run yet.
        return adView;
    }

    @Override
    public boolean isReady() {
        // loading becomes true in BannerAdListener.onAdLoaded and false in onError.
        return loading;
    }

    @Override
    public String getType() {
        return "fbidding";
    }

    @Override
    public void setContent(BidCacheEntry cachedEntity) {
        if (bidLoaded) {
            Logger.logEvent("FbiddingBanner", "已经竞价成功...", "fbAdBidResponse", "banner", null, "逻辑停止...返回！");
            return;
        }
        if (currentBid == null) {
            Logger.logEvent("FbiddingBanner", "检测请求回来的回执是null...", "fbAdBidResponse", "banner", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            return;
        }
        Logger.logEvent("FbiddingBanner", "开始去拉取广告load bidAd...", "fbAdBidResponse", "banner", null, "loadAdFromBid！");
        // Set before posting so that repeated calls while the load runs do not post a second task.
        bidLoaded = true;//没有回调说明加载ing
        // Cancels the timeout that BidResponseTask schedules when it picks a new winner.
        AdManager.getInstance().cancelTimeout("banner");
        GdprManager.handler.post(new BannerLoadTask(this));
    }


    @Override
    public void attachContent(BidCacheEntry cacheEntry) {
        // One loss is reported per round; BidResponseTask clears lossNotified before enabling the
        // next outside bid.
        if (lossNotified) {
            return;
        }
        if (currentBid == null) {
            Logger.logEvent("FbiddingBanner", "检测请求回来的回执是null...", "fbAdBidResponse", "banner", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            return;
        }
        //外竟回执最最最最重要loss
        currentBid.notifyLoss();
        lossNotified = true;
        // Clearing adLoaded and scheduling a load lets a fresh bid request follow the loss.
        adLoaded = false;
        AdManager.getInstance().scheduleLoad("banner");
    }
}
