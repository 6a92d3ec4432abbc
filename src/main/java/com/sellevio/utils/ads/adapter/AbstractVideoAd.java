package com.sellevio.utils.ads.adapter;

/**
 * A rewarded video of the ads pipeline: shown with showAd(page); it reports onRewarded before
 * onAdClosed.
 */
public abstract class AbstractVideoAd extends AdLoadInfo {
}
