/*
 * Runs rewarded-video header bidding for one ad slot: onLoadStarted checks the impression cap and
 * load filters, drops expired bids and asks the SDK for a bid. Each answer comes back through
 * BidResponseHandler3 and HandleBidResponseTask into bidResponses, which is cut back to its two
 * highest prices. setContent then loads the winner's creative through LoadBidAdTask3, and
 * BidAdListener moves it into loadedBids once it has loaded. isReady picks the highest fresh
 * loaded bid into willShowBid, setPage shows it and sends a win notice, and attachContent or a
 * load error sends a loss notice. Entries are removed from a list after the loop over that same
 * list, not during it.
 */
package com.sellevio.utils.nads.fbidding;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.adapter.AdHolder;
import com.sellevio.utils.nads.adapter.VideoAdAdapter;
import com.sellevio.utils.nads.adconfig.AdCtrlManager;
import com.sellevio.utils.nads.model.BidCacheEntry;
import com.sellevio.utils.nads.model.BidPriceComparator;
import com.sellevio.utils.nads.model.CachedAd;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;

import java.util.ArrayList;
import java.util.Collections;

//视频广告
public class FbiddingVideoAdapter extends VideoAdAdapter implements AdHolder {

    /**
     * Candidate bids from the SDK; HandleBidResponseTask keeps only the two highest prices, and an
     * entry leaves when it expires, loses or is shown.
     */
    public ArrayList<BidCacheEntry> bidResponses = new ArrayList<>(); //回执集合
    /**
     * Bids whose creative has loaded, added by BidAdListener.onAdLoaded and removed together with
     * their bidResponses counterpart.
     */
    public ArrayList<BidCacheEntry> loadedBids = new ArrayList<>();//已经加载好的广告集合
    /**
     * The adId up to its first underscore, sent as both app id and platform id of the bid request.
     */
    private String appId;
    /**
     * Sorting with this comparator is taken to put the highest price at index 0, which getContent,
     * isReady and HandleBidResponseTask all read.
     */
    BidPriceComparator priceComparator = new BidPriceComparator();
    /**
     * Set by isReady to the top fresh loaded bid and read by setPage to show it.
     */
    BidCacheEntry willShowBid = null; //内竞成功的准备展示的广告

    //load
    //开始加载：重置加载时间，移除超时回执后请求bidding回执
    @Override
    public void onLoadStarted() {

        // The appId below is the adId up to its first underscore, so "123_456" gives "123"; an
        // adId with no underscore makes substring throw, which lands in the catch with adLoaded
        // false and no bid request sent.
        try {
            if (this.ad == null) {
                Logger.debug(" FbiddingVideo adData is null");
                this.adLoaded = false;
                return;
            }
            //检查是否达到最大展示数或被禁用
            if (this.isBidBlocked()) {
                // A capped or filtered slot stops here with adLoaded false and sends no bid
                // request.
                this.adLoaded = false;
                return;
            }
            this.ad.adStartLoadTime = System.currentTimeMillis();
            this.ad.adLoadedTime = 0; //置0处理广告超时
            this.ad.lastLoadFailedTime = 0;
            this.adLoaded = true; //置true 准备bidding
            // Test device and child-directed settings go into the SDK's global AdSettings before
            // the request is built.
            if (!TextUtils.isEmpty(AdConfig3.testDeviceId)) {
                AdSettings.addTestDevice(AdConfig3.testDeviceId);
            }
            if (AdConfig3.childDirected) {
                AdSettings.setIsChildDirected(true);
            }
            //从adId中取出appId
            this.appId = (((AdBase) this.ad).adId.substring(0, ((AdBase) this.ad).adId.indexOf("_")));

            //处理有留在response的超时回应
            removeTimedOutBids();

            //请求bidding回执
            this.requestBid(AppInitializer.application);
        } catch (Exception e) {
            this.adLoaded = false;
            Logger.error("loadAd error", e);
        }
    }

    /**
     * 检测是否达到最大展示数或处于被禁状态
     */
    private boolean isBidBlocked() {
        // Blocks when the impression count has reached its cap, e.g. max 3 and had 3, or when
        // either AdCtrlManager check returns false; the cap is tested first, so a capped slot
        // never reaches AdCtrlManager.
        CachedAd ad1 = (CachedAd) this.ad;
        boolean isMAX = ad1.current_impressions.max_impressions <= ad1.current_impressions.had_impressions;
        if (isMAX) {
            Logger.debug("video  FbiddingVideo isMAX " + isMAX + "bidding到了最大的展示数 ->return");
            return true;
        }
        boolean isNotInList = AdCtrlManager.getInstance().isNotInList(ad1.type, ad1.name); //检查初始化
        boolean notfiltered = AdCtrlManager.getInstance().isNotFiltered(ad1.type, ad1.name, ad1.adId);//检查加载
        Logger.debug("video FbiddingVideo ...检查初始化受close_init控制与否 : " + isNotInList + "  检查加载受close_load控制与否 : " + notfiltered);
        // Loading goes on only when both checks return true.
        if (!isNotInList || !notfiltered) {
            return true;
        }
        return false;
    }

    /* 移除超时的竞价回应：
            a. 移除 bidResponses 内所有超时的
            b. 其中同在loadedBids内且已加载超时的，也从loadedBids移除 */
    private void removeTimedOutBids() {
        //记录超时的
        ArrayList<BidCacheEntry> isBidResponseTimeOutList = null;
        // Matches go into lazily created lists and are removed after the loop, since removing from
        // bidResponses during the for-each would throw ConcurrentModificationException.
        ArrayList<BidCacheEntry> isAdLoadedTimeOutList = null;
        for (BidCacheEntry bidResponse : bidResponses) {
            if (bidResponse != null && bidResponse.isExpired()) {
                if (isBidResponseTimeOutList == null) {
                    isBidResponseTimeOutList = new ArrayList<>();
                }
                isBidResponseTimeOutList.add(bidResponse);
                // A loaded entry is dropped only when it is both expired as a response and timed
                // out as a loaded ad; loaded entries that are absent from bidResponses are not
                // examined here.
                Logger.debug("FbiddingVideo FbiddingVideo checkResponseTimeOut isResponseTimeOut: " + bidResponse.bidResponse.getPrice());
                //有重复的先判断loadedBids内
                if (loadedBids.contains(bidResponse) && bidResponse.isTimedOut()) {
                    //记录彻底超时的
                    if (isAdLoadedTimeOutList == null) {
                        isAdLoadedTimeOutList = new ArrayList<>();
                    }
                    isAdLoadedTimeOutList.add(bidResponse);
                    Logger.debug("FbiddingVideo FbiddingVideo  checkResponseTimeOut isAdLoadedTimeOut: " + bidResponse.bidResponse.getPrice());
                }
            }
        }
        //再逐条删除
        if (isBidResponseTimeOutList != null) {
            bidResponses.removeAll(isBidResponseTimeOutList);
        }
        if (isAdLoadedTimeOutList != null) {
            loadedBids.removeAll(isAdLoadedTimeOutList);
        }
    }

    /**
     * 请求bidding广告,拿回广告token
     */
    private void requestBid(Context context) {
        if (Logger.isDebug()) {
            Logger.logAd("FbiddingVideo", " FbiddingVideo 开始请求fbiddingVideo回执...", this.ad.name, "video", ((AdBase) this.ad).page, "fbiddingVideo placementId = " + this.placement + " appId = " + this.appId);
        }
        // The full adId is the placement, the format is rewarded video, and appId fills both the
        // app and platform slots.
        final FBAdBidRequest request = new FBAdBidRequest(context, this.appId, ((AdBase) this.ad).adId, FBAdBidFormat.REWARDED_VIDEO).withPlatformId(this.appId);
        if (Logger.isDebug()) {
            Logger.logAd("FbiddingVideo", "FbiddingVideo 开始拉取fbiddingVideo回执...", this.ad.name, "video", ((AdBase) this.ad).page, "fbiddingVideo start getFBBid " + this.placement);
        }
        // The answer arrives asynchronously in BidResponseHandler3, which posts
        // HandleBidResponseTask to the UI thread.
        request.getFBBid(new BidResponseHandler3(this));
    }

    @Override
    public boolean hasContent() {
        return false;
    }

    @Override
    public BidCacheEntry getContent() {
        // Returns null on an empty list; otherwise it sorts bidResponses in place, which changes
        // the shared order, and returns index 0 after copying its price into the CachedAd score.
        BidCacheEntry content = null;
        if (bidResponses == null || bidResponses.size() == 0) {
            return null;
        }
        //这里将默认第一位为最高的降序
        Collections.sort(bidResponses, priceComparator);
        content = bidResponses.get(0);

        //分数设置，保持一致
        if (this.ad != null && this.ad instanceof CachedAd)
            ((CachedAd) this.ad).score = content.bidResponse.getPrice();

        return content;
    }

    /**
     * 判断是否有可展示的已加载广告
     *
     * @return true 有可展示的广告
     */
    @Override
    public boolean isReady() {
        //已加载广告集合为空，意味着没有可展示的广告
        if (this.loadedBids == null || this.loadedBids.size() <= 0) {
            Logger.debug("FbiddingVideo FbiddingVideo  [isReady] bidAdsList is null");
            return false;
        }
        //加载缓存集合内取出最高价 降序排
        Collections.sort(this.loadedBids, priceComparator);
        // Walks loadedBids from the highest price: timed-out entries get notifyLoss and are queued
        // for removal from both lists, and the first fresh entry becomes willShowBid and ends the
        // walk, so lower entries are not checked. Example: prices 5 (timed out), 3, 1 give a loss
        // for 5, willShowBid at 3 and true, and 1 stays untouched.
        ArrayList<BidCacheEntry> temp = null;
        ArrayList<BidCacheEntry> total = null;
        boolean isReady = false;
        //循环遍历
        for (BidCacheEntry response : loadedBids) {
            if (response.isTimedOut()) {
                //已加载超时的，发送loss并记录待移除
                if (response.isTimedOut()) {
                    if (total == null) {
                        total = new ArrayList<BidCacheEntry>();
                    }
                    response.bidResponse.notifyLoss(); //作废
                    total.add(response);
                    Logger.debug("FbiddingVideo FbiddingVideo [isReady] isAdLoadedTimeOut: " + response.bidResponse.getPrice() + " _next will remove_notifyLoss");
                    //如果之前存入了response集合中，就将其去除
                    if (bidResponses.contains(response)) {
                        if (temp == null) {
                            temp = new ArrayList<BidCacheEntry>();
                        }
                        temp.add(response);
                    }
                }
                continue;
            }
            //取出第一个未超时的（价格最高）作为准备展示的广告
            this.willShowBid = response;
            ((CachedAd) this.ad).score = willShowBid.bidResponse.getPrice();
            isReady = true;
            Logger.debug("FbiddingVideoFbiddingVideo [isReady] has willShowBidAdBean");
            break;
        }
        //逐条移除response和缓存ad内的超时数据和ad对象
        if (temp != null) {
            // Queued entries are removed only now, after the loop over loadedBids has finished.
            bidResponses.removeAll(temp);
        }
        if (total != null) {
            loadedBids.removeAll(total);
        }

        return isReady;
    }

    //展示
    @Override
    public void setPage(String page) {
        // This is the show step: it needs willShowBid from an earlier isReady that returned true,
        // and without it returns with nothing shown.
        try {
            if (willShowBid == null) {
                Logger.logAd("FbiddingVideo", " FbiddingVideo 检测请求回来的回执是null...", "fbAdBidResponse", "video", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
                return;
            }
            // The creative is shown before the win notice is sent; an exception at any step, such
            // as fbAd not being a RewardedVideoAd, is only logged and skips the steps after it.
            this.loading = false;
            //拿到最高竞价的广告展示
            Logger.logAd("FbiddingVideo", " FbiddingVideo bidding外竞价", "fbidding", "video", null, "Ad score < fbidding price fbidding send win ");
            ((RewardedVideoAd) willShowBid.fbAd).show();
            //胜者通知
            willShowBid.bidResponse.notifyWin();
            //展示后从集合中移除
            loadedBids.remove(willShowBid);
            // The shown entry leaves both lists, so later isReady and getContent calls cannot pick
            // it again.
            bidResponses.remove(willShowBid);
            Logger.debug("FbiddingVideo FbiddingVideo [show] remove response and ad");
            Logger.logAd("FbiddingVideo", "FbiddingVideo bidding展示广告", "fbidding", "video", null, "canBid 置为 false");
            // HandleBidResponseTask sets this flag back to true, but only while no video adapter
            // is showing.
            AdManager.canBidStates.put("video", false);
            Logger.logAd("FbiddingVideo", " FbiddingVideo bidding", "fbidding", "video", null, "关闭随机拉取...");
            AdManager.getInstance().cancelLoad("video");//关闭拉取机制
        } catch (Exception e) {
            Logger.error("show error", e);
        }
    }


    @Override
    public String getType() {
        return "fbidding";
    }

    /**
     * bidding的进来的响应回执，未加载过的就去加载广告
     */
    @Override
    public void setContent(BidCacheEntry response) {
        // Takes the winning bid: it cancels the video timeout that HandleBidResponseTask
        // scheduled, then posts LoadBidAdTask3 on GdprManager.handler unless the entry is already
        // in loadedBids, so a loaded creative is not fetched twice.
        if (response == null) {
            Logger.logAd("FbiddingVideo", " FbiddingVideo 检测请求回来的回执是null...", "fbAdBidResponse", "video", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
        } else {
            this.adLoaded = false;
            Logger.logAd("FbiddingVideo", "FbiddingVideo 开始去拉取广告load bidAd...", "fbAdBidResponse", "video", null, "loadAdFromBid！");
            //加载广告,停止超时
            AdManager.getInstance().cancelTimeout("video");
            //判断这个回执的ad是否已经填充进缓存
            if (loadedBids.contains(response)) {
                Logger.debug("FbiddingVideo has filled ad, " + response.bidResponse.getPrice());
            } else {
                //开始去bidding拉取广告
                GdprManager.handler.post(new LoadBidAdTask3(this, response));
            }
        }
    }

    /**
     * 竞价失败的回执，发送loss
     */
    @Override
    public void attachContent(BidCacheEntry response) {
        if (response == null) {
            Logger.logAd("FbiddingVideo", "FbiddingVideo 检测请求回来的回执是null...", "fbAdBidResponse", "video", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
        } else {
            this.adLoaded = false;
            // The losing entry gets notifyLoss and leaves both lists. scheduleLoad turns the
            // loading cycle back on.
            response.bidResponse.notifyLoss();//发送loss回执
            loadedBids.remove(response);
            bidResponses.remove(response);
            Logger.debug("FbiddingVideo _bidding广告...send.....loss: ");
            AdManager.getInstance().scheduleLoad("video"); //打开拉取机制
        }
    }

    /**
     * Passes SDK events for one bid's creative to the adapter callback and adds or removes that
     * bid's entry in the lists.
     */
    class BidAdListener implements RewardedVideoAdListener {
        BidCacheEntry response;

        public BidAdListener(BidCacheEntry response) {
            this.response = response;
        }

        @Override
        public void onRewardedVideoCompleted() {
            // With no Ad parameter here, ad is the adapter's own field; the reward callback fires
            // before the completion one.
            callback.onRewarded(ad);
            callback.onVideoCompleted(ad);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // The Ad parameter shadows the adapter field, so the callback uses
            // FbiddingVideoAdapter.this.ad; the failed bid gets a loss notice and leaves both
            // lists.
            loading = false;
            adLoaded = false;
            callback.onAdError(FbiddingVideoAdapter.this.ad, adError.getErrorCode() + " Message: ->" + adError.getErrorMessage(), null);
            response.bidResponse.notifyLoss();//失败置无效回执
            loadedBids.remove(response);
            bidResponses.remove(response);
            if (Logger.isDebug()) {
                Logger.debug("FbiddingVideo _bidding广告...send.....loss: ");
                Logger.debug("FbiddingVideo _bidding广告缓存失败移除该集合的回执...  ");
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            adLoaded = false;
            // The loaded SDK ad is kept in the entry for setPage to show, and the current time
            // goes into its placement field; joining loadedBids is what lets isReady pick it.
            response.fbAd = ad; //设置回执的广告成Fb广告
            response.placement = System.currentTimeMillis(); //广告最后的加载回来时间
            loadedBids.add(response);
            callback.onAdLoaded(FbiddingVideoAdapter.this.ad);
        }

        @Override
        public void onAdClicked(Ad ad) {
            callback.onAdClicked(FbiddingVideoAdapter.this.ad);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            callback.onAdShow(FbiddingVideoAdapter.this.ad);
        }

        @Override
        public void onRewardedVideoClosed() {
            callback.onAdClosed(FbiddingVideoAdapter.this.ad);
        }
    }
}
