/*
 * Native ad adapter that gets its ads through bidding. onLoadStarted checks the impression cap and
 * AdCtrlManager filters, purges expired bids and sends a bid request, and BidResponseTask3 files
 * the response in bidAds. getContent offers the first pooled bid. setContent loads it by posting
 * LoadBidAdTask2, whose BidAdListener moves the bid into loadedAds, while attachContent rejects it
 * with a loss notice. isReady picks the first loaded entry that has not timed out as winningBid.
 * setPage renders it, sends the win and removes it from both lists; bidAds, loadedAds and adLoaded
 * are shared with those tasks and the listener.
 */
package com.sellevio.utils.nads.fbidding;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.sellevio.utils.R;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.adapter.AdHolder;
import com.sellevio.utils.nads.adapter.NativeAdAdapter;
import com.sellevio.utils.nads.model.BidCacheEntry;
import com.sellevio.utils.nads.model.BidPriceComparator;
import com.sellevio.utils.nads.model.CachedAd;
import com.sellevio.utils.nads.adconfig.AdCtrlManager;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class FbiddingNativeLoader extends NativeAdAdapter implements AdHolder {
    /**
     * Set in onLoadStarted from the ad id and passed to the bid request as both the app id and the
     * platform id.
     */
    private String appId;
    /**
     * AdChoices view for the current winningBid. isReady clears it when the winner changes, so
     * setPage builds a new one for the new ad.
     */
    private AdChoicesView adChoicesView;
    /**
     * Pool of received bid responses. After each successful response BidResponseTask3 cuts it to
     * at most two entries.
     */
    public ArrayList<BidCacheEntry> bidAds = new ArrayList<>();
    /**
     * Bid entries whose native ad has finished loading, added by BidAdListener.onAdLoaded. isReady
     * chooses the winner from this list.
     */
    public ArrayList<BidCacheEntry> loadedAds = new ArrayList<>();
    BidPriceComparator bidComparator = new BidPriceComparator();
    /**
     * Entry chosen by the last isReady call that found one. setPage renders its ad and then
     * removes it from both lists, while this field keeps pointing at it.
     */
    BidCacheEntry winningBid = null;

    @Override
    public void onLoadStarted() {
        // Every early exit clears adLoaded, so a skipped load never leaves the adapter looking
        // busy. Exceptions are only logged.
        try {
            if (this.ad == null) {
                Logger.d("FbiddingNative_ adData is null");
                this.adLoaded = false;
                return;
            }

            // A blocked load clears adLoaded without touching the ad's timestamps or sending a
            // request.
            if (this.isLoadBlocked()) {
                this.adLoaded = false;
            } else {
                // The load times are reset before each request. adLoaded is set to true while a
                // bid is being sought; BidResponseTask3 and the later steps clear it.
                this.ad.adStartLoadTime = System.currentTimeMillis();
                this.ad.adLoadedTime = 0L;
                this.ad.lastLoadFailedTime = 0L;
                this.adLoaded = true;
                // The test device and child-directed flags go into the SDK's global settings
                // before each request. The child-directed flag is only ever set here, never
                // cleared.
                if (!TextUtils.isEmpty(AdConfig3.testDeviceId)) {
                    AdSettings.addTestDevice(AdConfig3.testDeviceId);
                }

                if (AdConfig3.childDirected) {
                    AdSettings.setIsChildDirected(true);
                }

                // The app id is the part of the ad id before the first underscore
                this.appId = ((AdBase) this.ad).adId.substring(0, ((AdBase) this.ad).adId.indexOf("_"));
                // Expired entries are purged before a new bid is requested, so only live ones
                // compete with the response. An ad id with no underscore makes the substring above
                // throw, and the catch then sets adLoaded to false.
                this.checkResponseTimeOut();
                this.requestBid(AppInitializer.application);
            }
        } catch (Exception e) {
            this.adLoaded = false;
            Logger.e("loadAd error", e);
        }

    }

    /**
     * Removes from bidAds every entry whose isExpired is true. Such an entry is also removed from
     * loadedAds when it is there and isTimedOut is true as well. Entries are gathered into lists
     * and removed after the loop, so the list being iterated is not changed. No loss notice is
     * sent here. The outer loop runs only once, since the return ends it.
     */
    private void checkResponseTimeOut() {
        ArrayList<BidCacheEntry> tmp_remove_loaded = null;
        ArrayList<BidCacheEntry> tmp_remove_Bid = null;
        Iterator bidCacheEntryIterator = this.bidAds.iterator();

        while (true) {
            while (bidCacheEntryIterator.hasNext()) {
                BidCacheEntry tmp_bidCacheEntry = (BidCacheEntry) bidCacheEntryIterator.next();
                if (tmp_bidCacheEntry != null && tmp_bidCacheEntry.isExpired()) {
                    if (tmp_remove_Bid == null) {
                        tmp_remove_Bid = new ArrayList();
                    }

                    tmp_remove_Bid.add(tmp_bidCacheEntry);
                    Logger.d("FbiddingNativeFbiddingNative checkResponseTimeOut isResponseTimeOut: " + tmp_bidCacheEntry.bidResponse.getPrice());
                    // An expired entry whose ad has loaded stays in loadedAds unless it has also
                    // timed out, so isReady can still choose it.
                    if (this.loadedAds.contains(tmp_bidCacheEntry) && tmp_bidCacheEntry.isTimedOut()) {
                        if (tmp_remove_loaded == null) {
                            tmp_remove_loaded = new ArrayList();
                        }

                        tmp_remove_loaded.add(tmp_bidCacheEntry);
                        Logger.d("FbiddingNativeFbiddingNative checkResponseTimeOut isAdLoadedTimeOut: " + tmp_bidCacheEntry.bidResponse.getPrice());
                    }
                }
            }

            if (tmp_remove_Bid != null) {
                this.bidAds.removeAll(tmp_remove_Bid);
            }

            if (tmp_remove_loaded != null) {
                this.loadedAds.removeAll(tmp_remove_loaded);
            }

            return;
        }
    }

    /**
     * Blocks the load when had_impressions has reached max_impressions, or when either
     * AdCtrlManager check returns false. For example, a max of 5 with 5 impressions blocks without
     * consulting AdCtrlManager. this.ad must be a CachedAd; otherwise the cast throws into
     * onLoadStarted's catch.
     */
    private boolean isLoadBlocked() {
        CachedAd tmp_adV2 = (CachedAd) this.ad;
        boolean isMax = tmp_adV2.current_impressions.max_impressions <= tmp_adV2.current_impressions.had_impressions;
        boolean isLoadBlocked = false;
        if (isMax) {
            isLoadBlocked = true;
            Logger.d("nativeFbiddingNative _Fbidding isMAX " + isMax + "bidding到了最大的展示数 ->return");
        } else {
            boolean isInit = AdCtrlManager.getInstance().isNotInList(tmp_adV2.type, tmp_adV2.name);
            boolean isLoad = AdCtrlManager.getInstance().isNotFiltered(tmp_adV2.type, tmp_adV2.name, tmp_adV2.adId);
            Logger.d("nativeFbiddingNative ...检查初始化受close_init控制与否 : " + isInit + "  检查加载受close_load控制与否 : " + isLoad);
            if (!isInit || !isLoad) {
                isLoadBlocked = true;
            }
        }
        return isLoadBlocked;
    }

    /**
     * Sorts loadedAds with bidComparator and takes the first entry that has not timed out as
     * winningBid, copying its price into the ad's score. Timed-out entries met before it get a
     * loss notice and are removed from loadedAds, and from bidAds, after the loop. Entries after
     * the winner are not examined. For example, sorted [A timed out, B live, C] makes B the
     * winner, drops A and keeps C.
     */
    @Override
    public boolean isReady() {
        boolean ready = false;
        if (this.loadedAds != null && this.loadedAds.size() > 0) {
            Collections.sort(this.loadedAds, this.bidComparator);
            ArrayList tmp_remove_loaded = null;
            ArrayList tmp_remove_Bid = null;

            Iterator bidCacheEntryIterator = this.loadedAds.iterator();
            while (bidCacheEntryIterator.hasNext()) {
                BidCacheEntry tmp_bidCacheEntry = (BidCacheEntry) bidCacheEntryIterator.next();
                if (!tmp_bidCacheEntry.isTimedOut()) {
                    // A new winner needs its own AdChoices view, so the cached one is cleared for
                    // setPage to rebuild.
                    if (winningBid != tmp_bidCacheEntry) {
                        adChoicesView = null;
                    }
                    winningBid = tmp_bidCacheEntry;
                    CachedAd tmp_adV2 = (CachedAd) this.ad;
                    tmp_adV2.score = winningBid.bidResponse.getPrice();
                    ready = true;
                    Logger.d("FbiddingNative [isReady] has willShowBidAdBean");
                    break;
                }

                if (tmp_bidCacheEntry.isTimedOut()) {
                    if (tmp_remove_loaded == null) {
                        tmp_remove_loaded = new ArrayList();
                    }

                    tmp_bidCacheEntry.bidResponse.notifyLoss();
                    tmp_remove_loaded.add(tmp_bidCacheEntry);
                    Logger.d("FbiddingNative [isReady] isAdLoadedTimeOut: " + tmp_bidCacheEntry.bidResponse.getPrice() + " _next will remove" + "_notifyLoss");
                    if (this.bidAds.contains(tmp_bidCacheEntry)) {
                        if (tmp_remove_Bid == null) {
                            tmp_remove_Bid = new ArrayList();
                        }

                        tmp_remove_Bid.add(tmp_bidCacheEntry);
                    }
                }
            }

            if (tmp_remove_Bid != null) {
                this.bidAds.removeAll(tmp_remove_Bid);
            }

            if (tmp_remove_loaded != null) {
                this.loadedAds.removeAll(tmp_remove_loaded);
            }

            return ready;
        } else {
            Logger.d(" FbiddingNative [isReady] bidAdsList is null");
            return false;
        }
    }

    /**
     * Sends a native-format bid request for the ad id; appId must already be set by onLoadStarted.
     * The result arrives later in BidResponseHandler2, which posts BidResponseTask3 to the UI
     * thread.
     */
    private void requestBid(Context context) {
        if (Logger.isDebug()) {
            Logger.logStep("FbiddingNative", "FbiddingNative 开始请求fbiddingNative回执...", this.ad.name, "native", ((AdBase) this.ad).page, "fbiddingNative placementId = " + this.placement + " appId = " + this.appId);
        }

        FBAdBidRequest fbAdBidRequest = (new FBAdBidRequest(context, this.appId, ((AdBase) this.ad).adId, FBAdBidFormat.NATIVE)).withPlatformId(this.appId);
        if (Logger.isDebug()) {
            Logger.logStep("FbiddingNative", "FbiddingNative 开始拉取fbiddingNative回执...", this.ad.name, "native", ((AdBase) this.ad).page, "fbiddingNative start getFBBid " + this.placement);
        }

        fbAdBidRequest.getFBBid(new BidResponseHandler2(this));
    }

    @Override
    public String getType() {
        return "fbidding";
    }

    /**
     * Renders winningBid's native ad into container and settles the bid. It depends on isReady
     * having set winningBid; if winningBid is null, reading fbAd throws into the catch and only an
     * error is logged.
     */
    @Override
    public void setPage(String page) {
        try {
            if (this.ad != null) {
                ((AdBase) this.ad).page = page;
            }

            NativeAd tmp_ad = (NativeAd) this.winningBid.fbAd;
            if (tmp_ad == null) {
                Logger.d("FbiddingNativeFbiddingNative nativeAd == null -> return! ");
                return;
            }

            // If there is no inflater, the method returns with nothing rendered and the bid still
            // in both lists.
            LayoutInflater tmp_layoutInflater = (LayoutInflater) AppInitializer.application.getSystemService("layout_inflater");
            if (tmp_layoutInflater == null) {
                return;
            }

            ViewGroup tmp_AdLayout = (ViewGroup) tmp_layoutInflater.inflate(R.layout.sellevio_native_mediaview, (ViewGroup) null);
            // The ad layout is sized to adWidth by adHeight and centred in its parent.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.adWidth, this.adHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            tmp_AdLayout.setLayoutParams(layoutParams);
            // adChoicesView is created once per winning bid and reused on later shows. If creation
            // fails, the error is reported and the ad is shown without it.
            if (this.adChoicesView == null) {
                try {
                    this.adChoicesView = new AdChoicesView(AppInitializer.application, tmp_ad, true);
                } catch (Exception e2) {
                    this.callback.onAdError(this.ad, "FbiddingNative add adChoicesView error!", e2);
                }
            }

            // These lookups expect the inflated layout to contain every listed id. A missing one
            // makes the next setText throw, and the catch logs it.
            View tmp_clickAllArea = tmp_AdLayout.findViewById(R.id.sellevio_adLayout);
            LinearLayout tmp_adTagLayout = (LinearLayout) tmp_AdLayout.findViewById(R.id.sellevio_adTagLayout);
            AdIconView tmp_adIcon = (AdIconView) tmp_AdLayout.findViewById(R.id.sellevio_nativeAdIcon);
            TextView tmp_adTitle = (TextView) tmp_AdLayout.findViewById(R.id.sellevio_nativeAdTitle);
            TextView tmp_adDesc = (TextView) tmp_AdLayout.findViewById(R.id.sellevio_nativeAdDesc);
            MediaView tmp_adImage = (MediaView) tmp_AdLayout.findViewById(R.id.sellevio_nativeAdMedia);
            TextView tmp_adBtn = (TextView) tmp_AdLayout.findViewById(R.id.sellevio_nativeAdCallToAction);
            String tmp_adCallToAction = tmp_ad.getAdCallToAction();
            // The advertiser name, not the headline, fills the title view.
            String tmp_adTitleStr = tmp_ad.getAdvertiserName();
            String tmp_adDescStr = tmp_ad.getAdBodyText();
            tmp_adBtn.setText(tmp_adCallToAction);
            tmp_adTitle.setText(tmp_adTitleStr);
            tmp_adDesc.setText(tmp_adDescStr);
            // A new ad tag label is added on each call, and TouchBlocker consumes its touches.
            TextView adTagHint = new TextView(AppInitializer.application);
            adTagHint.setTextSize(12);
            adTagHint.setTextColor(Color.GRAY);
            adTagHint.setText(R.string.sellevio_adTag);
            adTagHint.setOnTouchListener(new TouchBlocker(this));
            tmp_adTagLayout.addView(adTagHint);
            if (this.adChoicesView != null) {
                // The cached view may still be attached from an earlier show. A view can have only
                // one parent, so it is detached before being added again.
                if (this.adChoicesView.getParent() != null) {
                    ((ViewGroup) this.adChoicesView.getParent()).removeView(this.adChoicesView);
                }

                // UNSPECIFIED specs let the view report its natural size, which the layout params
                // below use.
                int fixedWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int fixedHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                this.adChoicesView.measure(fixedWidth, fixedHeight);
                // The width is taken from the measured height.
                RelativeLayout.LayoutParams choiceParams = new RelativeLayout.LayoutParams(this.adChoicesView.getMeasuredHeight(), RelativeLayout.LayoutParams.WRAP_CONTENT);
                choiceParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tmp_adTagLayout.addView(this.adChoicesView, choiceParams);
            }

            // Only the whole ad area is registered as clickable. With no container, nothing is
            // attached or registered, and the steps below still run.
            ArrayList<View> clickableViews = new ArrayList(1);
            clickableViews.add(tmp_clickAllArea);
            if (this.container != null) {
                this.container.removeAllViews();
                this.container.addView(tmp_AdLayout);
                tmp_ad.registerViewForInteraction(tmp_clickAllArea, tmp_adImage, tmp_adIcon, clickableViews);
            }

            if (this.container != null) {
                this.container.setBackgroundColor(Color.TRANSPARENT);
            }

            // Clearing adLoaded and loading marks the adapter idle once the ad is placed.
            this.adLoaded = false;
            this.loading = false;
            if (this.winningBid == null) {
                Logger.logStep("FbiddingNative", "FbiddingNative 检测请求回来的回执是null...", "fbAdBidResponse", "native", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            } else {
                Logger.logStep("FbiddingNative", "FbiddingNative bidding外竞价", "fbidding", "native", null, "Ad score < fbidding price fbidding send win ");
                // After a show the bid counts as won. Removing it from both lists stops isReady
                // and getContent from offering it again.
                this.winningBid.bidResponse.notifyWin();
                this.loadedAds.remove(this.winningBid);
                this.bidAds.remove(this.winningBid);
                Logger.logStep("FbiddingNative", "FbiddingNative bidding缓存池中移除当前回执...", "fbidding", "native", null, "移除当前回执的价格..." + this.winningBid.bidResponse.getPrice());
                Logger.d("FbiddingNativeFbiddingNative [show] remove response and ad");
                Logger.logStep("FbiddingNative", "FbiddingNative bidding展示广告", "fbidding", "native", null, "canBid 置为 false");
                // canBid for native is set back to false, undoing BidResponseTask3's true, and any
                // pending native load is cancelled.
                AdManager.canBidStates.put("native", false);
                Logger.logStep("FbiddingNative", "FbiddingNative bidding", "fbidding", "native", null, "关闭随机拉取...");
                AdManager.getInstance().cancelLoad("native");
            }
        } catch (Exception e) {
            Logger.e("bindView error", e);
        }


    }

    @Override
    public boolean hasContent() {
        return false;
    }

    /**
     * Returns the first bidAds entry after sorting with bidComparator, or null when the pool is
     * empty. When the ad is a CachedAd, the entry's price is copied into its score. The entry
     * stays pooled until setContent, attachContent or setPage acts on it.
     */
    @Override
    public BidCacheEntry getContent() {
        BidCacheEntry tmp_bidCacheEntry = null;
        if (this.bidAds != null && this.bidAds.size() != 0) {
            Collections.sort(this.bidAds, this.bidComparator);
            tmp_bidCacheEntry = (BidCacheEntry)this.bidAds.get(0);
            if (this.ad != null && this.ad instanceof CachedAd) {
                ((CachedAd)this.ad).score = tmp_bidCacheEntry.bidResponse.getPrice();
            }
        }

        return tmp_bidCacheEntry;
    }

    /**
     * Starts loading the ad for the chosen bid. The native timeout from BidResponseTask3 is
     * cancelled, and the load is posted to GdprManager.handler as LoadBidAdTask2. A bid already in
     * loadedAds is not loaded again, and a null bid is only logged.
     */
    @Override
    public void setContent(BidCacheEntry cache) {
        if (cache == null) {
            Logger.logStep("FbiddingNative", "FbiddingNative 检测请求回来的回执是null...", "fbAdBidResponse", "native", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
        } else {
            Logger.logStep("FbiddingNative", "FbiddingNative 开始去拉取广告load bidAd...", "fbAdBidResponse", "native", null, "loadAdFromBid！");
            AdManager.getInstance().cancelTimeout("native");
            this.adLoaded = false;
            if (this.loadedAds.contains(cache)) {
                Logger.d("FbiddingNative has filled ad, " + cache.bidResponse.getPrice());
            } else {
                GdprManager.handler.post(new LoadBidAdTask2(this, cache));
            }
        }
    }

    /**
     * Rejects the given bid: it sends a loss notice, removes the bid from both lists and schedules
     * a new native load. A null bid is only logged.
     */
    @Override
    public void attachContent(BidCacheEntry cache) {
        if (cache == null) {
            Logger.logStep("FbiddingNative", "FbiddingNative 检测请求回来的回执是null...", "fbAdBidResponse", "native", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
        } else {
            this.adLoaded = false;
            cache.bidResponse.notifyLoss();
            this.loadedAds.remove(cache);
            this.bidAds.remove(cache);
            Logger.d("FbiddingNative _bidding广告...send.....loss: ");
            AdManager.getInstance().scheduleLoad("native");
        }
    }

    /**
     * Callbacks for the native ad loaded from one bid entry. Results are written back to that
     * entry and to the enclosing adapter's lists.
     */
    class BidAdListener implements NativeAdListener {
        BidCacheEntry bid;

        public BidAdListener(BidCacheEntry newBid) {
            this.bid = newBid;
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
            if (Logger.isDebug()) {
                Logger.d("FbiddingNative FacebookNativeBidding ad finished downloading all assets.");
            }

        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // A failed ad load discards its bid with a loss notice, so the bid cannot be chosen
            // again.
            FbiddingNativeLoader.this.adLoaded = false;
            FbiddingNativeLoader.this.callback.onAdError(FbiddingNativeLoader.this.ad, adError.getErrorCode() + " Message: ->" + adError.getErrorMessage(), null);
            this.bid.bidResponse.notifyLoss();
            FbiddingNativeLoader.this.loadedAds.remove(this.bid);
            FbiddingNativeLoader.this.bidAds.remove(this.bid);
            if (Logger.isDebug()) {
                Logger.d("FbiddingNative _bidding广告...send.....loss: ");
                Logger.d("FbiddingNative _bidding广告缓存失败移除该集合的回执...  ");
            }

        }

        @Override
        public void onAdLoaded(Ad ad) {
            FbiddingNativeLoader.this.adLoaded = false;
            // setPage reads the loaded ad from the entry. The entry's placement field is stamped
            // with the load time.
            this.bid.fbAd = ad;
            this.bid.placement = System.currentTimeMillis();
            // Only here does an entry join loadedAds, which lets isReady choose it. loading stays
            // true until setPage shows the ad.
            FbiddingNativeLoader.this.loadedAds.add(this.bid);
            FbiddingNativeLoader.this.callback.onAdLoaded(FbiddingNativeLoader.this.ad);
            FbiddingNativeLoader.this.loading = true;
        }

        @Override
        public void onAdClicked(Ad ad) {
            FbiddingNativeLoader.this.callback.onAdClicked(FbiddingNativeLoader.this.ad);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // The SDK's impression callback is reported to the callback as the ad being shown.
            FbiddingNativeLoader.this.callback.onAdShow(FbiddingNativeLoader.this.ad);
        }
    }
}
