/*
 * Loads an Inneractive ad into an inflated layout for a native slot and later moves it into the
 * host container. onLoadStarted makes sure the SDK is initialized and takes the unit id from the
 * ad id. It then builds a spot with a view unit controller that holds a video content controller,
 * inflates the layout and requests the ad. NativeRequestListener reports the result and sets
 * loading to true on success. setPage then binds the controller to adLayout, puts bannerContainer
 * into container and clears loading. isReady returns that flag, so it is true only between a
 * successful request and a show.
 */
package com.sellevio.utils.nads.adapters.inneractive;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveAdViewVideoContentController;
import com.sellevio.utils.R;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.NativeAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;

public class InneractiveNativeAd extends NativeAdAdapter {

    /**
     * Inflated root view that setPage adds to the host container; whether it has a parent also
     * decides if the old spot is destroyed on the next load.
     */
    private ViewGroup bannerContainer;
    private LinearLayout adLayout;

    private InneractiveAdSpot spot;
    private InneractiveAdViewUnitController unitController;

    /**
     * Both listeners are created once per adapter and reused for every spot that onLoadStarted
     * creates.
     */
    private final InneractiveAdSpot.RequestListener requestListener = new NativeRequestListener(this);
    private final InneractiveAdViewEventsListener eventsListener = new NativeEventsListener(this);

    @Override
    public void onLoadStarted() {

        placement = ((AdBase) ad).adId;//广告id

        //SDK未初始化，则初始化
        if (!InneractiveAdManager.wasInitialized()) {
            InneractiveSdkInit.init();
        }

        // The unit id is the second part only when the ad id holds exactly one underscore:
        // "abc_123" gives "123", while "abc" or "a_b_c" leave it empty and no request is made.
        String[] pos = placement.split("_");
        String unitId = "";
        if (pos.length == 2) {
            unitId = pos[1];
        }

        if (!TextUtils.isEmpty(unitId)) {

            //创建广告位
            if (spot != null && (bannerContainer == null || bannerContainer.getParent() == null)) {
                spot.destroy();
            }
            spot = InneractiveAdSpotManager.get().createSpot();

            //创建广告控制器
            unitController = new InneractiveAdViewUnitController();
            //广告控制器监听
            unitController.setEventsListener(this.eventsListener);
            //创建视频控制器，设置视频控制器监听
            InneractiveAdViewVideoContentController videoController = new InneractiveAdViewVideoContentController();
            // NativeVideoListener ignores every video event, so video progress and errors never
            // reach the callback.
            videoController.setEventsListener(new NativeVideoListener(this));
            //添加视频控制器
            unitController.addContentController(videoController);
            spot.addUnitController(unitController);
            //添加广告位广告请求监听
            spot.setRequestListener(this.requestListener);

            // If the inflater service is null, the spot and controllers are built but nothing is
            // requested, so no load callback follows.
            LayoutInflater inflater = (LayoutInflater) AppInitializer.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                // A null root means the layout's root layout parameters are not applied until the
                // view is added to a parent.
                bannerContainer = (ViewGroup) inflater.inflate(R.layout.sellevio_native_ia, null);
                bannerContainer.setBackgroundResource(android.R.color.transparent);

                adLayout = (LinearLayout) bannerContainer.findViewById(R.id.sellevio_inneractive_ad_layout);
                adLayout.setGravity(Gravity.CENTER);

                //创建广告请求
                InneractiveAdRequest request = new InneractiveAdRequest(unitId);
                //请求
                if (Logger.isDebug()) {
                    Logger.log("InnerActiveNative", "loadAd", "inneractive", "native", null, "adId：" + unitId);
                }
                // The result arrives later through requestListener, which sets loading and calls
                // onAdLoaded or onAdFailed.
                spot.requestAd(request);
            }
        }
    }

    @Override
    public void setPage(String page) {

        // Shows only when a container is set, a layout was inflated and the spot holds a ready ad;
        // otherwise the call does nothing and onAdShown is not sent.
        if (this.container != null && this.adLayout != null && this.spot.isReady()) {

            ((AdBase) this.ad).page = page;
            // Clears whatever the container displayed before, so only this ad's view remains.
            this.container.removeAllViews();
            this.unitController.bindView(this.adLayout);
            this.container.addView(bannerContainer);

            // Clearing loading makes isReady return false once the ad is on screen, until the next
            // successful request.
            this.loading = false;
            this.callback.onAdShown(this.ad);
        }
    }

    @Override
    public boolean isReady() {
        // True only after NativeRequestListener reports success and before setPage shows the ad.
        return this.loading;
    }

    @Override
    public String getType() {
        return "inneractive";
    }
}
