/*
 * Reports video playback results for the fullscreen ad. Completion becomes onAdCompleted, and a
 * player error becomes onAdFailed with no exception. Progress is ignored.
 */
package com.sellevio.utils.nads.adapters.inneractive;

import com.fyber.inneractive.sdk.external.VideoContentListener;

class VideoAdListener implements VideoContentListener {

    final InneractiveVideoAd ad;

    VideoAdListener(InneractiveVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void onProgress(int total, int progress) {

    }

    @Override
    public void onCompleted() {
        this.ad.callback.onAdCompleted(this.ad.ad);
    }

    @Override
    public void onPlayerError() {
        this.ad.callback.onAdFailed(this.ad.ad, "show ad failed!", null);
    }
}
