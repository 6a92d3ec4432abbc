package com.appnext.core.callbacks;

/** Stand-in for an Appnext SDK callback (an outside ad network). */
public interface OnAdLoaded {
    void adLoaded(String bannerId);
}
