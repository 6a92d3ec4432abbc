/*
 * Root-layout touch filter that returns true, consuming the touch, when neither flag is set.
 * Otherwise it clears both pendingTouch and clickPending and lets this one event through.
 */
package com.sellevio.utils.nads.facebook;

import android.view.MotionEvent;
import android.view.View;

class InterstitialRootTouchListener implements View.OnTouchListener {

    final FacebookNativeInterstitialAd owner;

    InterstitialRootTouchListener(FacebookNativeInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // consume the touch unless it started on one of the ad views
        if (owner.pendingTouch || owner.clickPending) {
            owner.pendingTouch = false;
            owner.clickPending = false;
            return false;
        } else {
            return true;
        }

    }
}
