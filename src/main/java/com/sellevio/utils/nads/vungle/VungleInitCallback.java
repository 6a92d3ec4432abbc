/*
 * Receives the outcome of Vungle.init started by VungleManager. Every outcome clears the shared
 * initializing flag so that init can run again. Success also asks the ad manager to request the
 * cache again for Vungle placements that have cached adapters.
 */
package com.sellevio.utils.nads.vungle;

import com.sellevio.utils.log.Logger;
import com.vungle.warren.InitCallback;

final class VungleInitCallback implements InitCallback {
    @Override
    public void onSuccess() {
        VungleManager.initializing = false;
        if (Logger.isEnabled()) Logger.log("NGAds_VungleSDK", "onSuccess", "vungle", null, null, "init success !");
        // Reload failures are logged only, so an error in it does not reach the SDK's init
        // callback.
        try {
            VungleManager.reloadReadyAds();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        VungleManager.initializing = false;
        if (Logger.isEnabled()) Logger.log("NGAds_VungleSDK", "onError", "vungle", null, null, throwable.getLocalizedMessage());
    }

    @Override
    public void onAutoCacheAdAvailable(String placementId) {
        // An auto-cached placement also proves init has finished, so the flag is cleared here too.
        VungleManager.initializing = false;
        if (Logger.isEnabled()) Logger.log("NGAds_VungleSDK", "onAutoCacheAdAvailable", "vungle", null, null,
                "auto-cached ad cache success! placement id = "
                        + placementId);
    }
}
