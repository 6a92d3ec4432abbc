package com.sellevio.utils;

/**
 * Told when the player taps the house-ad icon that SDKAgent.showIcon placed.
 */
public interface IconClickListener {
    void onIconClick();
}
