/*
 * Requests an AdColony view for a banner slot and hands it to the shared adapter flow.
 * onLoadStarted derives the zone from the ad id, triggers SDK setup if needed, picks a size and
 * sends the request. BannerListener stores the filled view and sets the inherited loading flag,
 * which isReady reads and getView clears, so each fill can be taken once.
 */
package com.sellevio.utils.nads.adcolony;

import android.view.View;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyNativeAdView;
import com.adcolony.sdk.AdColonyNativeAdViewListener;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.nads.adapter.BannerAdAdapter;
import com.sellevio.utils.nads.adconfig.AdConfig2;

public final class AdColonyBanner extends BannerAdAdapter {

    /**
     * Set by BannerListener on fill; stays null until the first fill arrives.
     */
    AdColonyNativeAdView adView;

    private String zoneId = "";

    AdColonyNativeAdViewListener listener = new BannerListener(this);

    @Override
    public void onLoadStarted() {

        // Only an id with exactly one underscore yields a zone: "a_b" gives "b", while "a_b_c"
        // leaves zoneId empty and skips SDK setup, yet the request below still runs.
        String[] split = ad.adId.split("_");
        if (split.length == 2) {
            zoneId = split[1];
            if (!AdConfig3.initialized) {
                AdColonyInitializer.initialize();
            }
        }
        try {
            // Style 0 gives a fixed 320 by 50 scaled by screen density, e.g. 640 by 100 at density
            // 2.0; other styles pass width -1 with a height of 90 or 50 times density.
            AdColonyAdSize adColonyAdSize = AdConfig2.bannerStyle == 0 ?
                    new AdColonyAdSize(
                            (int) (320 * AdSize.density),
                            (int) (50 * AdSize.density))
                    :
                    (AdSize.adSize == AdSize.AdSizeType.ADSIZE_UNIT_728 ?
                            new AdColonyAdSize(
                                    -1,
                                    (int) (90 * AdSize.density))
                            :
                            new AdColonyAdSize(
                                    -1,
                                    (int) (50 * AdSize.density)));
            callback.onLoadStart(ad);
            AdColony.requestNativeAdView(zoneId, listener, adColonyAdSize);
        } catch (Exception e) {
            callback.onError(ad, "loadAd error!", e);
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void onShown() {
        super.onShown();
        if (adView != null) adView.pause();
    }

    @Override
    public void onClosed() {
        super.onClosed();
        if (adView != null) adView.resume();
    }

    @Override
    public View getView() {
        loading = false;
        return adView;
    }

    @Override
    public boolean isReady() {
        return adView != null && loading;
    }

    @Override
    public String getType() {
        return "adcolony";
    }
}
