package com.sellevio.utils.ads;

import android.app.Activity;

import com.sellevio.utils.ads.manager.NativeManager;
import com.sellevio.utils.log.Logger;

/**
 * Shows the native ad at x, y in a w x h area of the activity; run on the UI thread.
 */
final class NativeShowTask implements Runnable {
    final Activity activity;
    final int x;
    final int y;
    final int w;
    final int h;
    final String page;

    NativeShowTask(Activity activity, int x, int y, int w, int h, String page) {
        this.activity = activity;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            NativeManager.getInstance().showNative(activity, x, y, w, h, page);
        } catch (Exception e) {
            Logger.error("AdsAgent showNative error", e);
        }
    }
}
