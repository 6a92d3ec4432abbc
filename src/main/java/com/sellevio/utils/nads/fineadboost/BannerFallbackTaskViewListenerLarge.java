/*
 * Empty task view listener that FineAdBoostBannerAd.getView passes for a large banner when task
 * data outranks ad data.
 */
package com.sellevio.utils.nads.fineadboost;

import com.sellevio.utils.task.TaskViewListener;

class BannerFallbackTaskViewListenerLarge implements TaskViewListener{
    final FineAdBoostBannerAd owner;

    BannerFallbackTaskViewListenerLarge(FineAdBoostBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClose() {
    }
}
