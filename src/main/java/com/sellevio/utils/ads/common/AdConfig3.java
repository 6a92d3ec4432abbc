package com.sellevio.utils.ads.common;

/**
 * The ad layer's process-wide settings. The ads pipeline's AdsAgent setters write most of them;
 * the rest keep their defaults unless a caller sets them.
 */
public final class AdConfig3 {
    public static boolean analyticsEnabled;
    public static boolean autoShowEnabled;
    public static boolean bannerCached;
    /** Set from the stored consent/child flag; sent to the networks that take it. */
    public static boolean childDirected;
    /** AdColony's "configured" flag. */
    public static boolean initialized;
    public static boolean interstitialDisabled;
    public static boolean loggingEnabled;
    public static boolean restricted;
    public static boolean switchInEnabled;
    public static boolean testMode;
    /** The native overlay goes into android.R.id.content instead of the decor view. */
    public static boolean useContentView;
    public static boolean versionCheckEnabled;
    public static boolean videoEnabled;

    public static String appKey;
    public static String domain;
    public static String endpoint;
    public static String placementId;
    public static String rewardId;
    public static String testDevice;
    public static String testDeviceId;

    public static int backgroundColor;
    public static int maxCacheCount;
    /** Rotation case of the native container (0: none). */
    public static int orientation;
    public static int timeoutMillis;

    private AdConfig3() {
    }
}
