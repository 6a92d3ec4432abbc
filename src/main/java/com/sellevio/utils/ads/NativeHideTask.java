package com.sellevio.utils.ads;

import com.sellevio.utils.ads.manager.NativeManager;

/**
 * Hides the native ad on screen; run on the UI thread.
 */
final class NativeHideTask implements Runnable {
    @Override
    public void run() {
        NativeManager.getInstance().hideNative();
    }
}
