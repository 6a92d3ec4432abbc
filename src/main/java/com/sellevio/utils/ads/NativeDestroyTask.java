package com.sellevio.utils.ads;

import com.sellevio.utils.ads.manager.NativeManager;

/**
 * Closes the native ad on screen (reported as closed, its view taken off); run on the UI thread.
 */
final class NativeDestroyTask implements Runnable {
    @Override
    public void run() {
        NativeManager.getInstance().removeNative();
    }
}
