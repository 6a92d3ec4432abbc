package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads' reward of a rewarded video (outside SDK); the code does not
 * look inside it.
 */
public class RewardItem {
}
