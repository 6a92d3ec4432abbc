/*
 * Writes one log line about an ad when logging is enabled. A CachedAd gets its priority, score and
 * impression counts added, and any other ad gets only name, type and id.
 */
package com.sellevio.utils.nads.util;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.model.CachedAd;

/**
 * 日志记录工具类
 */
public class AdLogger {

    /**
     * 记录广告日志
     * @param prefix 日志前缀
     * @param ad 广告对象
     */
    public static void logAd(String prefix, AdBase ad) {
        try {
            // The cast throws for an ad that is not a CachedAd, and a null current_impressions
            // throws once the message is built. Either case lands in the catch, which logs the
            // short form instead.
            CachedAd nAd = (CachedAd) ad;
            if (Logger.isEnabled()) {
                Logger.log(prefix
                        + nAd.name + "_"
                        + nAd.type + "_"
                        + nAd.adId
                        + " -priority: " + nAd.current_priority
                        + " -score: " + nAd.score
                        + "_max_impressions: " + nAd.current_impressions.max_impressions
                        + "_had_impressions: " + nAd.current_impressions.had_impressions
                );
            }
        } catch (Exception e) {
            if (Logger.isEnabled()) {
                Logger.log(prefix
                        + ad.name + "_"
                        + ad.type + "_"
                        + ad.adId
                );
            }
        }
    }
}
