package com.sellevio.utils.adboost.placement;

/**
 * A house-ad placement (icon, banner, native, interstitial, exit, more), as the listeners name it.
 */
public interface AdPlacement {
}
