package com.applovin.adview;

/** Stand-in for the AppLovin SDK's banner display error (an outside ad service). */
public enum AppLovinAdViewDisplayErrorCode {
    UNSPECIFIED
}
