package com.sellevio.utils.adboost.placement;

import com.sellevio.utils.ExitListener;

/**
 * Passes the player's answer on the exit screen to the game's ExitListener.
 */
public class ExitResultListener implements ExitAdListener {
    private final ExitListener listener;

    public ExitResultListener(ExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded(ExitAd ad) {
    }

    @Override
    public void onExit(ExitAd ad) {
        if (listener != null) listener.onExit();
    }

    @Override
    public void onNo(ExitAd ad) {
        if (listener != null) listener.onNo();
    }
}
