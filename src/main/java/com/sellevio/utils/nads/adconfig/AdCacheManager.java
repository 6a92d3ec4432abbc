/*
 * Picks which configured ads of a given type should start loading next. getAbleAds reads the
 * type's ad list from AdConfig2 and calls classifyAds to sort those ads into loading, loaded and
 * failed lists, using the adapter AdManager holds for each ad. It then calls filterCacheCandidates
 * to gather ads that may load and are in none of those lists. Candidates are ranked with
 * AdPriorityComparator, cut to one per network name, and trimmed to the slots left under the
 * type's cache limit. The failed list is never cleared here, so a caller that passes the same list
 * keeps entries across calls until a minute after their last failure.
 */
package com.sellevio.utils.nads.adconfig;

import android.text.TextUtils;

import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.adapter.AdAdapter;
import com.sellevio.utils.nads.model.AdPriorityComparator;
import com.sellevio.utils.nads.model.CachedAd;
import com.sellevio.utils.nads.util.SparseArrayUtil;
import com.tapjoy.Tapjoy;
import com.vungle.warren.Vungle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AdCacheManager {
    /**
     * The JVM initializes this holder on the first getInstance call, which creates the single
     * instance lazily.
     */
    private static class InstanceHolder {
        private static final AdCacheManager INSTANCE = new AdCacheManager();
    }
    /**
     * Shared by every caller; getAbleAds sorts candidates with it.
     */
    public AdPriorityComparator priorityComparator;

    private AdCacheManager() {
        this.priorityComparator = new AdPriorityComparator();
    }

    public static AdCacheManager getInstance(){
        return AdCacheManager.InstanceHolder.INSTANCE;
    }

    /**
     * Returns the ads to start loading for type, or null when nothing should load. onFailedAds,
     * when given, is filled by classifyAds and loses its expired entries; a null argument is
     * replaced by a list used only inside this call. Each returned ad has just had
     * current_priority resolved.
     */
    public List<CachedAd> getAbleAds(String type, List<AdBase> onFailedAds) {

        // An empty type returns null whether or not debug logging is on, through the final return.
        if (TextUtils.isEmpty(type)) {

            if (Logger.isDebug()) {
                Logger.debug("NGAds_AdCacheManager_ableAds_allAdDatas adType is empty!!!");
                return null;
            }
        } else {

            // Ads are grouped by the String hash of their type, here and in getMaxCacheNum.
            int typeKey = type.hashCode();
            if (AdConfig2.getInstance().adsByType == null || !SparseArrayUtil.hasKey(AdConfig2.getInstance().adsByType, typeKey)) {

                if (Logger.isDebug()) {
                    Logger.debug("NGAds_AdCacheManager_ableAds_allAdDatas is null or has not " + type);
                    return null;
                }
            } else {

                ArrayList<CachedAd> allAds = AdConfig2.getInstance().adsByType.get(typeKey);
                if (allAds != null) {

                    if (!allAds.isEmpty()) {

                        ArrayList<AdBase> onLoadingAds = new ArrayList(4);
                        ArrayList<AdBase> onSuccessAds = new ArrayList(4);
                        if (onFailedAds == null) {
                            onFailedAds = new ArrayList(4);
                        }

                        // After this call, onLoadingAds and onSuccessAds hold only ads that have a
                        // cached adapter, and onFailedAds has lost entries more than a minute old.
                        classifyAds(type, allAds, onLoadingAds, onSuccessAds, (List<AdBase>) onFailedAds);
                        List<AdBase> ready2RemoveAds = null;

                        // Ads named fbidding are taken out of both lists so they do not count
                        // toward cacheSize below.
                        Iterator onLoadingIterator = onLoadingAds.iterator();

                        AdBase ads;
                        while (onLoadingIterator.hasNext()) {
                            ads = (AdBase) onLoadingIterator.next();
                            if (this.isFbidding(ads)) {

                                if (ready2RemoveAds == null) {
                                    ready2RemoveAds = new ArrayList<>(1);
                                }

                                ready2RemoveAds.add(ads);
                            }
                        }

                        if (ready2RemoveAds != null) {

                            if (Logger.isDebug()) {
                                Logger.debug("NGAds_AdCacheManager_getAbleAds_remove all fbid ads from onLoadingAds");
                            }

                            onLoadingAds.removeAll(ready2RemoveAds);
                        }

                        ready2RemoveAds = null;
                        Iterator onSuccessIterator = onSuccessAds.iterator();

                        while (onSuccessIterator.hasNext()) {
                            ads = (AdBase) onSuccessIterator.next();
                            if (this.isFbidding(ads)) {

                                if (ready2RemoveAds == null) {
                                    ready2RemoveAds = new ArrayList(1);
                                }

                                ready2RemoveAds.add(ads);
                            }
                        }

                        if (ready2RemoveAds != null) {

                            if (Logger.isDebug()) {
                                Logger.debug("NGAds_AdCacheManager_getAbleAds_remove all fbid ads from successAds");
                            }

                            onSuccessAds.removeAll(ready2RemoveAds);
                        }

                        // Free slots are the limit minus the loading and loaded ads. With the
                        // default limit of 2, one loading and one loaded ad give 0, and three such
                        // ads give -1, which is clamped to 0 below.
                        int maxNum = this.getMaxCacheNum(type);
                        int allSize = allAds.size();
                        int onLoadingSize = onLoadingAds.size();
                        int cacheSize = onLoadingSize + onSuccessAds.size();
                        int failSize = ((List) onFailedAds).size();
                        int cacheNum = maxNum - cacheSize;

                        if (Logger.isDebug()) {
                            Logger.debug("NGAds_AdCacheManager_ableAds_Max_Filled：" + maxNum + "_needCacheNum: " + cacheNum + "_type: " + type + "_allSize: " + allSize + "_cacheSize: " + cacheSize + "_successSize: " + onSuccessAds.size() + "_failSize: " + failSize);
                        }

                        if (cacheNum <= 0) {
                            cacheNum = 0;
                        }

                        // Candidates exclude anything already loading, loaded or failed, so the
                        // same ad is not requested twice.
                        ArrayList<CachedAd> canCacheAds = this.filterCacheCandidates(type, allAds, onLoadingAds, onSuccessAds, (List) onFailedAds);

                        int canCacheSize = canCacheAds.size();
                        if (canCacheSize < 1) {

                            if (Logger.isDebug()) {
                                Logger.debug("NGAds_AdCacheManager_getAbleAds_adType: " + type + "_canCacheSize: " + canCacheSize);
                            }

                            return null;
                        } else {
                            // The sort must come before the name de-duplication so that the entry
                            // kept for each network is its best-ranked one.
                            Collections.sort(canCacheAds, this.priorityComparator);
                            if (canCacheSize > 1) {
                                List<CachedAd> repeatAds = new ArrayList<>(3);

                                // Each later entry that shares a name with an earlier one is
                                // marked for removal; names sorted as [x, y, x] leave [x, y].
                                for (int index = 0; index < canCacheSize; ++index) {
                                    CachedAd ads2 = canCacheAds.get(index);
                                    if (Logger.isDebug()) {
                                        Logger.debug("NGAds_AdCacheManager_getAbleAds_canCacheAds_sort -> " + ads2.name + "_" + ads2.type + "_" + ads2.adId);
                                    }

                                    for (int subIndex = index + 1; subIndex < canCacheSize; ++subIndex) {
                                        CachedAd subAd = canCacheAds.get(subIndex);
                                        if (ads2.name.equals(subAd.name)) {

                                            repeatAds.add(subAd);
                                        }
                                    }
                                }

                                canCacheAds.removeAll(repeatAds);
                            }

                            List<CachedAd> checkAds;
                            // With no free slot, one candidate may still be returned if it
                            // outranks every loaded ad, using the comparator's priority*10000 +
                            // score formula. A loaded ad with priority 1 and score 500 gives
                            // 10500, so a candidate with priority 2 and score 0 (20000) is
                            // returned alone, while one with priority 1 and score 400 (10400) is
                            // dropped.
                            if (cacheNum == 0) {
                                double maxScore = 0.0D;
                                CachedAd maxAd;
                                double scores;
                                // The update step folds each ad's score into maxScore after the
                                // body computes it; with no loaded ads maxScore stays 0.
                                for (Iterator successIterator = onSuccessAds.iterator(); successIterator.hasNext(); maxScore = scores > maxScore ? scores : maxScore) {
                                    maxAd = ((CachedAd) successIterator.next());
                                    scores = (double) (maxAd.current_priority * 10000) + maxAd.score;
                                }

                                checkAds = new ArrayList<>(3);
                                Iterator iterator = canCacheAds.iterator();

                                while (iterator.hasNext()) {
                                    CachedAd allAd = (CachedAd) iterator.next();
                                    if (maxScore >= (double) (allAd.current_priority * 10000) + allAd.score) {

                                        checkAds.add(allAd);
                                    }
                                }

                                canCacheAds.removeAll(checkAds);
                                if (canCacheAds.size() > 0) {
                                    // removeAll keeps the remaining order, so the first entry is
                                    // the best-ranked candidate above maxScore.
                                    checkAds = canCacheAds.subList(0, 1);

                                    if (Logger.isDebug()) {
                                        Logger.debug("NGAds_AdCacheManager_getAbleAds_hasLarger score than the succsee maxscore: " + maxScore + "_" + checkAds.get(0).name + "_" + checkAds.get(0).adId + "_" + checkAds.get(0).type);
                                    }
                                    return checkAds;
                                }
                                if (Logger.isDebug()) {
                                    Logger.debug("NGAds_AdCacheManager_getAbleAds_has not larger score than the succsee maxscore: " + maxScore);
                                }
                            } else {
                                // At most cacheNum of the best candidates are returned: with 2
                                // free slots and 5 candidates, the first 2.
                                if (cacheNum > 0 && canCacheAds.size() > cacheNum) {

                                    checkAds = canCacheAds.subList(0, cacheNum);
                                    return checkAds;
                                }

                                if (cacheNum > 0 && canCacheAds.size() <= cacheNum) {
                                    return canCacheAds;
                                }
                            }

                            // Reached when the cache is full and no candidate outranks the loaded
                            // ads.
                            return null;
                        }
                    } else {

                        if (Logger.isDebug()) {
                            Logger.debug("NGAds_AdCacheManager_ableAds_" + type + " ads are null!");
                        }

                        return null;
                    }
                } else {

                    if (Logger.isDebug()) {
                        Logger.debug("NGAds_AdCacheManager_ableAds_" + type + " ads are null!");
                    }

                    return null;
                }
            }
        }
        return null;
    }

    /*
     * 过滤符合要求的广告对象集合，排除部分不符合要求的广告
     */
    private ArrayList<CachedAd> filterCacheCandidates(String type, ArrayList<CachedAd> allAds, ArrayList<AdBase> onLoadingAds, ArrayList<AdBase> onSuccessAds, List<AdBase> onFailedAds) {
        // An ad passes only if its SDK is ready, it is not fbidding, both AdCtrlManager checks let
        // it through, its condition matches type, it has impressions left, it is in none of the
        // three lists and no loading ad shares its network name.
        ArrayList<CachedAd> canCacheAds = new ArrayList(2);

        int allSize = allAds.size();

        for (int index = 0; index < allSize; ++index) {
            CachedAd allAd = (CachedAd) allAds.get(index);
            // isSdkReady may call AdManager.handleMutexShow, so filtering alone can trigger that
            // side effect.
            if (this.isSdkReady(allAd)) {

                if (!this.isFbidding(allAd)) {

                    boolean inWhiteList = AdCtrlManager.getInstance().isNotInList(allAd.type, allAd.name);
                    boolean notInFilter = AdCtrlManager.getInstance().isNotFiltered(allAd.type, allAd.name, allAd.adId);
                    int maxImpressions = allAd.current_impressions.max_impressions;
                    int hadImpressions = allAd.current_impressions.had_impressions;
                    if (inWhiteList && notInFilter) {

                        if (ConditionMatcher.matches(allAd.condition, type)) {

                            // With the ImpressionLimit default of 1000, the ad stops being a
                            // candidate once had_impressions reaches 1000.
                            if (maxImpressions > hadImpressions) {

                                if (!this.containsAd(onLoadingAds, allAd)) {

                                    if (!this.containsAd(onSuccessAds, allAd)) {

                                        if (!this.containsAd(onFailedAds, allAd)) {

                                            boolean notCaching = true;
                                            int size = onLoadingAds.size();

                                            // Only one load runs per network name: a candidate is
                                            // skipped if any loading ad has the same name, even
                                            // with a different adId.
                                            for (int secondIndex = 0; secondIndex < size; ++secondIndex) {
                                                AdBase baseAd = onLoadingAds.get(secondIndex);
                                                if (allAd.name.equals(baseAd.name)) {

                                                    notCaching = false;
                                                    break;
                                                }
                                            }

                                            if (notCaching) {

                                                // current_priority is written onto the shared
                                                // CachedAd here, and the later sort and score
                                                // comparisons in getAbleAds read it.
                                                allAd.current_priority = ValueResolver.getInstance().resolveValue(type, allAd.priorityList);
                                                canCacheAds.add(allAd);
                                            }
                                        } else {
                                            continue;
                                        }
                                    } else {
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                }
            }
        }

        return canCacheAds;
    }

    /**
     * Returns false for vungle until Vungle.isInitialized is true and for tapjoy while
     * Tapjoy.isConnected is false, handing the ad to AdManager.handleMutexShow in either case;
     * every other name counts as ready.
     */
    private boolean isSdkReady(CachedAd cachedAdData) {

        boolean result = true;
        if ("vungle".equals(cachedAdData.name)) {

            if (!Vungle.isInitialized()) {
                result = false;

                if (Logger.isDebug()) {
                    Logger.debug("NGAds_AdCacheManager_getCanCacheAds: Vungle is not Initialized!!!");
                }

                AdManager.getInstance().handleMutexShow(cachedAdData);
            }
        } else if ("tapjoy".equals(cachedAdData.name) && !Tapjoy.isConnected()) {

            result = false;

            if (Logger.isDebug()) {
                Logger.debug("NGAds_AdCacheManager_getCanCacheAds: Tapjoy is not Initialized!!!");
            }

            AdManager.getInstance().handleMutexShow(cachedAdData);
        }

        return result;
    }

    /**
     * 分类广告
     */
    public void classifyAds(String type, List<CachedAd> allAds, List<AdBase> loadingAds, List<AdBase> successAds, List<AdBase> failedAds) {

        // When allAds is empty or AdManager has no adapters for the type, nothing happens and all
        // three lists keep their contents. Otherwise the loading and loaded lists are rebuilt from
        // scratch, while failedAds only gains entries here and loses expired ones.
        if (allAds != null && !allAds.isEmpty() && !SparseArrayUtil.isEmpty(AdManager.getInstance().adaptersByType.get(type.hashCode()))) {
            loadingAds.clear();
            successAds.clear();

            int allSize = allAds.size();

            for (int index = 0; index < allSize; ++index) {
                CachedAd cachedAd = allAds.get(index);
                // Ads without a cached adapter end up in none of the three lists.
                AdAdapter adapter = AdManager.getInstance().getCachedAdapter(cachedAd);
                if (adapter != null) {

                    // these networks are accepted without checking the adapter's current ad
                    boolean noSdk = true;
                    // ironsrc is exempt only for the video type; for other types it needs the
                    // same-ad match like any other network.
                    if (!"unityads".equals(cachedAd.name) && (!"video".equals(cachedAd.type) || !"ironsrc".equals(cachedAd.name)) && !"vungle".equals(cachedAd.name)) {

                        noSdk = false;
                    }

                    if (noSdk || cachedAd.isSameOne(adapter.getAd())) {

                        boolean isReady = false;
                        // Adapters of type fbidding never count as ready, so their ads never reach
                        // successAds and never time out into failedAds; when adLoaded is set they
                        // land in loadingAds.
                        if (!"fbidding".equals(adapter.getType())) {

                            isReady = AdCtrlManager.getInstance().isAdReady(cachedAd, adapter, type);
                        } else {
                            isReady = false;
                        }

                        boolean hasTime = cachedAd.current_impressions.max_impressions > cachedAd.current_impressions.had_impressions;
                        boolean hasAd = adapter.getAd() != null;
                        // An adapter not flagged adLoaded, or one reporting ready, can only send
                        // the ad to successAds, and only when it holds an ad, is ready and has
                        // impressions left. An adapter flagged adLoaded but not ready sends it to
                        // failedAds when checkTimeout(adId, 30000) reports true, and otherwise to
                        // loadingAds.
                        if (!adapter.adLoaded || isReady) {

                            if (hasAd && isReady && hasTime && !this.containsAd(successAds, cachedAd)) {

                                successAds.add(cachedAd);
                            }
                        } else if (!"fbidding".equals(adapter.getType()) && adapter.checkTimeout(cachedAd.adId, 30000)) {

                            if (Logger.isDebug()) {
                                Logger.debug("NGAds_AdCacheManager_isLoadingTimeOut: " + cachedAd.type + "_" + cachedAd.name + "_" + cachedAd.adId);
                            }

                            failedAds.add(cachedAd);
                        } else if (!this.containsAd(loadingAds, cachedAd)) {

                            loadingAds.add(cachedAd);
                        }
                    }
                }
            }

            // Expired entries are gathered first and removed afterwards, because removing while
            // indexing would skip the element after each removal. An entry is released once more
            // than 60000 ms have passed since lastLoadFailedTime, so one with lastLoadFailedTime 0
            // is released on the first pass.
            List<AdBase> remove = null;

            for (int foi = 0; foi < failedAds.size(); ++foi) {
                AdBase failedAd = (AdBase) failedAds.get(foi);
                AdManager.getInstance().getCachedAdapter(failedAd);
                if (System.currentTimeMillis() - failedAd.lastLoadFailedTime > 60000L) {

                    if (remove == null) {
                        remove = new ArrayList<>();
                    }

                    if (Logger.isDebug()) {
                        Logger.debug("NGAds_AdCacheManager_isFailedTimeOut: " + failedAd.type + "_" + failedAd.name + "_" + failedAd.adId + "_lastLoadFailedTime: " + failedAd.lastLoadFailedTime);
                    }

                    failedAd.lastLoadFailedTime = 0L;
                    remove.add(failedAd);
                }
            }

            if (remove != null) {
                failedAds.removeAll(remove);
            }

        }
    }

    /**
     * Matches by identity or by equal type, name and adId; a null list or target gives false, and
     * null elements are passed over.
     */
    public boolean containsAd(List<AdBase> adDatasList, AdBase targetAd) {

        if (adDatasList == null || targetAd == null) {
            return false;
        }

        int sizefix = adDatasList.size();
        int size = adDatasList.size();

        for (int index = 0; index < size && index < sizefix; ++index) {
            AdBase ad1 = adDatasList.get(index);
            if (ad1 == targetAd || ad1 != null && targetAd.type.equals(ad1.type) && targetAd.name.equals(ad1.name) && targetAd.adId.equals(ad1.adId)) {

                return true;
            }
        }

        return false;
    }

    /**
     * Reads the per-type limit from AdConfig2.maxFilledByType by type hash, falling back to 2 for
     * an empty type or a missing key.
     */
    private int getMaxCacheNum(String adType) {
        int num = 2;
        if (!TextUtils.isEmpty(adType)) {
            int typeHashcode = adType.hashCode();
            if (AdConfig2.getInstance().maxFilledByType.indexOfKey(typeHashcode) > -1) {
                num = AdConfig2.getInstance().maxFilledByType.get(typeHashcode);
            }
        }

        return num;
    }

    /**
     * Checks the network name, not the adapter type; classifyAds checks adapter.getType()
     * separately.
     */
    private boolean isFbidding(AdBase adData) {
        return "fbidding".equals(adData.name);
    }
}
