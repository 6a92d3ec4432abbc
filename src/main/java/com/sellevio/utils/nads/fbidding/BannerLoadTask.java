/*
 * Runs on the handler that setContent posts to. It builds a bottom-aligned, 50-high banner AdView
 * for the current bid's placement, attaches a fresh listener and loads the creative from the bid
 * payload.
 */
package com.sellevio.utils.nads.fbidding;

import android.view.Gravity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;

class BannerLoadTask implements Runnable {
    final FbiddingBanner owner;

    BannerLoadTask(FbiddingBanner framebanner) {
        this.owner = framebanner;
    }

    @Override
    public void run() {
        // getView can clear currentBid after setContent has posted this task, so it is checked
        // again when the task runs.
        if (this.owner.currentBid == null) {
            Logger.logEvent("FbiddingBanner", "检测请求回来的回执是null...", "fbAdBidResponse", "Banner", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            return;
        }
        this.owner.adView = new AdView(AppInitializer.application, this.owner.currentBid.getPlacementId(), AdSize.BANNER_HEIGHT_50);
        this.owner.adView.setGravity(Gravity.BOTTOM);
        this.owner.adView.setAdListener(this.owner.createAdListener());
        this.owner.callback.onAdStartLoad(this.owner.ad);
        this.owner.adView.loadAdFromBid(this.owner.currentBid.getPayload());
    }
}
