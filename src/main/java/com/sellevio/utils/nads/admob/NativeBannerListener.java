/*
 * Passes AdMob load failures and ad opens for the native banner on to the adapter's callback.
 */
package com.sellevio.utils.nads.admob;

import com.google.android.gms.ads.AdListener;
import com.sellevio.utils.log.Logger;

class NativeBannerListener extends AdListener {

    final AdmobNativeBanner banner;

    NativeBannerListener(AdmobNativeBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onAdFailedToLoad(int code) {
        // Both flags are cleared so isReady turns false, and the numeric code is sent as a string
        // with no message.
        banner.loading = false;
        banner.adLoaded = false;
        banner.callback.onAdError(banner.ad, String.valueOf(code), null);
    }

    @Override
    public void onAdOpened() {
        Logger.debug("ADUNativeBanner onAdOpened");
        // An opened ad is reported to the callback as a click.
        banner.callback.onAdClicked(banner.ad);
    }
}
