/*
 * Title touch listener that turns a pending ad touch into clickPending. With pendingTouch set it
 * moves the mark and lets the event pass; otherwise it consumes the touch.
 */
package com.sellevio.utils.nads.facebook;

import android.view.MotionEvent;
import android.view.View;

class InterstitialTouchToggleListener implements View.OnTouchListener {

    final FacebookNativeInterstitialAd owner;

    InterstitialTouchToggleListener(FacebookNativeInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.pendingTouch) {
            owner.pendingTouch = false;
            owner.clickPending = true;
            return false;
        } else {
            return true;
        }
    }
}
