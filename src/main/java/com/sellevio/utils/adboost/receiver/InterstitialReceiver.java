/*
 * Forwards the interstitial screen's "displayed", "clicked" and "dismissed" broadcasts for one
 * unique id to the placement's AdListener2, as onShow, onClick and onClose.
 */
package com.sellevio.utils.adboost.receiver;

import android.content.Context;

import com.sellevio.utils.adboost.placement.AdListener2;
import com.sellevio.utils.adboost.placement.InterstitialAd2;

/**
 * Tells the placement's listener that the interstitial screen was shown, clicked or closed.
 */
public class InterstitialReceiver extends AdReceiver {
    private final InterstitialAd2 placement;
    private final AdListener2 listener;

    public InterstitialReceiver(Context context, String uniqueId, InterstitialAd2 placement, AdListener2 listener) {
        super(context, "interstitial", uniqueId, "displayed", "clicked", "dismissed");
        this.placement = placement;
        this.listener = listener;
    }

    @Override
    void onEvent(String event) {
        // Unlike the exit receiver, this one stays registered through every event. Without a
        // listener the events are dropped.
        if (listener == null) return;
        switch (event) {
            case "displayed":
                listener.onShow(placement);
                break;
            case "clicked":
                listener.onClick(placement);
                break;
            // Only "dismissed" reaches here, since onEvent only gets the event names given to the
            // constructor.
            default:
                listener.onClose(placement);
                break;
        }
    }
}
