package com.tapjoy;

/** Stand-in for Tapjoy's placement video listener (an outside ad network). */
public interface TJPlacementVideoListener {
    void onVideoStart(TJPlacement placement);

    void onVideoError(TJPlacement placement, String error);

    void onVideoComplete(TJPlacement placement);
}
