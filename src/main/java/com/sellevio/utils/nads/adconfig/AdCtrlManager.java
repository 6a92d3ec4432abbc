/*
 * Picks the adapter that may serve an ad of a given type on a given page, and wraps the single
 * rule checks used around that choice. getAdAdapter runs gates in order and only then calls
 * findAdAdapter. findAdAdapter tries cached platform ads first when the config allows them, then
 * the self-ad adapter, and falls back to the platform search if that search was not tried yet.
 * Config lists and adapter maps live in the AdConfig2 and AdManager singletons, keyed by the type
 * string's hashCode.
 */
package com.sellevio.utils.nads.adconfig;

import android.text.TextUtils;
import android.util.SparseArray;

import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.adapter.SdkPresenceChecker;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.adapter.AdAdapter;
import com.sellevio.utils.nads.model.CachedAd;
import com.sellevio.utils.nads.model.ConfigValue;
import com.sellevio.utils.nads.util.SparseArrayUtil;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdCtrlManager {

    /***
     * 获取可用的AdAdapter
     */
    public AdAdapter getAdAdapter(String type, String page) {
        AdAdapter adapter = null;
        // The gates run in order and the first one that fires stops the search, so a delayed start
        // or a matching ad-control condition returns null with only a log line.
        if (AppInitializer.getInstance().isAdDelayed()) {
            if (Logger.isEnabled()) Logger.log("NGAds_AdCtrlManager_getAdAdapter_isDelay:" + type);
        } else if (ConditionMatcher.matchesAdCtrl(type, page, null)) {
            if (Logger.isEnabled()) Logger.log("NGAds_AdCtrlManager_getAdAdapter_AdCtrl:" + type);
        } else if ("native".equals(type) || MutexChecker.getInstance().isNotConflicting(type, page)) {
            adapter = findAdAdapter(type, page);
        } else {
            if (Logger.isEnabled()) Logger.log("NGAds_AdCtrlManager_getAdAdapter_AdMutex:" + type);
        }
        return adapter;
    }

    // 先查平台广告，再查自有广告
    public AdAdapter findAdAdapter(String type, String page) {
        int typeHash = type.hashCode();
        boolean isPlatformAd = AdConfig2.getInstance().isAdShowable(type, page);
        if (isPlatformAd) {
            if (Logger.isEnabled()) Logger.log("NGAds_AdCtrlManager_getAdAdapter_Platform Ad:" + type);
            AdAdapter adapter = findPlatformAdapter(type, page);
            if (adapter != null) {
                return adapter;
            }
        }
        if (AdConfig2.getInstance().canShowSelfAd(type, page)) {
            SparseArray<AdAdapter> adapters = AdManager.getInstance().adaptersByType.get(typeHash);
            AdAdapter adapter;
            if (adapters != null) {
                // The self ad is the adapter stored under SdkPresenceChecker.KEY in this type's
                // adapter map, and it counts only when its own ad passes isAdReady.
                adapter = adapters.get(SdkPresenceChecker.KEY);
                if (Logger.isEnabled()) Logger.log("NGAds_AdCtrlManager_getAdAdapter_Self Ad:" + type);
                if (adapter != null && isAdReady(adapter.getAd(), adapter, type)) {
                    if (Logger.isEnabled()) Logger.log("NGAds_AdCtrlManager_getAdAdapter_Self Ad: is ready!!!!" + type);
                    return adapter;
                }
            }
            // The platform search runs here only when it was skipped above, so a type with
            // platform ads allowed but none ready ends at null without searching twice.
            if (!isPlatformAd) {
                if (Logger.isEnabled()) Logger.log("NGAds_AdCtrlManager_getAdAdapter_Self Ad is not filled, do paltform ads: " + type);
                return findPlatformAdapter(type, page);
            }
        }
        if (Logger.isEnabled()) Logger.log("NGAds_AdCtrlManager_getAdAdapter_no able ad!!!!" + type);
        return null;
    }

    /***
     * 找到平台广告
     */
    private AdAdapter findPlatformAdapter(String type, String page) {
        int typeHash = type.hashCode();
        // Both the cached ads and the adapters must be registered under the type hash; if either
        // is missing, there is no platform ad.
        if (!SparseArrayUtil.hasKey(AdConfig2.getInstance().adsByType, typeHash)) {
            return null;
        }
        if (!SparseArrayUtil.hasKey(AdManager.getInstance().adaptersByType, typeHash)) {
            return null;
        }
        SparseArray<AdAdapter> adapters = AdManager.getInstance().adaptersByType.get(typeHash);
        // Copies the shared list before sorting, so the order held in AdConfig2 is left as it was;
        // seven is only the starting capacity.
        List<CachedAd> ads = new ArrayList<>(7);
        ads.addAll(AdConfig2.getInstance().adsByType.get(typeHash));
        Collections.sort(ads,  AdCacheManager.getInstance().priorityComparator);
        for (int i = 0, j = ads.size(); i < j; i++) {
            CachedAd ad = ads.get(i);
            // An ad at or past its cap is skipped; for example, max 3 with 3 already shown is
            // skipped.
            boolean isMaxShow = ad.current_impressions.max_impressions <= ad.current_impressions.had_impressions;
            if (isMaxShow) {
                if (Logger.isEnabled()) Logger.log("NGAds_AdCtrlManager_getAdAdapter_isMaxShow" + ": " + "true" + "_name: " + ad.name + "_type: " + ad.type);
                continue;
            }
            if (!ExclusionChecker.getInstance().isNotExcluded(type, page, ad.name)) {
                continue;
            }
            // The adapter is looked up by AdManager.adapterKey(ad); an ad with no matching adapter
            // is skipped and does not stop the loop.
            AdAdapter adapter = adapters.get(AdManager.getInstance().adapterKey(ad));
            if (adapter == null) {
                if (Logger.isEnabled()) Logger.log("NGAds_AdCtrlManager_getAdAdapter_adAdapter is null" + ": " + "_name: " + ad.name + "_type: " + ad.type + "_adid: " + ad.adId);
                continue;
            }
            // For the network names listed here (one of them only for video), readiness is checked
            // even if the adapter holds another ad; for the rest, the cached ad must be the same
            // one the adapter holds.
            boolean check_ad_ready = "unityads".equals(ad.name) || ("video".equals(ad.type) && "ironsrc".equals(ad.name)) || "vungle".equals(ad.name);
            if (check_ad_ready || ad.isSameOne(adapter.getAd())) {
                if (isAdReady(ad, adapter, type)) {
                    if (Logger.isEnabled()) Logger.log("NGAds_AdCtrlManager_getAdAdapter_Platform Ad: " + type + "_" + ad.name + " is ready !!!!");
                    // The adapter is pointed at the chosen ad before returning, so the caller uses
                    // this entry's data.
                    adapter.setAd(ad);
                    return adapter;
                }
            }
        }
        return null;
    }

    /***
     *  通过广告显示条件判断
     */
    public boolean isAllowedByConfig(String type, String page, boolean isPageIn) {
        // Only the first frequency rule that matches type and page is used; with no match the
        // result is false.
        int index = ConditionMatcher.indexOfMatch(AdConfig2.getInstance().frequencyRules, type, page, null);
        boolean can = false;
        if (index != -1) {
            ConfigValue rule = AdConfig2.getInstance().frequencyRules.get(index);
            if (!TextUtils.isEmpty(rule.expression)) {
                // Registering the type_page key makes ImpressionLimiter keep its limit counter per
                // page instead of per type for this pair.
                if (rule.expression.contains("page_in")) {
                    ImpressionLimiter.getInstance().pageInKeys.add(type + "_" + page);
                }
            }
            // rule.value is the "start:N,len:M" string that ImpressionLimiter parses, and each
            // call here also advances its counters.
            can = ImpressionLimiter.getInstance().isWithinLimit(rule.value, type, page, isPageIn);
        }
        return can;
    }

    /***
     * 是否在CoolDown时间内
     */
    public boolean isInCooldown(String type, String page) {
        // Zero means no recorded time, so cooldown counts from Config.appStartTime. Cooldown
        // therefore also applies right after start.
        long adShowedTime = AdConfig2.getInstance().adLoadTimes.containsKey(type)
                ? AdConfig2.getInstance().adLoadTimes.get(type) : 0;
        if (adShowedTime == 0) {
            adShowedTime = Config.appStartTime;
        }
        // The gap in seconds comes from the type's entry, else from the "default" entry, else 0,
        // which means no cooldown; a non-numeric entry makes parseInt throw out of this method.
        int gap = 0;
        if (AdConfig2.getInstance().adGaps.containsKey(type)) {
            gap = Integer.parseInt(AdConfig2.getInstance().adGaps.get(type));
        } else if (AdConfig2.getInstance().adGaps.containsKey("default")) {
            gap = Integer.parseInt(AdConfig2.getInstance().adGaps.get("default"));
        }
        long interval = (System.currentTimeMillis() - adShowedTime);
        // Example: a 30 s gap is 30000 ms, so 12000 ms since the stored time gives true; a zero or
        // negative interval gives false.
        if (interval > 0 && interval < gap * 1000) {
            return true;
        }
        return false;
    }

    /***
     * 重置PageCount
     */
    public void resetPageCount(String type, String page) {
        ImpressionLimiter.getInstance().resetCounter(type, page);
    }

    /***
     * 是否不与其他广告排斥
     */
    public boolean isNotMutexed(String type, String page, String mutex) {
        return !MutexChecker.getInstance().matchesRule(type, page, mutex);
    }

    /***
     * 是否不在列表里面
     */
    public boolean isNotInList(String type, String page) {
        return WhitelistChecker.getInstance().isNotInWhitelist(type, page);
    }

    /***
     * 是否不在广告平台黑名单里
     */
    public boolean isNotFiltered(String type, String page, String name) {
        return BlocklistChecker.getInstance().isNotInBlocklist(type, page, name);
    }

    // 广告是否可以显示，及有效
    public boolean isAdReady(AdBase ad, AdAdapter adAdapter, String PageName) {
        // An adapter with no ad of its own fails at once; otherwise the passed ad, which may
        // differ from the adapter's own, goes through AdTimeoutChecker's age and availability
        // test.
        if (adAdapter == null || adAdapter.getAd() == null) {
            if (Logger.isEnabled()) Logger.log("NGAds_AdCtrlManager_isReady false! adAdapter is null or ad data is null");
            return false;
        }
        return AdTimeoutChecker.getInstance().isEffective(ad, adAdapter, PageName);
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final AdCtrlManager INSTANCE = new AdCtrlManager();
    }

    public static AdCtrlManager getInstance() {
        return SingletonHolder.INSTANCE;
    }
    private AdCtrlManager() {
    }
}
