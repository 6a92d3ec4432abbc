package com.sellevio.utils.nads.fbidding;

import android.view.MotionEvent;
import android.view.View;

// Consumes every touch so the ad tag label does not react
class TouchBlocker implements View.OnTouchListener {
    final FbiddingNativeLoader owner;

    TouchBlocker(FbiddingNativeLoader owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every event, so no click listener on the label fires.
        return true;
    }
}
