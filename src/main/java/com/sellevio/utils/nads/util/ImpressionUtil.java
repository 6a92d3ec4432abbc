/*
 * Stores and restores each cached ad's shown count in AppInitializer.prefs under a key built from
 * type, name, adId and today's date, so the count restarts from zero on a new day. Both methods do
 * nothing while prefs is null.
 */
package com.sellevio.utils.nads.util;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.model.CachedAd;
import com.sellevio.utils.plugin.AppInitializer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Ad impressions util
 */
public class ImpressionUtil {

    /**
     * One formatter is shared by every key, and it gives the day part as an eight-digit
     * year-month-day string.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    /**
     * 根据广告name，type，adId保存广告的show次数
     */
    public static void saveImpressions(CachedAd ad) {

        if (AppInitializer.prefs != null) {
            final String key = buildImpressionKey(ad);
            AppInitializer.prefs.putInt(key, ad.current_impressions.had_impressions);
            if (Logger.isEnabled()) {
                Logger.log("NGAds_" + "AdImpressionsUtil_save_" + key + "___" + ad.current_impressions.had_impressions);
            }
        }
    }

    /**
     * 根据广告name，type，adId恢复广告的show次数
     */
    public static void restoreImpressions(CachedAd ad) {

        if (AppInitializer.prefs != null) {
            final String key = buildImpressionKey(ad);
            // A key with no stored value yields 0, which is how a fresh day's count begins.
            int value = AppInitializer.prefs.getInt(key, 0);
            ad.current_impressions.had_impressions = value;
            if (Logger.isEnabled()) {
                Logger.log("NGAds_" + "AdImpressionsUtil_setHadImpressions_" + key + "____" + ad.current_impressions.had_impressions);
            }
        }
    }

    /**
     * Key layout is type_name_adId_day; for example, type "banner", name "x" and adId "1" give
     * "banner_x_1_" followed by the day string.
     */
    private static String buildImpressionKey(CachedAd ad) {
        return ad.type + "_"
                + ad.name + "_"
                + ad.adId + "_"
                + sdf.format(new Date());
    }


}
