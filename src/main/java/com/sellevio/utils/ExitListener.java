package com.sellevio.utils;

/**
 * Answer of the exit dialog: the player chose to leave, or to stay.
 */
public interface ExitListener {
    void onExit();

    void onNo();
}
