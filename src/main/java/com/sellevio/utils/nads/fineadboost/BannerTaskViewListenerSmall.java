/*
 * Empty task view listener that FineAdBoostBannerAd.getView passes for a small banner when ads are
 * preferred but absent.
 */
package com.sellevio.utils.nads.fineadboost;

import com.sellevio.utils.task.TaskViewListener;

class BannerTaskViewListenerSmall implements TaskViewListener{
    final FineAdBoostBannerAd owner;

    BannerTaskViewListenerSmall(FineAdBoostBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClose() {
    }
}
