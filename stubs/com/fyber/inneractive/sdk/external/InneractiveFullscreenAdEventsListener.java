package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber (Inneractive) SDK's full-screen ad events (an outside ad service). */
public interface InneractiveFullscreenAdEventsListener {
    void onAdImpression(InneractiveAdSpot adSpot);

    void onAdClicked(InneractiveAdSpot adSpot);

    void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot);

    void onAdWillOpenExternalApp(InneractiveAdSpot adSpot);

    void onAdDismissed(InneractiveAdSpot adSpot);
}
