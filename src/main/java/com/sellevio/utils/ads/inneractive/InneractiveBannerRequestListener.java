/*
 * Handles request results for the Inneractive banner spot, updating loading and adReady on the
 * banner singleton and reporting success or no-fill to its listener.
 */
package com.sellevio.utils.ads.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.sellevio.utils.log.Logger;

class InneractiveBannerRequestListener implements InneractiveAdSpot.RequestListener {

    final InneractiveBannerAd bannerAd;

    InneractiveBannerRequestListener(InneractiveBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
        bannerAd.loading = false;
        // A response from any spot other than the current one, such as a spot destroyed in
        // onActivityDestroy and then replaced, counts as no-fill and leaves the banner not ready.
        if (inneractiveAdSpot != bannerAd.adSpot) {
            if (Logger.isDebug()) {
                Logger.logAd("InnerActiveBanner", "createRequestListener", bannerAd.adData.name, "banner", bannerAd.adData.page, "inneractive Wrong Banner Spot: Received - " + inneractiveAdSpot + ", Actual - " + bannerAd.adSpot);
            }
            bannerAd.listener.onAdNoFound(bannerAd.adData);
            bannerAd.adReady = false;
        } else {
            bannerAd.adReady = true;
            // Reports the singleton itself as the loaded banner, and its getAdView supplies the
            // view.
            bannerAd.listener.onAdLoadSucceeded(bannerAd.adData, InneractiveBannerAd.getInstance());
        }
    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
        bannerAd.listener.onAdNoFound(bannerAd.adData);
        if (Logger.isDebug()) {
            Logger.logAd("InnerActiveBanner", "createRequestListener", bannerAd.adData.name, "banner", bannerAd.adData.page, "inneractive Banner loadAd fail errorcode: " + inneractiveErrorCode);
        }
        bannerAd.adReady = false;

        // Retry timing is handled by AbstractBannerAd's scheduleRetry.
        bannerAd.scheduleRetry();
    }
}
