/*
 * Maps the exit screen's two events to the exit listener: "exit" goes to onExit, and any other
 * event ("no") goes to onNo.
 */
package com.sellevio.utils.adboost.receiver;

import android.content.Context;

import com.sellevio.utils.adboost.placement.ExitAd;
import com.sellevio.utils.adboost.placement.ExitAdListener;

/**
 * Hands the player's answer on the exit screen to the exit placement's listener, once per screen.
 */
public class ExitReceiver extends AdReceiver {
    private final ExitAd placement;
    private final ExitAdListener listener;

    public ExitReceiver(Context context, String uniqueId, ExitAd placement, ExitAdListener listener) {
        super(context, "exit", uniqueId, "exit", "no");
        this.placement = placement;
        this.listener = listener;
    }

    @Override
    void onEvent(String event) {
        // Unregistering first means only one answer is delivered; later broadcasts for this id are
        // not received.
        unregister();
        if (listener == null) return;
        if ("exit".equals(event)) {
            listener.onExit(placement);
        } else {
            listener.onNo(placement);
        }
    }
}
