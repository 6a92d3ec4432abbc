/*
 * Holds per-ad-type delay settings, each map keyed by ad type with a "default" fallback, and turns
 * them into random outcomes. rollWeight returns a weighted true or false unless AdConfig2 has
 * repeats pending, and getDelayTime turns a fixed or ranged setting into a delay.
 */
package com.sellevio.utils.nads.model;

import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.common.RandomUtils;
import com.sellevio.utils.nads.adconfig.AdConfig2;

import java.util.HashMap;
import java.util.Random;

public class AdDelayConfig {
    /**
     * Values are "a|b" weight pairs.
     */
    public HashMap<String, String> weightMap;
    /**
     * Values are "N" or "min-max".
     */
    public HashMap<String, String> delayTimeMap;
    public HashMap<String, String> fallbackMap;

    public boolean rollWeight(String adType) {

        boolean before = true;
        // While AdConfig2.posIndex is positive, each call uses up one repeat and returns the
        // stored posBefore without rolling; with posIndex 3, the next three calls return
        // posBefore.
        if (AdConfig2.getInstance().posIndex > 0) {
            AdConfig2.getInstance().posIndex--;
            before = AdConfig2.getInstance().posBefore;
        } else if (this.weightMap != null && !this.weightMap.isEmpty()) {

            String weight;
            if (this.weightMap.containsKey(adType)) {
                weight = this.weightMap.get(adType);
            } else {
                weight = this.weightMap.get("default");
            }
            if (TextUtils.isEmpty(weight)) {
                if (Logger.isDebug()) {
                    Logger.debug("NGAds_AdDelay_hasBefore_weight String is empty!!! default before out");
                }
            } else {
                if (Logger.isDebug()) {
                    Logger.debug("NGAds_AdDelay_hasBefore_weight: " + weight);
                }
                // True comes with chance a/(a+b): "30|70" draws from 0 to 99 and returns true for
                // 0 to 29.
                String[] results = weight.split("\\|");
                if (results.length == 2) {
                    try {
                        int prefix = Integer.parseInt(results[0]);
                        int postfix = Integer.parseInt(results[1]);
                        Random random = new Random();
                        int value = random.nextInt(prefix + postfix);
                        before = value < prefix;
                    } catch (IllegalArgumentException e) {
                        Logger.error(e);
                    }
                } else {
                    if (Logger.isDebug()) {
                        Logger.debug("NGAds_AdDelay_weight config is error!!! default before out" + weight);
                    }
                }
            }
        } else if (Logger.isDebug()) {
            Logger.debug("NGAds_AdDelay_hasBefore_posweightMap is empty!!! default before out");
        }
        return before;
    }

    /**
     * Delay for this ad type: -1 (no delay of its own: the caller keeps its delay) when unset or
     * unparsable, the number itself for "N", or a value drawn from the range for "min-max".
     */
    public int getDelayTime(String adType) {
        int time = -1;
        if (this.delayTimeMap != null && !this.delayTimeMap.isEmpty()) {
            String delayTime;
            if (this.delayTimeMap.containsKey(adType)) {
                delayTime = this.delayTimeMap.get(adType);
            } else {
                delayTime = this.delayTimeMap.get("default");
            }

            if (TextUtils.isEmpty(delayTime)) {
                if (Logger.isDebug()) {
                    Logger.debug("NGAds_AdDelay_getDelayTime_delayTime String is empty!!! DelayTime = -1");
                }
            } else {
                if (Logger.isDebug()) {
                    Logger.debug("NGAds_AdDelay_getDelayTime_delayTime: " + delayTime);
                }
                // A negative number also contains "-", so it splits into more than two parts and
                // gives -1.
                String[] results = delayTime.split("-");
                if (results.length == 2) {
                    try {
                        int prefix = Integer.parseInt(results[0]);
                        int postfix = Integer.parseInt(results[1]);
                        // For "3-8" the random draw is taken modulo the width 6 and added to 3,
                        // giving 3 to 8 whenever the draw is not negative.
                        time = prefix + RandomUtils.randomInt(postfix) % (postfix - prefix + 1);
                    } catch (NumberFormatException ex) {
                        Logger.error(ex);
                    }
                } else if (results.length == 1) {
                    try {
                        time = Integer.valueOf(results[0]);
                    } catch (NumberFormatException ex) {
                        Logger.error(ex);
                    }
                }
            }
        } else if (Logger.isDebug()) {
            Logger.debug("NGAds_AdDelay_getDelayTime_delaytimeMap is empty!!! DelayTime = -1");
        }
        return time;
    }
}
