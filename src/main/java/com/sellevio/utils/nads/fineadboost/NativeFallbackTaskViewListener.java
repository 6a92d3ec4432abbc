package com.sellevio.utils.nads.fineadboost;

import com.sellevio.utils.task.TaskViewListener;

/**
 * Both hooks are empty. Show and close of the task-first native view are not reported.
 */
class NativeFallbackTaskViewListener implements TaskViewListener{
    final FineAdBoostNativeAd owner;

    NativeFallbackTaskViewListener(FineAdBoostNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClose() {
    }
}
