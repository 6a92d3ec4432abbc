/*
 * Forwards a TapjoyVideo placement's playback events. Completion sets the owner's videoCompleted
 * flag, which TapjoyVideoListener checks at dismiss to decide the reward, and reports
 * onVideoComplete. Errors go to onError, and start is ignored.
 */
package com.sellevio.utils.nads.tapjoy;

import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;

class TapjoyVideoPlaybackListener implements TJPlacementVideoListener {
    TapjoyVideoPlaybackListener(TapjoyVideo owner) {
        this.owner = owner;
    }
    final TapjoyVideo owner;

    @Override
    public void onVideoStart(TJPlacement placement) {
    }

    @Override
    public void onVideoError(TJPlacement placement, String errorString) {
        owner.callback.onError(owner.ad, errorString, null);
    }

    @Override
    public void onVideoComplete(TJPlacement placement) {
        // Read when the ad is dismissed. If dismiss arrived before this, no reward would be
        // reported.
        owner.videoCompleted = true;
        owner.callback.onVideoComplete(owner.ad);
    }
}
