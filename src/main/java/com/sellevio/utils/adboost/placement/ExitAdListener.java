package com.sellevio.utils.adboost.placement;

/**
 * Events of the exit placement: ready to show, then the player's answer on the exit screen.
 */
public interface ExitAdListener {
    void onLoaded(ExitAd ad);

    /** The player chose to leave. */
    void onExit(ExitAd ad);

    /** The player chose to stay. */
    void onNo(ExitAd ad);
}
