/*
 * Marks a touch on the media view by setting pendingTouch; returning false leaves the event
 * unconsumed.
 */
package com.sellevio.utils.nads.facebook;

import android.view.MotionEvent;
import android.view.View;

class InterstitialMediaTouchListener implements View.OnTouchListener {

    final FacebookNativeInterstitialAd owner;

    InterstitialMediaTouchListener(FacebookNativeInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.pendingTouch = true;
        return false;
    }
}
