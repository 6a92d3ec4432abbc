package com.sellevio.utils.ads.common;

/**
 * The ad types' hashes. The ad managers key their tables with typeName.hashCode(), so each
 * constant is the hash of its name.
 */
public final class AdType {
    /** "interstitial".hashCode() */
    public static final int TYPE_INTERSTITIAL_HASH = 604727084;
    /** "video".hashCode() */
    public static final int TYPE_VIDEO_HASH = 112202875;
    /** "banner".hashCode() */
    public static final int TYPE_BANNER_HASH = -1396342996;
    /** "native".hashCode() */
    public static final int TYPE_NATIVE_HASH = -1052618729;

    private AdType() {
    }
}
