package com.sellevio.utils.adboost;

import com.sellevio.utils.plugin.Config;

/**
 * Settings of the house ads.
 */
public final class AdBoostConfig {

    /** House ads on or off (ads.AdManager.isEnabled). */
    public static boolean adEnabled = true;
    /** Whether shows and clicks are reported (AdTracker). */
    public static boolean trackingEnabled = true;
    /** Folder where the "more" apps' icons are cached (the image cache). */
    public static String moreCachePath = Config.storageDir;
    /** Folder of the offer page taskdetail.htm: the unpacked task template (set by TemplateManager). */
    public static String htmlDir;
    /** The offer page shows the offer's coins (coins x coinRate, in coinUnit). */
    public static boolean showCoins = true;
    public static float coinRate = 1f;
    public static String coinUnit = "";

    private AdBoostConfig() {
    }
}
