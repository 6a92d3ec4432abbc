/*
 * Serves the fineadboost native ad through one shared instance. Each onLoadStarted builds a new
 * NativeAdView wired to NativeAdListener2, whose load and show events set and clear the loading
 * flag that isReady returns. setPage records the page and, when a container and a view exist, uses
 * the play status and priority to fill the container with the ad view or a TaskAgent task view.
 */
package com.sellevio.utils.nads.fineadboost;

import com.sellevio.utils.adboost.NativeAdView;
import com.sellevio.utils.adboost.listener.AdboostListener;
import com.sellevio.utils.adboost.model.AdDataRepository;
import com.sellevio.utils.adboost.model.AdStrategyConfig;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.NativeAdAdapter;
import com.sellevio.utils.nads.model.CachedAd;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.task.TaskAgent;

public class FineAdBoostNativeAd extends NativeAdAdapter {
    private NativeAdView nativeAdView;
    private static FineAdBoostNativeAd instance = null;

    private FineAdBoostNativeAd() {
        ad = new CachedAd(getType(), "native");
        ((AdBase) ad).adId = getType();
    }

    public static FineAdBoostNativeAd getInstance() {
        if (instance == null) {
            instance = new FineAdBoostNativeAd();
        }
        return instance;
    }


    /**
     * Unlike the banner, this replaces the view and listener on every call, and the init callback
     * fires each time.
     */
    @Override
    public void onLoadStarted() {
        callback.onAdInit(ad);

        nativeAdView = new NativeAdView(AppInitializer.application);
        nativeAdView.setAdListener(createAdListener());

        // adLoaded is set before loadAd, and NativeAdListener2 clears it on load, error or show.
        adLoaded = true;
        nativeAdView.loadAd();
        callback.onAdStartLoad(ad);
    }

    private AdboostListener createAdListener() {
        return new NativeAdListener2(this);
    }


    @Override
    public void setPage(String page) {
        ((AdBase) ad).page = page;

        // The page is stored before these checks, so it is kept even when nothing is shown because
        // no container or no view exists yet.
        if (container == null) {
            return;
        }

        if (nativeAdView == null) {
            return;
        }


        // the play status decides between the native ad and a task view
        int type = AdStrategyConfig.getInstance().getPlayStatus("native", page);

        switch (type) {
            // For -1, 3 and default, the ad view is shown only when ad data exists for this page;
            // otherwise the container keeps its current content.
            case -1:
                if (!AdDataRepository.hasAdData("native", page)) {
                    return;
                }

                // Every display path clears the container, reports onAdShow, then adds the view;
                // showAd runs only for the ad view, after it is attached.
                container.removeAllViews();
                callback.onAdShow(ad);
                container.addView(nativeAdView);
                nativeAdView.showAd();

                break;
            case 1:
                // Priority 1 puts ad data ahead of task data, and any other priority puts task
                // data first. If neither exists, the container is left untouched.
                if (AdStrategyConfig.getInstance().getAdPriority("native", page) == 1) {
                    if (AdDataRepository.hasAdData("native", page)) {
                        container.removeAllViews();
                        callback.onAdShow(ad);
                        container.addView(nativeAdView);
                        nativeAdView.showAd();
                        // Returning here keeps the task branch below from replacing the ad view
                        // just added.
                        return;
                    }
                    if (TaskAgent.hasNativeTaskData()) {
                        container.removeAllViews();
                        callback.onAdShow(ad);
                        container.addView(TaskAgent.getTaskNativeView(new NativeTaskViewListenerOne(this)));
                    }
                } else {
                    if (TaskAgent.hasNativeTaskData()) {
                        container.removeAllViews();
                        callback.onAdShow(ad);
                        container.addView(TaskAgent.getTaskNativeView(new NativeFallbackTaskViewListener(this)));
                    } else if (AdDataRepository.hasAdData("native", page)) {
                        container.removeAllViews();
                        callback.onAdShow(ad);
                        container.addView(nativeAdView);
                        nativeAdView.showAd();
                    }
                }

                break;
            // Status 2 tries task data first and falls back to the ad view only when ad data
            // exists for this page.
            case 2:
                if (TaskAgent.hasNativeTaskData()) {
                    container.removeAllViews();
                    callback.onAdShow(ad);
                    container.addView(TaskAgent.getTaskNativeView(new NativeIdleTaskViewListener(this)));
                } else {
                    if (!AdDataRepository.hasAdData("native", page)) {
                        return;
                    }

                    container.removeAllViews();
                    callback.onAdShow(ad);
                    container.addView(nativeAdView);
                    nativeAdView.showAd();
                }
                break;
            case 3:
                if (!AdDataRepository.hasAdData("native", page)) {
                    return;
                }

                container.removeAllViews();
                callback.onAdShow(ad);
                container.addView(nativeAdView);
                nativeAdView.showAd();
                break;

            default:
                if (!AdDataRepository.hasAdData("native", page)) {
                    return;
                }

                container.removeAllViews();
                callback.onAdShow(ad);
                container.addView(nativeAdView);
                nativeAdView.showAd();
                break;
        }
    }

    @Override
    public boolean isReady() {
        // This is true only between NativeAdListener2's onAdLoaded and the next error or show.
        return loading;
    }

    @Override
    public String getType() {
        return "fineadboost";
    }
}
