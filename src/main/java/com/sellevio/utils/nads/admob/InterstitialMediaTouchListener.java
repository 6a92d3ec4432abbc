/*
 * Marks a touch on the media view so the interstitial's root touch listener lets the next press
 * through.
 */
package com.sellevio.utils.nads.admob;

import android.view.MotionEvent;
import android.view.View;

class InterstitialMediaTouchListener implements View.OnTouchListener {

    final AdmobNativeInterstitial interstitial;

    InterstitialMediaTouchListener(AdmobNativeInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the media view still receives the touch.
        interstitial.touchGuard = true;
        return false;
    }
}
