package com.sellevio.utils.nads.admob;

import android.view.MotionEvent;
import android.view.View;

class InterstitialRootTouchListener implements View.OnTouchListener {

    final AdmobNativeInterstitial interstitial;

    InterstitialRootTouchListener(AdmobNativeInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    // Lets a press through only right after a child ad view was touched; every other touch is swallowed.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        boolean consumed = false;
        // The guard is one-shot: only the first down after a child touch passes, and its later
        // move and up events are consumed.
        if (action == MotionEvent.ACTION_DOWN && interstitial.touchGuard) {
            interstitial.touchGuard = false;
        } else {
            consumed = true;
        }
        return consumed;
    }
}
