/*
 * Receives playback events for a Vungle interstitial and forwards show, click, close and error
 * notices to the owner's callback. Each event clears the owner's loading flag and looks up the
 * AdBase by placement, using the interstitial key. An error can also restart SDK initialization.
 */
package com.sellevio.utils.nads.vungle;

import com.sellevio.utils.ads.model.AdBase;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

class VungleInterstitialPlayCallback implements PlayAdCallback {
    final VungleInterstitialAd owner;

    VungleInterstitialPlayCallback(VungleInterstitialAd adapter) {
        owner = adapter;
    }

    @Override
    public void onAdStart(String placementId) {
        // Started playing the ad
        owner.loading = false;
        // The AdBase comes from the config by placement and may be null when no entry matches.
        AdBase ad = VungleManager.getAdBase("interstitial", placementId);
        owner.callback.notifyShow(ad);
    }

    @Override
    public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
        // Interstitials report no reward, so the completed flag plays no part here.
        owner.loading = false;
        AdBase ad = VungleManager.getAdBase("interstitial", placementId);

        // A call-to-action click is reported before the close, so listeners see the click first.
        if (isCTAClicked) {
            owner.callback.notifyClick(ad);
        }

        owner.callback.notifyClose(ad);
    }

    @Override
    public void onError(String placementId, Throwable throwable) {
        if (throwable != null && throwable instanceof VungleException) {
            VungleException vungleException = (VungleException) throwable;
            // SDK not initialized: start the init again
            if (vungleException.getExceptionCode() == 9) {
                // The manager's init returns at once if an init is already running.
                VungleManager.init();
            }
        }

        // Clearing loading lets the adapter be loaded again after a failed play.
        owner.loading = false;
        AdBase ad = VungleManager.getAdBase("interstitial", placementId);
        owner.callback.notifyError(ad, throwable.getLocalizedMessage(), null);
    }
}
