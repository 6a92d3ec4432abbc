/*
 * Empty task view listener that FineAdBoostBannerAd.getView passes for a small banner when the
 * play status is 2.
 */
package com.sellevio.utils.nads.fineadboost;

import com.sellevio.utils.task.TaskViewListener;

class BannerIdleTaskViewListenerSmall implements TaskViewListener{
    final FineAdBoostBannerAd owner;

    BannerIdleTaskViewListenerSmall(FineAdBoostBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClose() {
    }
}
