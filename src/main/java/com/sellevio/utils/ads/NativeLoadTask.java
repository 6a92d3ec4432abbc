/*
 * Runnable that shows the native view through NativeManager. It is posted after an interstitial
 * closes and cancelled when one shows.
 */
package com.sellevio.utils.ads;

import com.sellevio.utils.ads.manager.NativeManager;

class NativeLoadTask implements Runnable {
    final AdEventForwarder owner;

    NativeLoadTask(AdEventForwarder aAdsListener) {
        owner = aAdsListener;
    }

    @Override
    public void run() {
        NativeManager.getInstance().showNativeView();
    }
}
