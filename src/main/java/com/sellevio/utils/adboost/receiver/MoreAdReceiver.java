/*
 * Forwards the more-apps screen's "displayed", "clicked" and "dismissed" broadcasts for one unique
 * id to the placement's listener, as onShow, onClick and onClose.
 */
package com.sellevio.utils.adboost.receiver;

import android.content.Context;

import com.sellevio.utils.adboost.placement.AdListener2;
import com.sellevio.utils.adboost.placement.MoreAd;

/**
 * Tells the placement's listener that the more-apps screen was shown, clicked or closed.
 */
public class MoreAdReceiver extends AdReceiver {
    private final MoreAd placement;
    private final AdListener2 listener;

    public MoreAdReceiver(Context context, String uniqueId, MoreAd placement, AdListener2 listener) {
        super(context, "more", uniqueId, "displayed", "clicked", "dismissed");
        this.placement = placement;
        this.listener = listener;
    }

    @Override
    void onEvent(String event) {
        // The receiver stays registered until unregister is called. Without a listener the events
        // are ignored.
        if (listener == null) return;
        switch (event) {
            case "displayed":
                listener.onShow(placement);
                break;
            case "clicked":
                listener.onClick(placement);
                break;
            // Only "dismissed" reaches this branch.
            default:
                listener.onClose(placement);
                break;
        }
    }
}
