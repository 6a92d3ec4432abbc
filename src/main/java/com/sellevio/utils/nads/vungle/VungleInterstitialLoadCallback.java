/*
 * Receives the results of Vungle.loadAd for an interstitial adapter. It updates the owner's
 * loading flags and reports fetched or error to the owner's callback. On error it can restart SDK
 * initialization. The AdBase reported is looked up from the placement id, so it is null when the
 * config has no entry.
 */
package com.sellevio.utils.nads.vungle;

import com.sellevio.utils.ads.model.AdBase;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

class VungleInterstitialLoadCallback implements LoadAdCallback {
    final VungleInterstitialAd owner;

    VungleInterstitialLoadCallback(VungleInterstitialAd adapter) {
        owner = adapter;
    }

    @Override
    public void onAdLoad(String placementId) {
        // The in-flight flag is cleared, and loading stays true until the play callback starts or
        // ends playback.
        owner.adLoaded = false;
        owner.loading = true;

        AdBase ad = VungleManager.getAdBase("interstitial", placementId);
        owner.callback.notifyFetched(ad);
    }

    @Override
    public void onError(String placementId, Throwable throwable) {
        if (throwable != null && throwable instanceof VungleException) {
            VungleException vungleException = (VungleException) throwable;
            // SDK not initialized: start the init again
            if (vungleException.getExceptionCode() == 9) {
                // VungleManager.init returns early while an init is already running, so repeated
                // errors do not start several inits.
                VungleManager.init();
            }
        }

        // Both flags are cleared so that a new load can start.
        owner.adLoaded = false;
        owner.loading = false;
        AdBase ad = VungleManager.getAdBase("interstitial", placementId);
        owner.callback.notifyError(ad, throwable.getLocalizedMessage(), null);
    }
}
