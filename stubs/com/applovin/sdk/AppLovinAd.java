package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's ad (an outside ad service): one served ad, handed from a load
 * to a show.
 */
public class AppLovinAd {
}
