package com.sellevio.utils.task;

/**
 * Told when a task view (banner, native or interstitial) shows and when it closes.
 */
public interface TaskViewListener {
    void onShow();

    void onClose();
}
