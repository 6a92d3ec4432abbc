/*
 * Shows Inneractive banners through one singleton that owns a spot, its view unit controller and a
 * LinearLayout container. loadAd starts the SDK if needed and takes the spot id from the second
 * part of an "x_y" ad id. It builds the container and spot on the first call that has an activity,
 * then sends a fresh request on each call. InneractiveBannerRequestListener sets adReady from the
 * response, and InneractiveBannerEventsListener forwards impressions and clicks. onActivityDestroy
 * drops the spot, so the next load rebuilds the container, controller and spot.
 */
package com.sellevio.utils.ads.inneractive;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.adapter.AbstractBannerAd;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.ads.model.AppConfig;
import com.sellevio.utils.plugin.GdprManager;

public class InneractiveBannerAd extends AbstractBannerAd {
    private static InneractiveBannerAd instance = new InneractiveBannerAd();

    public static InneractiveBannerAd getInstance() {
        return instance;
    }

    private InneractiveAdViewUnitController unitController;
    private LinearLayout adContainer;

    /**
     * Package-visible so the request listener can compare a responding spot with the current one;
     * it is null until built and again after the activity is destroyed.
     */
    InneractiveAdSpot adSpot;

    private InneractiveBannerAd() {
    }

    @Override
    public void loadAd(AdData adData) {
        if (!InneractiveAdManager.wasInitialized()) {// SDK 未初始化时在此初始化
            InneractiveSdkInitializer.initialize();
        }
        // A call with new ad data is ignored while a load is in flight; a call with null adData
        // still goes ahead.
        if (loading && adData != null) {
            return;
        }
        super.loadAd(adData);

        if (!isEnabled()) {
            return;
        }

        // The id must split into exactly two parts. Example: "123_456" gives spot id "456", while
        // "123" or "1_2_3" gives "" and the load stops after a debug log.
        String[] ids = this.adData.adId.split("_");
        String appId = ids.length == 2 ? ids[1] : "";

        if (TextUtils.isEmpty(appId)) {
            if (Logger.isDebug()) {
                Logger.logAd("InnerActiveBanner", "loadAd", this.adData.name, "banner", this.adData.page, "innerActive spotid is null");
            }
            return;
        }

        InneractiveAdRequest request = new InneractiveAdRequest(appId);
        if (Logger.isDebug()) {
            Logger.logAd("InnerActiveBanner", "loadAd", this.adData.name, "banner", this.adData.page, "innerActive Banner init spotId: " + appId);
        }
        // Built only once per spot lifetime and only when an activity is live; without one, adSpot
        // stays null and the request is skipped below.
        if (adSpot == null && (GdprManager.activity != null)) {
            adContainer = new LinearLayout(GdprManager.activity);
            adContainer.setGravity(Gravity.CENTER);
            adContainer.setBackgroundResource(android.R.color.transparent);

            // Banner style 0 uses a fixed 320x50 dp box; other styles stretch to full width, 90 dp
            // tall for the 728 size type and 50 dp otherwise. Example: a density of 2.0 gives
            // 640x100 px for style 0.
            if (AppConfig.getInstance().bannerStyle == 0) {
                LayoutParams layoutParams = new LayoutParams((int) (320 * AdSize.density),
                        (int) (50 * AdSize.density));
                adContainer.setLayoutParams(layoutParams);
            } else if (AdSize.adSize == AdSize.AdSizeType.ADSIZE_UNIT_728) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        (int) (90 * AdSize.density));
                adContainer.setLayoutParams(layoutParams);
            } else {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        (int) (50 * AdSize.density));
                adContainer.setLayoutParams(layoutParams);
            }

            unitController = new InneractiveAdViewUnitController();
            unitController.setEventsListener(createEventsListener());
            adSpot = InneractiveAdSpotManager.get().createSpot();
            adSpot.addUnitController(unitController);
            adSpot.setRequestListener(createRequestListener());
        }
        if (Logger.isDebug()) {
            Logger.logAd("InnerActiveBanner", "loadAd", this.adData.name, "banner", this.adData.page, "inneractive Banner loadAd start");
        }
        try {
            if (adSpot == null) {
                if (Logger.isDebug()) {
                    Logger.logAd("InnerActiveBanner", "loadAd", this.adData.name, "banner", this.adData.page, "inneractive Banner loadAd error params empty");
                }
            } else {
                // Each call sends a new request to the existing spot; onAdStartLoad fires only
                // when a request is actually sent.
                adSpot.requestAd(request);
                listener.onAdStartLoad(this.adData);
            }
        } catch (Exception e) {
            listener.onAdError(this.adData, "destroy error!", e);
        }
    }

    private InneractiveAdSpot.RequestListener createRequestListener(){
        return new InneractiveBannerRequestListener(this);
    }

    private InneractiveAdViewEventsListener createEventsListener() {
        return new InneractiveBannerEventsListener(this);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        // Clearing adSpot makes the next loadAd build a new container, controller and spot, and
        // the request listener then rejects late responses from the destroyed spot.
        if (adSpot != null) {
            adSpot.destroy();
            adSpot = null;
            adReady = false;
        }
        super.onActivityDestroy(activity);
    }

    @Override
    public boolean isLoaded() {
        return adReady;
    }

    @Override
    public View getAdView() {
        // Binds the controller to the container on every call; unitController stays null until a
        // loadAd with an activity has built it.
        unitController.bindView(adContainer);
        return adContainer;
    }

    @Override
    public String getNetworkName() {
        return "inneractive";
    }
}
