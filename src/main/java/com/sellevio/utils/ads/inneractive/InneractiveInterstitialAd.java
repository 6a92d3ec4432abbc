/*
 * Loads and shows Inneractive fullscreen interstitials through one singleton that owns a spot.
 * loadAd starts the SDK if needed and takes the spot id from the second part of an "x_y" ad id. On
 * first use it builds the spot with a fullscreen unit controller holding a video content
 * controller, and it sends a new request on each call. showAd displays the selected controller on
 * GdprManager.activity when the SDK reports the spot ready. onActivityDestroy discards the spot,
 * so the next load builds a new one.
 */
package com.sellevio.utils.ads.inneractive;

import android.app.Activity;
import android.text.TextUtils;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.VideoContentListener;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.adapter.AbstractInterstitialAd;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.plugin.GdprManager;

public class InneractiveInterstitialAd extends AbstractInterstitialAd {

    private InneractiveAdSpot adSpot;
    private static InneractiveInterstitialAd instance = new InneractiveInterstitialAd();
    /**
     * One events listener per instance, reused on every spot this singleton builds.
     */
    private InneractiveFullscreenAdEventsListener eventsListener = new InneractiveInterstitialEventsListener(this);

    public static InneractiveInterstitialAd getInstance() {
        return instance;
    }

    private InneractiveInterstitialAd() {
    }

    @Override
    public void loadAd(AdData adData) {
        if (!InneractiveAdManager.wasInitialized()) {// SDK 未初始化时在此初始化
            InneractiveSdkInitializer.initialize();
        }
        // New ad data is ignored while a load is in flight; a null adData still goes ahead.
        if (loading && adData != null) {
            return;
        }
        super.loadAd(adData);
        if (!isEnabled()) {
            return;
        }

        String[] ids = this.adData.adId.split("_");
        // Example: "123_456" gives "456", while "123" or "1_2_3" gives "" and the call returns
        // without logging or reporting anything.
        String appId = ids.length == 2 ? ids[1] : "";
        if (TextUtils.isEmpty(appId)) return;
        try {
            // Built only once per spot lifetime; later calls reuse the spot and its controllers
            // and only send a new request.
            if (adSpot == null) {
                adSpot = InneractiveAdSpotManager.get().createSpot();
                InneractiveFullscreenUnitController controller;
                controller = new InneractiveFullscreenUnitController();
                InneractiveFullscreenVideoContentController videoController =
                        new InneractiveFullscreenVideoContentController();
                videoController.setEventsListener(createVideoContentListener());
                controller.addContentController(videoController);
                // events listener for impression, click and dismiss callbacks
                controller.setEventsListener(eventsListener);
                adSpot.addUnitController(controller);

                // request listener for loaded/failed callbacks
                adSpot.setRequestListener(new BannerRequestListener(this));
            }

            InneractiveAdRequest request = new InneractiveAdRequest(appId);
            if (Logger.isDebug()) {
                Logger.logAd("InnerActiveInterstitial", "loadAd", getNetworkName(), "interstitial", null, "adId：" + appId);
            }
            adSpot.requestAd(request);

        } catch (Exception e) {
            // loading is cleared so the next loadAd is not skipped, and the failure is passed to
            // the listener.
            loading = false;
            listener.onAdError(this.adData, "initAd error!", e);
        }
    }

    private VideoContentListener createVideoContentListener(){
        return new InneractiveVideoContentListener(this);
    }

    @Override
    public void showAd(String page) {
        // Readiness comes from the SDK spot, not from adReady; adReady is cleared before showing,
        // so isLoaded reports false until it is set again.
        if (adSpot != null && adSpot.isReady()) {
            adReady = false;
            InneractiveFullscreenUnitController controller;
            // The selected controller is the fullscreen controller added in loadAd, which is why
            // this cast matches.
            controller = (InneractiveFullscreenUnitController) adSpot.getSelectedUnitController();
            controller.show(GdprManager.activity);
            return;
        }
        if (Logger.isDebug()) {
            Logger.logAd("InnerActiveInterstitial", "showInterstitial", getNetworkName(), "interstitial", null, "show failed!");
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        // Dropping the spot makes the next loadAd create a fresh spot and controllers.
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
    public String getNetworkName() {
        return "inneractive";
    }
}
