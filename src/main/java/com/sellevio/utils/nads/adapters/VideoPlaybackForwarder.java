/*
 * Logs the start and end of AppLovin video playback for the held IncentivizedAd adapter, tagged
 * with its type and page, when logging is enabled; it sends no callbacks and changes no adapter
 * state.
 */
package com.sellevio.utils.nads.adapters;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.log.Logger;

class VideoPlaybackForwarder implements AppLovinAdVideoPlaybackListener {
    final com.sellevio.utils.nads.adapters.IncentivizedAd adapter;

    VideoPlaybackForwarder(com.sellevio.utils.nads.adapters.IncentivizedAd adapter) {
        this.adapter = adapter;
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {
        if (Logger.isEnabled()) {
            Logger.logEvent("AppLovinVideo", "createVideoPlaybackListener",
                    adapter.getType(), "video", ((AdBase) adapter.ad).page, "videoPlaybackBegan called!");
        }
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        // percentViewed and fullyWatched are neither logged nor used, so partial and complete
        // views produce the same event.
        if (Logger.isEnabled()) {
            Logger.logEvent("AppLovinVideo", "createVideoPlaybackListener",
                    adapter.getType(), "video", ((AdBase) adapter.ad).page, "videoPlaybackEnded called!");
        }
    }
}
