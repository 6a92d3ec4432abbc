package com.sellevio.utils.nads.fineadboost;

import com.sellevio.utils.task.TaskViewListener;

/**
 * Both hooks are empty. Task view show and close are not reported.
 */
class NativeTaskViewListenerOne implements TaskViewListener{
    final FineAdBoostNativeAd owner;

    NativeTaskViewListenerOne(FineAdBoostNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClose() {
    }
}
