package com.sellevio.utils;

import com.sellevio.utils.ads.adapter.AdLoadInfo;
import com.sellevio.utils.ads.model.AdBase;

/**
 * The game's listener for ad events. Every event has an empty default, so a listener overrides
 * only the events it needs. Both ad pipelines report to it (the ads pipeline through
 * AdEventForwarder, nads through AdManager).
 */
public class AdListener {

    public void onAdInit(AdBase adBase, String id) {
    }

    public void onAdStartLoad(AdBase adBase) {
    }

    public void onAdLoadSucceeded(AdBase adBase) {
    }

    public void onAdLoadSucceeded(AdBase adBase, AdLoadInfo adLoadInfo) {
    }

    public void onAdNoFound(AdBase adBase) {
    }

    public void onAdError(AdBase adBase, String message, Exception e) {
    }

    public void onAdReady(AdBase adBase) {
    }

    public void onAdShow(AdBase adBase) {
    }

    public void onAdView(AdBase adBase) {
    }

    public void onAdClicked(AdBase adBase) {
    }

    public void onAdViewEnd(AdBase adBase) {
    }

    public void onAdClosed(AdBase adBase) {
    }

    public void onRewarded(AdBase adBase) {
    }
}
