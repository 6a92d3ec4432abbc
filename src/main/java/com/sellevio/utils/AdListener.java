package com.sellevio.utils;

import com.sellevio.utils.ads.model.AdBase;

/**
 * The game's listener for ad events. Every event has an empty default, so a listener overrides
 * only the events it needs.
 */
public class AdListener {

    public void onAdLoadSucceeded(AdBase adBase) {
    }

    public void onAdNoFound(AdBase adBase) {
    }

    public void onAdError(AdBase adBase, String message, Exception e) {
    }

    public void onAdClosed(AdBase adBase) {
    }
}
