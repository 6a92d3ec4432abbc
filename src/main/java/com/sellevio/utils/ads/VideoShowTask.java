/*
 * Runnable that asks AdManager2 to preload a video ad. It is posted after a video closes.
 */
package com.sellevio.utils.ads;

class VideoShowTask implements Runnable {
    final AdEventForwarder owner;

    VideoShowTask(AdEventForwarder aAdsListener) {
        owner = aAdsListener;
    }

    @Override
    public void run() {
        AdManager2.getInstance().preloadAd("video");
    }
}
