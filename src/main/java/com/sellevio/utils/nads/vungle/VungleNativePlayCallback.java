/*
 * Handles playback events for a Vungle native ad. When the ad ends it removes the rendered view
 * from the owner's container and drops the native ad. Start is only logged, because setPage
 * already reported show; errors go to the owner's callback and can restart SDK initialization.
 */
package com.sellevio.utils.nads.vungle;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

class VungleNativePlayCallback implements PlayAdCallback {
    final VungleNativeAdWrapper owner;

    VungleNativePlayCallback(VungleNativeAdWrapper adapter) {
        owner = adapter;
    }

    @Override
    public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {

        // No close or click notice is sent to the callback; the completed and click flags are only
        // logged.
        Logger.debug("NGAds_Vungle onAdEnd placementId" + placementId + "; completed: " + completed + "; isCTAClicked: " + isCTAClicked);

        // The view is removed only when both the ad and its view are still held.
        if (owner.nativeAd != null && owner.nativeView != null) {
            if (owner.container != null) {
                owner.container.removeView(owner.nativeView);
            }
            // Dropping the ad lets the next setPage fetch a new one.
            owner.nativeAd = null;
        }
    }

    @Override
    public void onAdStart(String placementId) {
        // Show was already reported by setPage when the view was added.
        Logger.debug("NGAds_Vungle onAdStart placementId" + placementId);
    }

    @Override
    public void onError(String placementId, Throwable throwable) {
        if (throwable != null && throwable instanceof VungleException) {
            VungleException vungleException = (VungleException) throwable;
            // SDK not initialized: start the init again
            if (vungleException.getExceptionCode() == 9) {
                // Guarded by the manager's initializing flag against overlapping inits.
                VungleManager.init();
            }
        }

        AdBase ad = VungleManager.getAdBase("native", placementId);
        owner.callback.notifyError(ad, throwable.getLocalizedMessage(), null);
    }
}
