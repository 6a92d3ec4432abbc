/*
 * Runnable that shows the owner's video adapter for the page when run; any exception is logged
 * instead of thrown.
 */
package com.sellevio.utils.ads.manager;

import com.sellevio.utils.log.Logger;

class VideoShowTask implements Runnable {
    final VideoManager owner;
    final String page;

    VideoShowTask(VideoManager owner, String page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            owner.videoAdapter.showAd(page);
        } catch (Exception e) {
            Logger.error("showVideo e", e);
        }
    }
}
