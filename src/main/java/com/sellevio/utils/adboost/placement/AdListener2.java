package com.sellevio.utils.adboost.placement;

import android.view.View;

import com.sellevio.utils.adboost.AdError;

/**
 * Events of a house-ad placement. A placement that has a view hands it over in onViewReady, for
 * the listener to place.
 */
public interface AdListener2 {
    void onLoaded(AdPlacement placement);

    void onError(AdPlacement placement, AdError error);

    void onViewReady(AdPlacement placement, View view);

    void onShow(AdPlacement placement);

    void onClick(AdPlacement placement);

    void onClose(AdPlacement placement);
}
