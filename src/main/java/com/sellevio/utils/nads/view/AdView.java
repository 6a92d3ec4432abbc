/*
 * Hosts a banner ad and swaps it on a timer. A Handler is created when the view is attached or
 * becomes visible, and it posts AdViewRefreshTask, which calls refresh or refreshFromAds. Each of
 * these re-posts the same runnable, so the loop runs until detaching or hiding cancels it and
 * drops the Handler. A new banner view is handed over through the bannerView field to a task
 * posted on GdprManager.handler, which replaces every child with it. sizeToView sets the layout
 * size and bannerHeight before each swap.
 */
package com.sellevio.utils.nads.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.core.ViewUtils;
import com.sellevio.utils.ads.AdManager2;
import com.sellevio.utils.ads.AdsAgent;
import com.sellevio.utils.ads.adapter.AbstractBannerAd;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.ads.common.AdStrategy;
import com.sellevio.utils.ads.common.AdType;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.ads.model.AdInfo;
import com.sellevio.utils.ads.model.AppConfig;
import com.sellevio.utils.adboost.model.AdStrategyConfig;
import com.sellevio.utils.nads.adapter.BannerAdAdapter;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.model.CachedAd;
import com.sellevio.utils.nads.adconfig.AdCacheManager;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.nads.adconfig.AdCtrlManager;
import com.sellevio.utils.plugin.Config;
import com.sellevio.utils.plugin.GdprManager;

import java.util.ArrayList;

public class AdView extends RelativeLayout {
    private int bannerHeight;
    private int bannerGravity;
    View bannerView;
    /**
     * Milliseconds between refresh passes; after each full pass it is overwritten with the
     * configured gap times 1000.
     */
    private int refreshIntervalMs = 30 * 1000;
    /**
     * This is non-null only between startRefresh and stopRefresh, and null serves as the "loop
     * stopped" mark that lets startRefresh avoid starting a second loop.
     */
    private Handler refreshHandler;
    private BannerAdAdapter currentBanner;
    /**
     * The same runnable instance is used for every post so that removeCallbacks in stopRefresh can
     * cancel whichever run is pending.
     */
    private Runnable refreshRunnable = new AdViewRefreshTask(this);


    public AdView(final Context context) {
        this(context, null);
    }

    public AdView(final Context context, final AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * With a non-zero banner style, the empty layout is measured unconstrained to take its height.
     * A result of 0 or less, or style 0, falls back to 50 dp, for example 100 px at density 2.0.
     */
    public AdView(final Context context, final AttributeSet attr, final int defStyle) {
        super(context, attr, defStyle);
        this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        if (AdConfig2.bannerStyle != 0) {
            final int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            this.measure(measureSpec, measureSpec);
            this.bannerHeight = this.getMeasuredHeight();
        }
        if (this.bannerHeight <= 0) {
            this.bannerHeight = (int) (50.0f * AdSize.density);
        }
    }

    public void setBannerGravity(final int bannerGravity) {
        this.bannerGravity = bannerGravity;
    }

    public int getBannerHeight() {
        return this.bannerHeight;
    }

    /**
     * Fits the laid-out box into width by height, so the layout params must already hold positive
     * pixel sizes, as sizeToView sets. For a 640x100 layout and a 320x100 target, the layout
     * aspect 6.4 is not below 3.2, so scale is 320/640 = 0.5, tx is 160 and ty is 0. The view then
     * shifts by -160 and scales by 0.5.
     */
    public void applyScale(final int width, final int height) {
        final ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        final int layoutHeight = layoutParams.height;
        final int layoutWidth = layoutParams.width;
        final float sx = layoutWidth * 1.0f / (layoutHeight * 1.0f);
        final float scale = ((sx < width * 1.0f / (height * 1.0f)) ? (height * 1.0f / layoutHeight) : (width * 1.0f / layoutWidth));
        final float ty = (layoutHeight - height) / 2.0f;
        final float tx = (layoutWidth - width) / 2.0f;
        ViewUtils.setTranslationX(this, -tx);
        ViewUtils.setTranslationY(this, -ty);
        ViewUtils.setScaleX(this, scale);
        ViewUtils.setScaleY(this, scale);
        ViewUtils.setRotation(this, 0.0f);
    }

    public void refresh() {
        // prepareCachedBanner stores the adapter in currentBanner. When none is ready, the view is
        // emptied, the cached banner list is checked, and a retry is posted after 5 s.
        if (!prepareCachedBanner()) {
            this.removeAllViews();
            this.fillBannerFromCache();
            this.refreshHandler.postDelayed(this.refreshRunnable, 5000);
            return;
        }
        // currentBanner is non-null whenever prepareCachedBanner returned true, so the banner type
        // is reset on every pass that reaches this point.
        if (this.currentBanner != null) {
            // 获取banner回调
            Logger.log("自动刷新去拉取fbiddingBanner回执");
            AdManager.getInstance().resetAdType("banner");
        }
        try {
            // A second lookup after the reset replaces the adapter checked above, and this new one
            // is tested again for readiness.
            this.currentBanner = (BannerAdAdapter) AdCtrlManager.getInstance().getAdAdapter("banner", "");
            if (this.currentBanner != null && this.currentBanner.isReady()) {
                final View bannerView = this.currentBanner.getView();
                if (bannerView == null) {
                    if (Logger.isEnabled()) {
                        Logger.log("NGAds_banner view is null");
                    }
                    this.requestFallbackBanner();
                    this.refreshHandler.postDelayed(this.refreshRunnable, 5000);
                    return;
                }
                this.sizeToView(bannerView);
                // A swap is posted only when the banner is not already the first child, so a view
                // already shown is not removed and re-added on every pass.
                if (this.getChildCount() == 0 || this.getChildAt(0) != bannerView) {
                    this.bannerView = bannerView;
                    GdprManager.handler.post(new AdViewShowTask(this));
                }
                // Each pass that finds a ready adapter with a view records it as the showing
                // banner and reports an impression, even when that view was already on screen.
                AdManager.getInstance().showingAdapters.put(AdType.TYPE_BANNER_HASH, this.currentBanner);
                this.currentBanner.callback.onImpression(this.currentBanner.getAd());
            }
            if (Logger.isEnabled()) {
                Logger.log("NGAds_checkBanner1" + "_start cache ad");
            }
            // This runs whether or not a banner was shown, so the banner cache is cleared and
            // requested again on every full pass.
            this.requestFallbackBanner();
        } catch (Exception e) {
            Logger.error("AdView loadNextAd e", e);
        }

        // The gap is configured in seconds, so 30 gives 30000 ms. The early returns above skip
        // this line and schedule their own retry after 5 s.
        this.refreshIntervalMs = AdConfig2.getInstance().getAdGap("banner") * 1000;
        this.refreshHandler.postDelayed(this.refreshRunnable, this.refreshIntervalMs);
    }

    /**
     * 筛选缓存的banner广告，没有可用的时重新请求
     */
    private void fillBannerFromCache() {
        // classifyAds sorts the cached banners into three lists, and only the valid list is read
        // here. A new request is made only when banners are cached but none are valid; a null or
        // empty cache leads to no request.
        final ArrayList<CachedAd> cachedAds = AdConfig2.getInstance().adsByType.get(AdType.TYPE_BANNER_HASH);
        final ArrayList<AdBase> _adsValid = new ArrayList<AdBase>(4);
        final ArrayList<AdBase> _adsImpression_not_valid = new ArrayList<AdBase>(4);
        final ArrayList<AdBase> _adsBlueButtonValid = new ArrayList<AdBase>(4);
        AdCacheManager.getInstance().classifyAds("banner", cachedAds, _adsValid, _adsImpression_not_valid, _adsBlueButtonValid);
        if (cachedAds != null && cachedAds.size() > 0 && _adsValid.isEmpty()) {
            this.requestFallbackBanner();
        }
    }

    /**
     * The cache is cleared before the request, so the new request starts from an empty banner
     * cache.
     */
    public void requestFallbackBanner() {
        AdManager.getInstance().clearCache("banner");
        AdManager.getInstance().requestCache("banner", "banner");
    }

    public boolean prepareCachedBanner() {
        // This overwrites currentBanner even when the result is false, so getBanner may then
        // return null or an adapter that is not ready.
        this.currentBanner = (BannerAdAdapter) AdCtrlManager.getInstance().getAdAdapter("banner", "");
        return this.currentBanner != null && this.currentBanner.isReady();
    }

    public void refreshFromAds() {
        // This is the path taken when Config.count is not 1; it uses AdStrategy data and
        // AdManager2's loaded banners instead of the cached-ad adapters.
        if (!this.canShowAds()) {
            this.removeAllViews();
            this.refreshHandler.postDelayed(this.refreshRunnable, 5000);
            return;
        }
        try {
            final AdInfo adData = AdStrategy.getInstance().getAdData("banner", null, true);
            // Null ad data skips the show step but still preloads a banner and schedules the
            // configured gap.
            if (adData != null) {
                final AbstractBannerAd bannerAd = AdManager2.bannerAds.get(adData.name);
                if (bannerAd != null && bannerAd.isLoaded()) {
                    final View bannerView = bannerAd.getView();
                    if (bannerView == null) {
                        AdManager2.getInstance().preloadAd("banner");
                        this.refreshHandler.postDelayed(this.refreshRunnable, 5000);
                        return;
                    }
                    // The loaded banner's name is copied onto the ad data before the ready and
                    // show callbacks, so listeners get the name of the banner that was actually
                    // placed.
                    adData.name = bannerAd.getName();
                    AdsAgent.adListenerHolder.onAdReady(adData);
                    this.sizeToView(bannerView);
                    if (this.getChildCount() == 0 || this.getChildAt(0) != bannerView) {
                        this.bannerView = bannerView;
                        GdprManager.handler.post(new AdViewAdsShowTask(this));
                    }
                    AdsAgent.adListenerHolder.onAdShow(adData);
                }
            }
            AdManager2.getInstance().preloadAd("banner");
        } catch (Exception e) {
            Logger.error("AdView loadNextAd e", e);
        }
        // Here the gap comes from AdStrategyConfig and is also in seconds; for example, 45 gives
        // 45000 ms.
        this.refreshIntervalMs = AdStrategyConfig.getInstance().getAdGap("banner") * 1000;
        this.refreshHandler.postDelayed(this.refreshRunnable, this.refreshIntervalMs);
    }

    private boolean canShowAds() {
        // Ads may show only when ConditionMatcher does not match the banner rule, the banner is
        // not blocked, and AdManager2 has a banner.
        return (!ConditionMatcher.matches("banner", null, null)) && (!AdsAgent.isAdBlocked("banner", null)) && AdManager2.getInstance().hasBanner();
    }

    public BannerAdAdapter getBanner() {
        return this.currentBanner;
    }

    private void sizeToView(final View view) {
        int lgd;
        int hgt;
        // The style source follows Config.count: a value of 1 reads AdConfig2, and any other value
        // reads AppConfig.
        if (Config.count == 1) {
            lgd = AdConfig2.bannerStyle;
        } else {
            lgd = AppConfig.getInstance().bannerStyle;
        }
        // Style 0 gives a fixed 320x50 dp, for example 640x100 px at density 2.0. Any other style
        // takes the full screen width and the banner's unconstrained measured height.
        if (lgd == 0) {
            lgd = (int) (320.0f * AdSize.density);
            hgt = (int) (50.0f * AdSize.density);
        } else {
            lgd = AdSize.getWidthPixels();
            final int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(measureSpec, measureSpec);
            hgt = view.getMeasuredHeight();
        }
        // The cast requires existing params to be FrameLayout.LayoutParams, and other types throw
        // ClassCastException. When there are no params yet, new ones are created with the computed
        // size.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(lgd, hgt);
        }
        layoutParams.width = lgd;
        layoutParams.height = hgt;
        this.setLayoutParams(layoutParams);
        // Keeps getBannerHeight in step with the height just applied.
        this.bannerHeight = hgt;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stopRefresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.startRefresh();
    }

    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // VISIBLE starts the loop; INVISIBLE and GONE stop it.
        if (visibility == View.VISIBLE) {
            this.startRefresh();
        } else {
            this.stopRefresh();
        }
    }

    private void stopRefresh() {
        if (this.refreshHandler != null) {
            // Cancels the pending run and then clears the Handler, so the next startRefresh builds
            // a new one.
            this.refreshHandler.removeCallbacks(this.refreshRunnable);
            this.refreshHandler = null;
        }
    }

    private void startRefresh() {
        // The null check means repeated attach and visibility events start only one loop, and its
        // first run is posted at once instead of after a delay.
        if (this.refreshHandler == null) {
            this.refreshHandler = new Handler();
            this.refreshHandler.post(this.refreshRunnable);
        }
    }
}
