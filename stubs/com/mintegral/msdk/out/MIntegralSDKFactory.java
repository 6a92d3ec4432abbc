package com.mintegral.msdk.out;

import com.mintegral.msdk.MIntegralSDK;

/** Stand-in for Mintegral's SDK factory (an outside ad network): one SDK object. */
public class MIntegralSDKFactory {

    private static final MIntegralSDK SDK = new MIntegralSDK();

    public static MIntegralSDK getMIntegralSDK() {
        return SDK;
    }
}
