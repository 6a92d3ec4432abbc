package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (an outside ad service): the version the SDK reports
 * (read by name by the ad code's version check).
 */
public final class BuildConfig {
    public static final String VERSION_NAME = "5.0.1";
}
