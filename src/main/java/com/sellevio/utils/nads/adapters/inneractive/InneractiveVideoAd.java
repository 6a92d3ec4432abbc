/*
 * Loads and shows a fullscreen Inneractive video. onLoadStarted uses the same unit id rule as the
 * native adapter. It creates a new spot with a fullscreen unit controller that holds a video
 * content controller, wires three listeners and sends the request. VideoAdRequestListener sets
 * loading to true on success, and setPage then shows the ad. VideoAdEventsListener reports
 * impression, clicks and dismissal and destroys the spot on dismissal. VideoAdListener reports
 * completion and player errors.
 */
package com.sellevio.utils.nads.adapters.inneractive;

import android.text.TextUtils;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.VideoContentListener;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.VideoAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;

public class InneractiveVideoAd extends VideoAdAdapter {

    /**
     * Package-visible so VideoAdEventsListener can destroy it when the ad is dismissed.
     */
    InneractiveAdSpot adSpot;
    private InneractiveFullscreenUnitController fullscreenController;

    private final VideoContentListener videoListener = new VideoAdListener(this);
    private final InneractiveFullscreenAdEventsListener fullscreenEventsListener = new VideoAdEventsListener(this);
    private final InneractiveAdSpot.RequestListener requestListener = new VideoAdRequestListener(this);

    @Override
    public void onLoadStarted() {

        placement = ((AdBase) ad).adId;//广告id

        //SDK未初始化，则初始化
        if (!InneractiveAdManager.wasInitialized()) {
            InneractiveSdkInit.init();
        }

        // "abc_123" gives unit id "123"; any id without exactly one underscore leaves it empty and
        // skips the load.
        String[] pos = placement.split("_");
        String unitId = "";
        if (pos.length == 2) {
            unitId = pos[1];
        }

        if (!TextUtils.isEmpty(unitId)) {

            //创建广告位
            this.adSpot = InneractiveAdSpotManager.get().createSpot();

            //创建全屏广告控制器并添加到广告位
            this.fullscreenController = new InneractiveFullscreenUnitController();
            adSpot.addUnitController(fullscreenController);
            //创建视频控制器，设置视频控制器监听，添加到全屏广告控制器
            InneractiveAdViewVideoContentController videoController = new InneractiveAdViewVideoContentController();
            videoController.setEventsListener(this.videoListener);
            fullscreenController.addContentController(videoController);
            //全屏广告控制器监听
            fullscreenController.setEventsListener(this.fullscreenEventsListener);

            //注册此adSpot的handler
            adSpot.setRequestListener(this.requestListener);

            //创建广告请求
            InneractiveAdRequest request = new InneractiveAdRequest(unitId);
            //请求
            if (Logger.isDebug()) {
                Logger.log("InnerActiveVideo", "loadAd", "inneractive", "video", null, "adId：" + unitId);
            }
            // The outcome arrives through requestListener, which updates loading and calls
            // onAdLoaded or onAdFailed.
            adSpot.requestAd(request);
        }
    }

    @Override
    public void setPage(String page) {

        // Shows only when the spot holds a ready ad; the page argument is not used, and onAdShown
        // comes later from the impression event.
        if (this.adSpot.isReady() && fullscreenController != null) {
            fullscreenController.show(AppInitializer.application);
        }
    }

    @Override
    public boolean isReady() {
        // True only between a successful request and the failure or dismissal that clears loading.
        return this.loading;
    }

    @Override
    public String getType() {
        return "inneractive";
    }
}
