package com.sellevio.utils.nads.adapters.inneractive;

import com.fyber.inneractive.sdk.external.VideoContentListener;

/**
 * Video events of the interstitial's content; the interstitial's own events listener reports
 * shown and closed, so nothing is forwarded here.
 */
class InterstitialVideoContentListener implements VideoContentListener {

    final InneractiveInterstitialAd interstitialAd;

    InterstitialVideoContentListener(InneractiveInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onProgress(int total, int progress) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onPlayerError() {
    }
}
