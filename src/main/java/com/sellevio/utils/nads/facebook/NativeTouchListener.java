/*
 * Touch handler for the native ad label that consumes every touch, so touches on the label are not
 * passed on.
 */
package com.sellevio.utils.nads.facebook;

import android.view.MotionEvent;
import android.view.View;

class NativeTouchListener implements View.OnTouchListener {
    final FacebookNative owner;

    NativeTouchListener(FacebookNative nativeAd) {
        this.owner = nativeAd;

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
