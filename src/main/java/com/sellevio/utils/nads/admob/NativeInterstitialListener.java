/*
 * Passes AdMob load failures and ad opens for the native interstitial on to the adapter's
 * callback.
 */
package com.sellevio.utils.nads.admob;

import com.google.android.gms.ads.AdListener;

class NativeInterstitialListener extends AdListener {

    final AdmobNativeInterstitial interstitial;

    NativeInterstitialListener(AdmobNativeInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void onAdFailedToLoad(int code) {
        // Clearing loading makes setPage show nothing; the numeric code is sent as a string with
        // no message.
        interstitial.loading = false;
        interstitial.adLoaded = false;
        interstitial.callback.onAdError(interstitial.ad, String.valueOf(code), null);
    }

    @Override
    public void onAdOpened() {
        // An opened ad is reported to the callback as a click.
        interstitial.callback.onAdClicked(interstitial.ad);
    }
}
