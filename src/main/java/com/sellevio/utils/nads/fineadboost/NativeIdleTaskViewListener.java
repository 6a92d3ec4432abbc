package com.sellevio.utils.nads.fineadboost;

import com.sellevio.utils.task.TaskViewListener;

/**
 * Both hooks are empty. Status 2 task view events are not reported.
 */
class NativeIdleTaskViewListener implements TaskViewListener{
    final FineAdBoostNativeAd owner;

    NativeIdleTaskViewListener(FineAdBoostNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClose() {
    }
}
