/*
 * Serves the fineadboost banner through one shared instance whose single BannerAdView is built on
 * the first load and then reused. BannerAdListener reports load results into the loading flag that
 * isReady checks. getView uses the play status and priority to choose between that view and a
 * TaskAgent task banner. Before any load, bannerAdView is null.
 */
package com.sellevio.utils.nads.fineadboost;

import android.view.View;

import com.sellevio.utils.adboost.BannerAdSize;
import com.sellevio.utils.adboost.BannerAdView;
import com.sellevio.utils.adboost.listener.AdboostListener;
import com.sellevio.utils.adboost.model.AdDataRepository;
import com.sellevio.utils.adboost.model.AdStrategyConfig;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.BannerAdAdapter;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.nads.model.CachedAd;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.task.TaskAgent;

public class FineAdBoostBannerAd extends BannerAdAdapter {
    private BannerAdView bannerAdView;
    private static FineAdBoostBannerAd instance = null;


    private FineAdBoostBannerAd() {
        ad = new CachedAd(getType(), "banner");
        ((AdBase) ad).adId = getType();
    }

    public static FineAdBoostBannerAd getInstance() {
        if (instance == null) {
            instance = new FineAdBoostBannerAd();
        }
        return instance;
    }


    @Override
    public void onLoadStarted() {
        // The init callback and the listener wiring run only when the view is first built.
        if (bannerAdView == null) {
            callback.onAdInit(ad);
            bannerAdView = new BannerAdView(AppInitializer.application);
            bannerAdView.setAdListener(createAdListener());
        }

        // The size is set on every load, so a bannerStyle change applies at the next load: 0 gives
        // SMALL and any other value gives LARGE.
        if (AdConfig2.bannerStyle == 0) {
            bannerAdView.setAdSize(BannerAdSize.SMALL);
        } else {
            bannerAdView.setAdSize(BannerAdSize.LARGE);
        }

        adLoaded = true;
        bannerAdView.loadAd();
        callback.onAdStartLoad(ad);
    }

    private AdboostListener createAdListener() {
        return new BannerAdListener(this);
    }


    @Override
    public View getView() {
        // Clearing loading keeps isReady false after a view is handed out, until the next
        // onAdLoaded.
        loading = false;
        // showAd runs even when a task banner is returned below.
        if (bannerAdView != null) {
            bannerAdView.showAd();
        }


        // the play status decides between the ad banner and a task banner
        switch (AdStrategyConfig.getInstance().getPlayStatus("banner", null)) {
            // For -1, 3 and default the result is bannerAdView whether or not ad data exists,
            // because every break reaches the final return.
            case -1:
                if (AdDataRepository.hasAdData("banner", null)) {
                    return bannerAdView;
                }
                break;

            case 1:
                // Priority 1 tries ad data before task data, and any other priority tries task
                // data first. Task banners use size code 2 for bannerStyle 0 and 1 otherwise.
                if (AdStrategyConfig.getInstance().getAdPriority("banner", null) == 1) {
                    if (AdDataRepository.hasAdData("banner", null)) {
                        return bannerAdView;
                    }
                    if (TaskAgent.hasBannerTaskData()) {
                        return AdConfig2.bannerStyle == 0 ? TaskAgent.getTaskBannerView(2, new BannerTaskViewListenerSmall(this)) : TaskAgent.getTaskBannerView(1, new BannerTaskViewListenerLarge(this));
                    }
                } else {
                    if (TaskAgent.hasBannerTaskData()) {
                        return AdConfig2.bannerStyle == 0 ? TaskAgent.getTaskBannerView(2, new BannerFallbackTaskViewListenerSmall(this)) : TaskAgent.getTaskBannerView(1, new BannerFallbackTaskViewListenerLarge(this));
                    } else if (AdDataRepository.hasAdData("banner", null)) {
                        return bannerAdView;
                    }
                }
                break;
            case 2:
                if (TaskAgent.hasBannerTaskData()) {
                    return AdConfig2.bannerStyle == 0 ? TaskAgent.getTaskBannerView(2, new BannerIdleTaskViewListenerSmall(this)) : TaskAgent.getTaskBannerView(1, new BannerIdleTaskViewListenerLarge(this));
                }
                break;
            case 3:
                if (AdDataRepository.hasAdData("banner", null)) {
                    return bannerAdView;
                }
                break;

            default:
                if (AdDataRepository.hasAdData("banner", null)) {
                    return bannerAdView;
                }
                break;
        }

        // This returns null if no load has built the view yet.
        return bannerAdView;
    }

    @Override
    public boolean isReady() {
        // loading is set by BannerAdListener.onAdLoaded and cleared by getView or by an error.
        return loading && bannerAdView != null && bannerAdView.isReady();
    }

    @Override
    public String getType() {
        return "fineadboost";
    }
}
