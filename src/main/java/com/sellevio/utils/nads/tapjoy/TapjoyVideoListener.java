/*
 * Maps Tapjoy placement request and content events onto the owning TapjoyVideo. A failed request
 * reports an error. Ready content sets loading and reports onLoaded. Show clears loading and
 * videoCompleted. Dismiss clears loading, reports onRewarded first when autoPlay is on and the
 * video finished, and then reports onClosed. Purchase and reward requests from the SDK are
 * ignored.
 */
package com.sellevio.utils.nads.tapjoy;

import com.sellevio.utils.log.Logger;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

class TapjoyVideoListener implements TJPlacementListener {
    TapjoyVideoListener(TapjoyVideo owner) {
        this.owner = owner;
    }
    final TapjoyVideo owner;

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        // Only logs. The load result is reported from onContentReady.
        if (placement.isContentAvailable()) {
            if (Logger.isEnabled()) { Logger.log("TapjoyVideo has ad but not download finished!"); }
        } else {
            if (Logger.isEnabled()) { Logger.log("TapjoyVideo has no ad!"); }
        }
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError code) {
        if (Logger.isEnabled()) { Logger.log("TapjoyVideo onRequestFailure!"); }
        owner.adLoaded = false;
        if (code != null) {
            // Example: code 3 with message "no fill" gives "error code =3,msg=no fill". A null
            // error gives just "error".
            owner.callback.onError(owner.ad, "error code =" + code.code + ",msg=" + code.message, null);
        } else {
            owner.callback.onError(owner.ad, "error", null);
        }
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        // adLoaded is cleared even on success. Readiness is tracked by loading, which isReady
        // reads.
        owner.adLoaded = false;
        if (placement.isContentReady()) {
            owner.loading = true;
            if (Logger.isEnabled()) { Logger.log("TapjoyVideo ad download finished!!"); }
            owner.callback.onLoaded(owner.ad);
        } else {
            // When content is not ready, no callback fires, so the caller gets neither loaded nor
            // error.
            if (Logger.isEnabled()) { Logger.log("TapjoyVideo ad not download finished!!"); }
        }
    }

    @Override
    public void onContentShow(TJPlacement placement) {
        owner.loading = false; // 显示后置为false
        // Reset at show so that a completion from an earlier showing cannot grant a reward for
        // this one.
        owner.videoCompleted = false;
        owner.callback.onShown(owner.ad);
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        owner.loading = false; // 显示后置为false
        // With autoPlay and a finished video, the reward is sent before onClosed; otherwise only
        // onClosed is sent.
        if (owner.autoPlay && owner.videoCompleted) {
            owner.callback.onRewarded(owner.ad);
        }
        owner.callback.onClosed(owner.ad);
    }

    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest tjActionRequest, String s) {

    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest tjActionRequest, String s, int arg) {

    }
}
