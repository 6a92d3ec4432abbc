package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber (Inneractive) SDK's ad request (an outside ad service). */
public class InneractiveAdRequest {
    final String spotId;

    public InneractiveAdRequest(String spotId) {
        this.spotId = spotId;
    }
}
