/*
 * Serves as the video listener for the native ad's video controller. All three callbacks are
 * empty, so native video progress, completion and errors never reach the callback.
 */
package com.sellevio.utils.nads.adapters.inneractive;

import com.fyber.inneractive.sdk.external.VideoContentListener;

class NativeVideoListener implements VideoContentListener {

    final InneractiveNativeAd banner;

    NativeVideoListener(InneractiveNativeAd banner) {
        this.banner = banner;
    }

    @Override
    public void onProgress(int total, int progress) {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onPlayerError() {

    }
}
