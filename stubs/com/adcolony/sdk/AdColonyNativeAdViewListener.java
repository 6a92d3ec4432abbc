package com.adcolony.sdk;

/** Stand-in for AdColony's native ad view listener (an outside ad network): empty defaults. */
public abstract class AdColonyNativeAdViewListener {

    public abstract void onRequestFilled(AdColonyNativeAdView view);

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onClicked(AdColonyNativeAdView view) {
    }

    public void onClosed(AdColonyNativeAdView view) {
    }
}
