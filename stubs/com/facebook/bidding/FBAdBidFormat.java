package com.facebook.bidding;

/**
 * Stand-in for Facebook Audience Network's bidding kit (an outside ad service): the ad formats a
 * bid is asked for.
 */
public enum FBAdBidFormat {
    BANNER_HEIGHT_50,
    INTERSTITIAL,
    NATIVE,
    REWARDED_VIDEO
}
