/*
 * Marks a touch on the ad icon by setting pendingTouch and returns false, so the event is not
 * consumed here.
 */
package com.sellevio.utils.nads.facebook;

import android.view.MotionEvent;
import android.view.View;

class InterstitialIconTouchListener implements View.OnTouchListener {

    final FacebookNativeInterstitialAd owner;

    InterstitialIconTouchListener(FacebookNativeInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.pendingTouch = true;
        return false;
    }
}
