/*
 * Receives Vungle.loadAd results for a native adapter. It clears the owner's in-flight flag and
 * reports fetched or error with the AdBase found under the native key. On error it can restart SDK
 * initialization.
 */
package com.sellevio.utils.nads.vungle;

import com.sellevio.utils.ads.model.AdBase;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

class VungleNativeLoadCallback implements LoadAdCallback {
    final VungleNativeAdWrapper owner;

    VungleNativeLoadCallback(VungleNativeAdWrapper adapter) {
        owner = adapter;
    }

    @Override
    public void onAdLoad(String placementId) {
        // Native adapters keep no loading flag, so only the in-flight marker is cleared.
        owner.adLoaded = false;
        AdBase ad = VungleManager.getAdBase("native", placementId);
        owner.callback.notifyFetched(ad);
    }

    @Override
    public void onError(String placementId, Throwable throwable) {
        if (throwable != null && throwable instanceof VungleException) {
            VungleException vungleException = (VungleException) throwable;
            // SDK not initialized: start the init again
            if (vungleException.getExceptionCode() == 9) {
                // The manager ignores this if an init is already in progress.
                VungleManager.init();
            }
        }

        // Cleared so that a new load can start after the error.
        owner.adLoaded = false;
        AdBase ad = VungleManager.getAdBase("native", placementId);
        owner.callback.notifyError(ad, throwable.getLocalizedMessage(), null);
    }

}
