/*
 * Frequency rules for showing ads. checkLevels lets one call in every ad_level through for each ad
 * type and page. checkGap holds ads back until a configured number of seconds has passed since the
 * last interstitial. Both return true to hold the ad back. Show counts live in AdStrategy when the
 * level info carries ad_condition_index, and otherwise in shownCounts keyed by page. Each
 * checkLevels call outside the interstitial home case advances the count, and a passed checkGap
 * resets both stores to start a new cycle.
 */
package com.sellevio.utils.ads.manager;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.common.AdStrategy;
import com.sellevio.utils.ads.model.AppConfig;
import com.sellevio.utils.plugin.Config;

import java.util.HashMap;
import java.util.Map;

public class AdPolicyManager {
    /** 间隔时间 */
    protected int intervalMillis = -1;
    /**
     * Per-page count used when the level info has no ad_condition_index. A page not yet in the map
     * counts as 1, and checkGap replaces the whole map once the gap has passed.
     */
    private Map<String, Integer> shownCounts = new HashMap<String, Integer>();

    /**
     * 根据广告类型与广告位点检查层级投放次数是否达到要求（层级控制 展示广告次数 >= 层级值）。
     *
     * @param adType 广告类型
     * @param page   广告位点
     * @return true（投放次数没有达到要求），false（投放次数已经达到要求）
     */
    public boolean checkLevels(String adType, String page) {
        boolean flag = false;
        // Interstitials on the home page skip level control: the method returns false straight
        // away and no count moves.
        if (!"interstitial".equals(adType)
                || !"home".equals(page)) {
            Map<String, Integer> levelInfo = AdStrategy.getInstance().getAdLevelInfo(adType, page);
            int showTimes;
            int conditionIndex = 0;
            if (levelInfo.containsKey("ad_condition_index")) {
                conditionIndex = levelInfo.get("ad_condition_index");
                showTimes = levelInfo.get("ad_show_times");
            } else {
                showTimes = shownCounts.containsKey(page) ? shownCounts.get(page) : 1;
            }
            int adLevel = levelInfo.get("ad_level");
            int adIndex = levelInfo.get("ad_index");
            // An ad_index outside 1..ad_level is treated as ad_level.
            if (adIndex > adLevel || adIndex < 1) {
                adIndex = adLevel;
            }
            // Used only in the log line below; it maps the count into 1..ad_level, so showTimes 6
            // with ad_level 3 gives 3.
            int nowPageIndex = showTimes % adLevel == 0 ? adLevel : showTimes % adLevel;
            if (Logger.isEnabled())
                Logger.log("BaseManager", "hasLevelsCtrl", null, adType, page, " ad_level = " + adLevel + ", ad_index = " + adIndex + ", current showIndex = " + nowPageIndex);
            // A call passes when (showTimes + adLevel - adIndex) is a multiple of adLevel. With
            // ad_level 3 and ad_index 1, counts 1, 4 and 7 return false and 2, 3, 5 and 6 return
            // true; an ad_level of 1 or less lets every call pass. The count rises by one on both
            // branches.
            if (adLevel <= 1 || (showTimes + adLevel - adIndex) % adLevel == 0) {
                if (levelInfo.containsKey("ad_condition_index")) {
                    AdStrategy.getInstance().setAdShowTimes(adType, page, conditionIndex,
                            showTimes + 1);
                } else {
                    shownCounts.put(page, showTimes + 1);
                }
                flag = false;
            } else {
                if (levelInfo.containsKey("ad_condition_index")) {
                    AdStrategy.getInstance().setAdShowTimes(adType, page, conditionIndex,
                            showTimes + 1);
                } else {
                    shownCounts.put(page, showTimes + 1);
                }
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 根据广告类型与广告位点检查投放广告的时间间隔是否符合要求。
     *
     * @param adType 广告类型
     * @param page   广告位点
     * @return false（时间间隔满足要求），true（时间间隔没有满足要求）
     */
    public boolean checkGap(String adType, String page) {
        // The gap always comes from the interstitial setting, whatever adType is passed, converted
        // from seconds to milliseconds.
        intervalMillis = AppConfig.getInstance().getAdGap("interstitial") * 1000;
        // 0 means never shown, so the gap is measured from Config.appStartTime.
        if (InterstitialManager.getInstance().lastShowTime == 0)
            InterstitialManager.getInstance().lastShowTime = Config.appStartTime;
        long currentIntervals = System.currentTimeMillis() - InterstitialManager.getInstance().lastShowTime;
        boolean flag;
        if (Logger.isEnabled())
            Logger.log("BaseManager", "hasGapCtrl", null, adType, page, " gap = " + intervalMillis / 1000 + ", current Intervals =  " + currentIntervals / 1000);
        // Elapsed time of zero or less counts as satisfied, the same as time at or past the gap.
        // With a 30 s gap and 12 s elapsed, the method returns true.
        if (currentIntervals > 0 && currentIntervals < intervalMillis) {
            flag = true;
        } else {
            // Passing the gap starts a new level cycle: AdStrategy counts go back to 1 and
            // per-page counts are cleared, so the next checkLevels sees a count of 1.
            AdStrategy.getInstance().setAdShowTimes(adType, page, -1, 1);
            shownCounts = new HashMap<String, Integer>();
            flag = false;
        }
        return flag;
    }

}
