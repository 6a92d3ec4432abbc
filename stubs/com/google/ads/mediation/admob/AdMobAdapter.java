package com.google.ads.mediation.admob;

/**
 * Stand-in for Google Mobile Ads' AdMob mediation adapter class (outside SDK): the code only
 * names the class, as the key of the extras bundle of an ad request.
 */
public final class AdMobAdapter {
}
