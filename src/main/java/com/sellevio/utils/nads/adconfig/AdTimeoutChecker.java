/*
 * Judges whether a loaded ad is still usable from its age and from its adapter's availability. The
 * per-type timeout in seconds is read from AdConfig2.adTimeouts, falling back to the "default"
 * entry and then to 3600. isEffective needs both a fresh age and isAvailable, while isTimedOut
 * tests age alone.
 */
package com.sellevio.utils.nads.adconfig;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.AdAdapter;

public class AdTimeoutChecker {

    public boolean isEffective(AdBase ad, AdAdapter adAdapter, String PageName) {
        if (adAdapter == null || ad == null) {
            if (Logger.isEnabled()) Logger.log("NGAds_AdTimeOutHelper_isAdEffective " + PageName + " Ad is invalid because object is null");
            return false;
        }
        // Age is in whole seconds, and a load time of 0 gives age 0, so such ads never time out;
        // an ad loaded 5000 s ago against a 3600 s timeout fails.
        long loadedtime = ad.adLoadedTime == 0 ? 0 : (System.currentTimeMillis() - ad.adLoadedTime) / 1000l;
        // For this one network name, age is forced to 0, so availability alone decides.
        if ("ironsrc".equals(ad.name)) {
            loadedtime = 0;
        }
        int ad_time_out = getTimeoutSeconds(adAdapter.getType());
        boolean isReady = adAdapter.isAvailable(ad.adId);
        // One adapter type is exempt from the age test, and an age equal to the timeout already
        // fails here.
        if (!"fineadboost".equals(adAdapter.getType()) && loadedtime >= ad_time_out) {
            if (Logger.isEnabled()) Logger.logDetail("NGAds_AdTimeOutHelper", "isAdEffective", adAdapter.getType() + "_" + ad.adId, PageName, null, " is invalid because ad is timeout! intervals = " + loadedtime + " and ad_timeout = " + ad_time_out);
            return false;
        }
        if (!"fineadboost".equals(adAdapter.getType())) {
            if (Logger.isEnabled()) Logger.logDetail("NGAds_AdTimeOutHelper", "isAdEffective", adAdapter.getType() + "_" + ad.adId, PageName, null, " intervals = " + loadedtime + " and ad_timeout = " + ad_time_out + " isReady: " + isReady);
        }
        return isReady;
    }


    /***
     * 获取广告超时配置数据（秒），默认3600
     */
    public int getTimeoutSeconds(String type) {
        // If neither the type nor "default" is present, the value is null, parseInt throws
        // NumberFormatException, and 3600 is kept.
        String configValue = AdConfig2.getInstance().adTimeouts.containsKey(type)
                ? AdConfig2.getInstance().adTimeouts.get(type)
                : AdConfig2.getInstance().adTimeouts.get("default");
        int result = 3600;
        try {
            result = Integer.parseInt(configValue);
            // "600" gives 600, while zero, negative or non-numeric values give 3600.
            if (result <= 0) {
                return 3600;
            }
        } catch (NumberFormatException ex) {
            // keep the default
        }
        return result;
    }

    public boolean isTimedOut(String adType, long adLoadedTime) {
        int adTimeOutConfig = getTimeoutSeconds(adType);
        if (adLoadedTime <= 0) {
            if (Logger.isEnabled()) Logger.log("NGAds_AdTimeOutHelper_[isAdLoadedTimeOut]: " + adType + "_adLoadedTime<= 0_return: false");
            return false;
        } else {
            long intervals = (System.currentTimeMillis() - adLoadedTime) / 1000;
            if (Logger.isEnabled()) Logger.log("NGAds_AdTimeOutHelper_[isAdLoadedTimeOut]: " + adType + "_adTimeOutConfig: " + adTimeOutConfig + "_intervals: " + intervals + "_return:" + (intervals > adTimeOutConfig));
            // The test is strictly greater: with a 3600 s timeout, exactly 3600 s elapsed is not
            // timed out here, though isEffective rejects it.
            return intervals > adTimeOutConfig;
        }
    }




    private static class SingletonHolder {
        private static final AdTimeoutChecker INSTANCE = new AdTimeoutChecker();
    }
    public static AdTimeoutChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }
    private AdTimeoutChecker() {}
}
