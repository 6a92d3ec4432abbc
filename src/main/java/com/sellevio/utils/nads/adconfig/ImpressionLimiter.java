/*
 * Counts page events per ad type, and per type or type_page key, to decide from a "start:N,len:M"
 * rule whether an ad may show now. Counters live in AdConfig2.adTypeCounts and adTypeLimits, keyed
 * by String.hashCode. pageInKeys is filled by AdCtrlManager and emptied by resetCounter.
 */
package com.sellevio.utils.nads.adconfig;

import android.text.TextUtils;

import com.sellevio.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ImpressionLimiter {

    /**
     * Holds the type_page strings whose limit counter is kept per page rather than per type.
     */
    public List<String> pageInKeys = new ArrayList<>(3);

    /***
     * 通过广告数据判断条件是否满足，格式 "start:N,len:M"
     */
    public boolean isWithinLimit(String customValue, String type, String page, boolean isPageIn) {
        if (TextUtils.isEmpty(customValue)) {
            return false;
        }

        String[] values;
        int maxPageIn = 0;
        int startPageIn = 0;
        try {
            values = customValue.split(",");
            // Only a value with exactly two comma parts is parsed; anything else leaves both at 0
            // and returns false. If len fails to parse, the start already parsed stays.
            if (values.length == 2) {
                String start_str = values[0].replace("start:", "");
                String len_str = values[1].replace("len:", "");
                startPageIn = Integer.parseInt(start_str);
                maxPageIn = Integer.parseInt(len_str);
            }
        } catch (NumberFormatException e) {
            Logger.logException(e);
        }
        if (startPageIn <= 0 && maxPageIn <= 0) {
            // both can not be 0
            return false;
        }

        Integer adTypePageIn = AdConfig2.getInstance().adTypeCounts.get(type.hashCode());
        if (adTypePageIn == null) {
            adTypePageIn = 0;
        }
        adTypePageIn += 1;

        // A call that is not a page-in event sets the type count back to start instead of
        // advancing it.
        if (!isPageIn) {
            // not a page-in event: reset to the start value
            adTypePageIn = startPageIn;
        }
        AdConfig2.getInstance().adTypeCounts.put(type.hashCode(), adTypePageIn);

        String typePage = type;
        if (pageInKeys.contains(type + "_" + page)) {
            typePage = type + "_" + page;
        }
        Integer adTypePage = AdConfig2.getInstance().adTypeLimits.get(typePage.hashCode());
        if (adTypePage == null) {
            adTypePage = 0;
        }
        adTypePage += 1;
        AdConfig2.getInstance().adTypeLimits.put(typePage.hashCode(), adTypePage);

        // The result is false when the type count equals start, or when it has passed start while
        // the limit counter equals len. With "start:2,len:3" and zero counters, four page-in calls
        // return true, false, false, true.
        return adTypePageIn != startPageIn && (adTypePageIn <= startPageIn || adTypePage != maxPageIn);
    }

    /***
     * 重置page计数
     */
    public void resetCounter(String type, String page) {
        // Removing the key sends later counts back to the per-type counter; the type count in
        // adTypeCounts is not reset.
        if (pageInKeys.contains(type + "_" + page)) {
            pageInKeys.remove(type + "_" + page);
            AdConfig2.getInstance().adTypeLimits.put((type + "_" + page).hashCode(), 0);
        } else {
            AdConfig2.getInstance().adTypeLimits.put(type.hashCode(), 0);
        }
    }


    private static class SingletonHolder {
        private static final ImpressionLimiter INSTANCE = new ImpressionLimiter();
    }
    public static ImpressionLimiter getInstance() {
        return SingletonHolder.INSTANCE;
    }
    private ImpressionLimiter() {}
}
