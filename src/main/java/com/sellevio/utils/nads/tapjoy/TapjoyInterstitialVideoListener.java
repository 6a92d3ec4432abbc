/*
 * Forwards an interstitial placement's video events to the owner's callback. Errors become onError
 * with the SDK's message, completion becomes onVideoComplete, and video start is ignored.
 */
package com.sellevio.utils.nads.tapjoy;

import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;

class TapjoyInterstitialVideoListener implements TJPlacementVideoListener {
    TapjoyInterstitialVideoListener(TapjoyInterstitial owner) {
        this.owner = owner;
    }
    final TapjoyInterstitial owner;

    @Override
    public void onVideoStart(TJPlacement tjPlacement) {

    }

    @Override
    public void onVideoError(TJPlacement tjPlacement, String s) {
        owner.callback.onError(owner.ad, s, null);
    }

    @Override
    public void onVideoComplete(TJPlacement placement) {
        owner.callback.onVideoComplete(owner.ad);
    }
}
