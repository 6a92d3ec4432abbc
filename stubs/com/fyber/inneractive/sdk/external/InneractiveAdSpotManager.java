package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber (Inneractive) SDK's spot factory (an outside ad service). */
public class InneractiveAdSpotManager {
    private static final InneractiveAdSpotManager INSTANCE = new InneractiveAdSpotManager();

    public static InneractiveAdSpotManager get() {
        return INSTANCE;
    }

    public InneractiveAdSpot createSpot() {
        return new InneractiveAdSpot();
    }
}
