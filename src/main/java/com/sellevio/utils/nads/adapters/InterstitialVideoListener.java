/*
 * Passes the start and end of video playback in an AppLovin interstitial to the owning adapter's
 * callback.
 */
package com.sellevio.utils.nads.adapters;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

class InterstitialVideoListener implements AppLovinAdVideoPlaybackListener {
    final AppLovinInterstitialAdapter owner;
    InterstitialVideoListener(AppLovinInterstitialAdapter owner){
        this.owner = owner;
    }
    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        owner.callback.onVideoStarted(owner.ad);
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentPlayed, boolean fullyWatched) {
        // The percentage played and the fully-watched flag are dropped, so every end of playback
        // is reported the same way.
        owner.callback.onVideoEnded(owner.ad);
    }
}
