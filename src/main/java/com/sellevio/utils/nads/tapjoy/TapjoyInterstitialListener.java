/*
 * Maps Tapjoy placement request and content events onto the owning TapjoyInterstitial and its
 * callback. A failed request reports an error. Ready content sets owner.loading and reports
 * onLoaded. Show and dismiss clear loading and forward the event. Purchase and reward requests are
 * ignored.
 */
package com.sellevio.utils.nads.tapjoy;

import com.sellevio.utils.log.Logger;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

class TapjoyInterstitialListener implements TJPlacementListener {
    TapjoyInterstitialListener(TapjoyInterstitial owner) {
        this.owner = owner;
    }
    final TapjoyInterstitial owner;

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        // A successful request only logs. The load is reported only from onContentReady.
        if (placement.isContentAvailable()) {
            if (Logger.isEnabled()) { Logger.log("TapjoyInterstitial has ad but not download finished!"); }
        } else {
            if (Logger.isEnabled()) { Logger.log("TapjoyInterstitial has no ad!"); }
        }
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError code) {
        if (Logger.isEnabled()) { Logger.log("TapjoyInterstitial onRequestFailure!"); }
        owner.adLoaded = false;
        // Example: code 5 with message "timeout" gives "error code =5,msg=timeout". A null error
        // gives just "error".
        if (code != null) {
            owner.callback.onError(owner.ad, "error code =" + code.code + ",msg=" + code.message, null);
        } else {
            owner.callback.onError(owner.ad, "error", null);
        }
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        // adLoaded is cleared in both branches. Readiness is carried by owner.loading, which
        // isReady reads.
        owner.adLoaded = false;
        if (placement.isContentReady()) {
            owner.loading = true;
            if (Logger.isEnabled()) { Logger.log("TapjoyInterstitial ad download finished!!"); }
            owner.callback.onLoaded(owner.ad);
        } else {
            // When content is not ready, nothing reaches the callback, so the load reports neither
            // success nor failure.
            if (Logger.isEnabled()) { Logger.log("TapjoyInterstitial ad not download finished!!"); }
        }
    }

    @Override
    public void onContentShow(TJPlacement placement) {
        owner.loading = false; // 显示后置为false
        owner.callback.onShown(owner.ad);
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        owner.loading = false; // 显示后置为false
        owner.callback.onClosed(owner.ad);
    }

    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest tjActionRequest, String s) {

    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest tjActionRequest, String s, int arg) {

    }
}
