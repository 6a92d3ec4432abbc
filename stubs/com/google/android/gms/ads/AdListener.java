package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad event listener (outside SDK): every event is empty until a
 * subclass overrides it.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
