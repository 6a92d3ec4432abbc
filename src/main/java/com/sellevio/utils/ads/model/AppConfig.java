/*
 * Singleton that holds ad settings parsed from the JSON saved under "last_app_cfg" and answers ad
 * decisions from them. loadConfig reads the "adtype_ctrl" object into weight rules, gap, level and
 * timeout maps, retry controls and clamped switches. It sets trafficRatio from the "video_task"
 * rule that ConditionMatcher selects. It then picks either the base "ad" object or one "ad_test"
 * group and hands it to AdStrategy. The query methods (isAdEnabled, isSelfAdEnabled,
 * isAdAvailable, resolveAdMode, getAdGap) read that state, so until loadConfig has run they see
 * only the declared defaults.
 */
package com.sellevio.utils.ads.model;

import android.text.TextUtils;

import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.common.Config;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.common.RandomUtils;
import com.sellevio.utils.ads.AdManager2;
import com.sellevio.utils.ads.common.AdStrategy;
import com.sellevio.utils.ads.manager.AdLoadManager;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.WeightedRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块配置
 */
public class AppConfig {

    /**
     * 流量比例 "11:22"
     */
    public String trafficRatio;

    /**
     * banner与native互斥开关，0或1
     */
    public int bannerNativeMutex = 1;

    /**
     * banner与interstitial互斥开关，0或1
     */
    public int bannerInterstitialMutex = 1;
    /**
     * native与interstitial互斥开关，0或1
     */
    public int nativeInterstitialMutex = 1;

    public int adStateFlag = 0;

    /**
     * 返回键策略
     */
    public int backPressCtrl = 0;

    /**
     * banner样式，0或1
     */
    public int bannerStyle = 0;

    /**
     * 广告策略开关，取值0、1、2，默认0
     */
    public int adStrategyCtrl = 0;

    /**
     * 广告流量控制开关，0关闭，1打开, 默认关闭
     */
    public int adFlowCtrl = 0;

    /**
     * 广告类型权重规则
     */
    public List<WeightedRule> adWeights = new ArrayList<>();
    /**
     * 广告间隔时间
     */
    public Map<String, String> adGaps = new HashMap<>();
    /**
     * 展示广告的levels：例如：{Operator_INTERSTITIAL:Level_30}
     */
    public Map<String, String> showAdLevels = new HashMap<>();
    /**
     * 重试控制，按广告类型
     */
    public Map<String, JSONObject> adRetryCtrls = new HashMap<>();
    /**
     * 广告超时时间配置
     */
    public Map<String, String> adTimeouts = new HashMap<>();

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private AppConfig() {

    }

    /**
     * Holder idiom: the JVM initializes this class on the first getInstance call, which builds the
     * instance lazily and exactly once, even across threads.
     */
    private static class InstanceHolder {
        private static final AppConfig instance = new AppConfig();
    }

    public static AppConfig getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 加载本地保存的配置
     */
    public void loadConfig() {
        // With no saved config nothing is parsed, and every field keeps its current value, which
        // at first is the declared default.
        final String lastConfig = AppInitializer.prefs.getString("last_app_cfg");
        if (TextUtils.isEmpty(lastConfig))
            return;
        // Any exception below is logged and stops the rest of the parsing, so fields assigned
        // before the failure keep their new values while later fields keep their old ones.
        try {
            JSONObject appSetObject = new JSONObject(lastConfig);

            // A missing adtype_ctrl becomes an empty object, so the opt lookups below fall back to
            // their defaults instead of failing.
            JSONObject adTypeObject = appSetObject.optJSONObject("adtype_ctrl");
            if (adTypeObject == null)
                adTypeObject = new JSONObject();

            // Replaced on every load; an absent or empty ad_weight yields an empty list, which
            // makes matchAdWeight report every type as closed.
            adWeights = parseAdWeights(adTypeObject.optJSONArray("ad_weight"));
            if (Logger.isEnabled()) {
                Logger.log("AppConfig", "initFromJson", null, null, null, "ad_weight : " + adWeights.toString());
            }

            // Unlike ad_timeout, ad_gap and show_ad_levels are reparsed even when absent, so a
            // missing key leaves an empty map rather than the previous one.
            adGaps = parseMap(adTypeObject.optString("ad_gap"), ",");
            if (Logger.isEnabled()) {
                Logger.log("AppConfig", "initFromJson", null, null, null, "ad_gap : " + adGaps.toString());
            }
            showAdLevels = parseMap(adTypeObject.optString("show_ad_levels"), ",");
            if (Logger.isEnabled()) {
                Logger.log("AppConfig", "initFromJson", null, null, null, "show_ad_levels : " + showAdLevels.toString());
            }

            // An absent ad_retry_ctrl also gives an empty map here, clearing earlier retry
            // settings.
            adRetryCtrls = parseRetryCtrl(adTypeObject.optJSONObject("ad_retry_ctrl"));
            if (Logger.isEnabled()) {
                Logger.log("AppConfig", "initFromJson", null, null, null, "ad_retry_ctrl : " + adRetryCtrls.toString());
            }

            // Applied only when present, and clamped to 0, 1 or 2: a value below 1 becomes 0 and a
            // value above 1 becomes 2, e.g. 5 → 2 and -3 → 0.
            if (adTypeObject.has("ad_strategy_ctrl")) {
                int appStrategy = adTypeObject.optInt("ad_strategy_ctrl");
                if (appStrategy < 1)
                    adStrategyCtrl = 0;
                else if (appStrategy > 1)
                    adStrategyCtrl = 2;
                else
                    adStrategyCtrl = 1;
            }
            if (Logger.isEnabled()) {
                Logger.log("AppConfig", "initFromJson", null, null, null, "ad_strategy_ctrl : " + adStrategyCtrl);
            }

            // Clamped to 0 or 1, so 0 or a negative value turns it off and any positive value
            // turns it on, e.g. 3 → 1.
            if (adTypeObject.has("ad_flow_ctrl")) {
                int flowCtrl = adTypeObject.optInt("ad_flow_ctrl");
                if (flowCtrl < 1)
                    adFlowCtrl = 0;
                else
                    adFlowCtrl = 1;
            }
            if (Logger.isEnabled()) {
                Logger.log("AppConfig", "initFromJson", null, null, null, "ad_flow_ctrl : " + adFlowCtrl);
            }

            // Any value other than 1 falls back to 0, e.g. 2 → 0.
            if (adTypeObject.has("banner_style")) {
                bannerStyle = adTypeObject.optInt("banner_style");
                if (bannerStyle != 1)
                    bannerStyle = 0;
            }
            if (Logger.isEnabled()) {
                Logger.log("AppConfig", "initFromJson", null, null, null, "banner_style : " + bannerStyle);
            }

            // The mutex switches default to 1 and only an explicit 0 turns them off; any other
            // number, e.g. -1, is stored as 1.
            if (adTypeObject.has("banner_native_mutex")) {
                bannerNativeMutex = adTypeObject.optInt("banner_native_mutex");
                if (bannerNativeMutex != 0)
                    bannerNativeMutex = 1;
            }
            if (Logger.isEnabled()) {
                Logger.log("AppConfig", "initFromJson", null, null, null, "banner_native_mutex : " + bannerNativeMutex);
            }

            if (adTypeObject.has("banner_interstitial_mutex")) {
                bannerInterstitialMutex = adTypeObject.optInt("banner_interstitial_mutex");
                if (bannerInterstitialMutex != 0)
                    bannerInterstitialMutex = 1;
            }
            if (Logger.isEnabled()) {
                Logger.log("AppConfig", "initFromJson", null, null, null, "banner_interstitial_mutex : " + bannerInterstitialMutex);
            }

            if (adTypeObject.has("native_interstitial_mutex")) {
                nativeInterstitialMutex = adTypeObject.optInt("native_interstitial_mutex");
                if (nativeInterstitialMutex != 0)
                    nativeInterstitialMutex = 1;
            }
            if (Logger.isEnabled()) {
                Logger.log("AppConfig", "initFromJson", null, null, null, "native_interstitial_mutex : " + nativeInterstitialMutex);
            }
            // Replaced only when present, so a config without ad_timeout keeps the previous
            // timeouts.
            if (adTypeObject.has("ad_timeout")) {
                adTimeouts = parseMap(adTypeObject.optString("ad_timeout"), ",");
            }
            if (Logger.isEnabled()) {
                Logger.log("AppConfig", "initFromJson", null, null, null, "ad_timeout : " + adTimeouts.toString());
            }

            // This has to run before any call that rolls the traffic bucket, because it is what
            // sets trafficRatio; when no rule is selected the ratio stays as it was.
            applyTaskWeight(adTypeObject.optJSONArray("video_task"));

            // Not guarded by has(): a missing backpressed_ctrl resets the field to 0 on each load.
            backPressCtrl = adTypeObject.optInt("backpressed_ctrl");
            if (Logger.isEnabled()) {
                Logger.log("AppConfig", "initFromJson", null, null, null, "backpressed_ctrl : " + backPressCtrl);
            }

            // Chooses either the base ad object or one ad_test group, and remembers the choice
            // across loads while ad_test_id stays the same.
            JSONObject adConfigs = selectTestAd(appSetObject);
            if (adConfigs == null) {
                adConfigs = appSetObject.optJSONObject("ad");
            }
            // The chosen object, which may be null when the config has no "ad", is what AdStrategy
            // loads.
            AdStrategy.getInstance().loadAdStrategy(adConfigs);
        } catch (Exception e) {
            Logger.logError("json parse exception!", e);
        }
    }

    /**
     * Splits sub on the regex regx, then splits each piece at its first colon. Pieces with no
     * colon or with an empty key or value are dropped, and a later duplicate key overwrites an
     * earlier one. E.g. "banner:30,inter:,x" → {banner=30}, and "a:1:2" → {a="1:2"}.
     */
    private Map<String, String> parseMap(String sub, String regx) {
        String[] splits = sub.split(regx);
        Map<String, String> params = new HashMap<>();
        for (String s : splits) {
            int index = s.indexOf(":");
            if (index == -1)
                continue;
            String type = s.substring(0, index);
            String gap = s.substring(index + 1);
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(gap))
                continue;
            params.put(type, gap);
        }
        return params;
    }

    /**
     * Returns 0 to use the ad AdLoadManager already holds for adType, 1 to use
     * AdManager2.fineAdBoost, or -1 for neither. The rolled bucket picks which source is tried
     * first. The other source is used only if its side of the ratio is positive. E.g. with ratio
     * "70:30", bucket 0, no held ad and boost ready → 1; with "70:0" the same case gives -1.
     */
    public int resolveAdMode(String adType) {
        boolean hasReplaceAd = AdLoadManager.getInstance().hasAd(adType);
        // Both availability checks happen before the roll, so each call samples them once.
        boolean boostReady = AdManager2.fineAdBoost != null && AdManager2.fineAdBoost.isReady();
        // Bucket -1, from a malformed ratio or one where neither side is positive, always yields
        // -1.
        switch (rollTrafficBucket()) {
            case 0:
                if (hasReplaceAd) {
                    return 0;
                }
                if (isRatioEnabled(1) && boostReady) {
                    return 1;
                }
                break;
            case 1:
                if (boostReady) {
                    return 1;
                }
                if (isRatioEnabled(0) && hasReplaceAd) {
                    return 0;
                }
                break;
            default:
                return -1;
        }
        return -1;
    }

    /**
     * Parses trafficRatio as "A:B", defaulting to "100:0". The result is 0 with probability
     * A/(A+B) and 1 otherwise. Non-numeric parts make parseInt throw NumberFormatException to the
     * caller.
     */
    private int rollTrafficBucket() {
        AppConfig appConfig = AppConfig.getInstance();
        String trafficRatio = appConfig.trafficRatio;
        if (TextUtils.isEmpty(trafficRatio))
            trafficRatio = "100:0";
        String[] ratioPiece = trafficRatio.split(":");
        int ratioA = -1;
        int ratioB = -1;
        // Any form other than exactly two parts leaves both sides at -1, which leads to -1 below.
        if (ratioPiece.length == 2) {
            ratioA = Integer.parseInt(ratioPiece[0]);
            ratioB = Integer.parseInt(ratioPiece[1]);
        }
        int offerType = -1;
        // If one side is negative and the other positive, the positive side wins outright. A zero
        // side never wins the roll: "100:0" always gives 0.
        if (ratioA <= 0 && ratioB <= 0)
            offerType = -1;
        else if (ratioA < 0)
            offerType = 1;
        else if (ratioB < 0)
            offerType = 0;
        else {
            Random mRandom = new Random();
            // nextInt(A+B) returns 0..A+B-1, and rolls of A or more go to bucket 1; e.g. "30:70"
            // maps 0–29 to 0 and 30–99 to 1.
            if (mRandom.nextInt(ratioA + ratioB) >= ratioA)
                offerType = 1;
            else
                offerType = 0;
        }
        return offerType;
    }

    /**
     * True when the side of trafficRatio named by offerType (0 → A, 1 → B) is positive. A
     * malformed ratio or any other offerType gives false.
     */
    private boolean isRatioEnabled(int offerType) {
        AppConfig appConfig = AppConfig.getInstance();
        String trafficRatio = appConfig.trafficRatio;
        if (TextUtils.isEmpty(trafficRatio))
            trafficRatio = "100:0";
        String[] ratioPiece = trafficRatio.split(":");
        int ratioA = -1;
        int ratioB = -1;
        if (ratioPiece.length == 2) {
            ratioA = Integer.parseInt(ratioPiece[0]);
            ratioB = Integer.parseInt(ratioPiece[1]);
        } else {
            return false;
        }
        boolean isOpen = false;
        switch (offerType) {
            case 0:
                if (ratioA > 0) {
                    isOpen = true;
                } else {
                    isOpen = false;
                }
                break;
            case 1:
                if (ratioB > 0) {
                    isOpen = true;
                } else {
                    isOpen = false;
                }
                break;
            default:
                break;
        }
        return isOpen;
    }

    /**
     * 根据 ad_test 与 ad_test_id 选择广告配置
     * <p/>
     * ad_test_id 未变时沿用上次选中的组；
     * <p/>
     * 否则在原始 ad 配置(0)和 ad_test 的各组中随机选一组并保存
     */
    private JSONObject selectTestAd(JSONObject netJson) {
        JSONArray adTest = netJson.optJSONArray("ad_test");
        String newTestId = netJson.optString("ad_test_id");
        JSONObject adStrategy = netJson.optJSONObject("ad");
        // Without a test list or id, the stored choice is cleared, so the next test run starts
        // with a fresh draw.
        if (adTest == null || adTest.length() == 0 || TextUtils.isEmpty(newTestId)) {
            AppInitializer.prefs.putString("ad_test_id", "");
            AppInitializer.prefs.putString("ad_test_tid", "");
            return adStrategy;
        } else {
            String lastTestId = AppInitializer.prefs.getString("ad_test_id");
            // For the same test id the stored group is reused, with tid "0" marking the base ad
            // config. If the stored tid no longer matches any group, the code falls through to a
            // new draw.
            if (newTestId.equals(lastTestId)) {
                String lastTid = AppInitializer.prefs.getString("ad_test_tid");
                if ("0".equals(lastTid)) {
                    return adStrategy;
                } else {
                    for (int i = 0; i < adTest.length(); i++) {
                        try {
                            JSONObject obj = (JSONObject) adTest.get(i);
                            if (obj.optString("tid").equals(lastTid))
                                return obj;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The code maps 0 to the base config (stored as tid "0") and k to group k-1; e.g. with
            // two groups, a result of 2 selects adTest[1].
            int change = RandomUtils.randomInt(adTest.length() + 1);
            if (change == 0) {
                AppInitializer.prefs.putString("ad_test_id", newTestId);
                AppInitializer.prefs.putString("ad_test_tid", "0");
            } else {
                change -= 1;
                try {
                    adStrategy = adTest.getJSONObject(change);
                    AppInitializer.prefs.putString("ad_test_id", newTestId);
                    AppInitializer.prefs.putString("ad_test_tid", adStrategy.optString("tid"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return adStrategy;
        }
    }

    /**
     * Builds one AdRule per array element, with priority 1 when it is absent. A null array gives
     * an empty list. A JSONException stops the parsing but keeps the rules already added.
     */
    private List<WeightedRule> parseAdRules(JSONArray jArArray) {
        List<WeightedRule> adAdRules = new ArrayList<>();
        if (jArArray != null) {
            try {
                for (int i = 0; i < jArArray.length(); i++) {
                    JSONObject jOb = (JSONObject) jArArray.get(i);
                    AdRule adAdRule = new AdRule();
                    adAdRule.expression = jOb.optString("condition");
                    adAdRule.priority = jOb.optInt("priority", 1);
                    adAdRule.order = jOb.optString("order");
                    adAdRule.weight = jOb.optString("weight");
                    adAdRule.ecpmLevel = jOb.optString("ecpmlevel");
                    adAdRule.videoFlag = jOb.optString("video");
                    adAdRule.beforeAd = jOb.optString("before");
                    adAdRule.switchFlag = jOb.optInt("switch");
                    adAdRules.add(adAdRule);

                }
            } catch (JSONException ex) {
                Logger.logException(ex);
            }
        }
        return adAdRules;
    }

    /**
     * Only the selected rule's weight string is used; it is copied into trafficRatio in the "A:B"
     * form that rollTrafficBucket and isRatioEnabled read.
     */
    private void applyTaskWeight(JSONArray video_weight) {
        List<WeightedRule> adAdRules = parseAdRules(video_weight);
        if (adAdRules != null && adAdRules.size() > 0) {
            int index = ConditionMatcher.selectIndex(adAdRules, null, null, null);
            // -1 means no rule was selected, and trafficRatio then stays unchanged.
            if (index != -1) {
                try {
                    WeightedRule adAdRule = adAdRules.get(index);
                    AppConfig.getInstance().trafficRatio = adAdRule.weight;
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Expands each entry's comma-separated adtype into one AdWeightItem per type, all sharing the
     * entry's weight, condition and priority, which is 0 when absent (unlike parseAdRules). E.g.
     * {adtype:"banner,native",weight:"1:3"} yields two items. Types are not trimmed, so " native"
     * would not match "native". Entries without adtype are skipped.
     */
    private List<WeightedRule> parseAdWeights(JSONArray adWeightArray) {
        List<WeightedRule> adWeightItems = new ArrayList<>();
        if (adWeightArray != null && adWeightArray.length() != 0) {
            try {
                for (int i = 0; i < adWeightArray.length(); i++) {
                    JSONObject jOb = (JSONObject) adWeightArray.get(i);
                    String types = jOb.optString("adtype");
                    if (TextUtils.isEmpty(types)) {
                        continue;
                    }
                    String[] adTypes = types.split(",");
                    String weight = jOb.optString("weight");
                    String condition = jOb.optString("condition");
                    int priority = jOb.optInt("priority");
                    for (String adType : adTypes) {
                        AdWeightItem adWeightItem = new AdWeightItem();
                        adWeightItem.adType = adType;
                        adWeightItem.weight = weight;
                        adWeightItem.expression = condition;
                        adWeightItem.priority = priority;
                        adWeightItems.add(adWeightItem);
                    }
                }
            } catch (JSONException ex) {
                Logger.logException(ex);
            }
        }
        return adWeightItems;
    }


    /**
     * Copies each key whose value is a JSON object. A non-object value throws, which ends the copy
     * but keeps the entries already copied.
     */
    private Map<String, JSONObject> parseRetryCtrl(JSONObject retryCtrl) {
        Map<String, JSONObject> map = new HashMap<>();
        if (retryCtrl != null) {
            try {
                Iterator<String> iter = retryCtrl.keys();
                String key;
                JSONObject value;
                while (iter.hasNext()) {
                    key = iter.next();
                    value = retryCtrl.getJSONObject(key);
                    map.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * True only when matchAdWeight returns 1 with checkSelf set: either the B side won the roll or
     * A is not positive while B is.
     */
    public boolean isAdEnabled(String adType, String level) {
        if (!Config.isNetworkAvailable()) {
            return false;
        }
        return matchAdWeight(adType, level, true) == 1;
    }

    /**
     * True whenever a matching rule with a well-formed weight has a positive B side, whichever
     * side the roll picks.
     */
    public boolean isSelfAdEnabled(String adType, String level) {
        if (!Config.isNetworkAvailable()) {
            return false;
        }
        boolean isEnable = matchAdWeight(adType, level, true) != -1;
        if (!isEnable && Logger.isEnabled()) {
            Logger.debug("self ad is closed!");
        }
        return isEnable;
    }

    /**
     * Mirror of isSelfAdEnabled: true whenever the matching rule's A side is positive.
     */
    public boolean isAdAvailable(String adType, String level) {
        if (!Config.isNetworkAvailable()) {
            if (Logger.isEnabled()) {
                Logger.debug("has no network!");
            }
            return false;
        }
        boolean isAvailable = matchAdWeight(adType, level, false) != -1;
        if (!isAvailable && Logger.isEnabled()) {
            Logger.debug("ad is closed!");
        }
        return isAvailable;
    }

    /**
     * 按广告类型和条件匹配优先级最高的权重规则，按权重随机，返回 1、0 或 -1（-1 表示关闭）
     */
    private int matchAdWeight(final String adType, final String suspenseAdStatus, boolean checkSelf) {
        // No rules at all means every type is closed.
        if (adWeights == null || adWeights.size() == 0) {
            return -1;
        }
        List<AdWeightItem> adWeightItems = new ArrayList<>();
        for (int i = 0; i < this.adWeights.size(); i++) {
            // Entries must be AdWeightItem, as parseAdWeights builds them; any other WeightedRule
            // placed in adWeights would throw ClassCastException.
            AdWeightItem appWeightItem = (AdWeightItem) this.adWeights.get(i);
            if (null == appWeightItem) {
                continue;
            }
            // A rule applies when its condition matches and its type equals adType or is
            // "default". suspenseAdStatus is the level that callers pass.
            if (ConditionMatcher.matches(appWeightItem.expression, adType, suspenseAdStatus, null)
                    && (adType.equals(appWeightItem.adType) || "default".equals(appWeightItem.adType))) {
                adWeightItems.add(appWeightItem);
            }

        }
        int arrayIndex = -1;
        int maxPriority = -1;
        // The strict > keeps the first rule of the highest priority, so list order breaks ties. A
        // rule with a negative priority is never picked, since maxPriority starts at -1.
        for (int i = 0; i < adWeightItems.size(); i++) {
            if (((WeightedRule) adWeightItems.get(i)).priority > maxPriority) {
                maxPriority = ((WeightedRule) adWeightItems.get(i)).priority;
                arrayIndex = i;
            }
        }
        String weights = null;
        if (arrayIndex != -1) {
            weights = ((WeightedRule) adWeightItems.get(arrayIndex)).weight;
        }
        if (TextUtils.isEmpty(weights)) {
            return -1;
        }
        Random mRandom = new Random();
        String[] weightArr = weights.split(":");
        int a = -1, b = -1;
        // The weight must be exactly "A:B"; any other form closes the ad, and non-numeric parts
        // make parseInt throw NumberFormatException.
        if (weightArr.length == 2) {
            a = Integer.parseInt(weightArr[0]);
            b = Integer.parseInt(weightArr[1]);
        } else {
            return -1;
        }
        // With checkSelf, B ≤ 0 gives -1 and A ≤ 0 gives 1. Without it the roles swap: A ≤ 0 gives
        // -1 and B ≤ 0 gives 1.
        if (checkSelf && b <= 0) {
            return -1;
        } else if (checkSelf && a <= 0) {
            return 1;
        }
        if (!checkSelf && a <= 0) {
            return -1;
        } else if (!checkSelf && b <= 0) {
            return 1;
        }
        // roll is in 1..A+B; e.g. with "1:3", a roll of 1 is the A side and 2–4 are the B side. So
        // isAdEnabled is true 3 times in 4, while isAdAvailable is always true.
        int roll = mRandom.nextInt(a + b) + 1;
        if (checkSelf) {
            return roll > a ? 1 : 0;
        } else {
            return roll > a ? 0 : 1;
        }
    }

    /**
     * Looks up adType first, then "default", and enforces a floor of 1, or 30 for "banner". E.g.
     * {default=10} gives 10 for interstitial but 30 for banner. Non-numeric values make parseInt
     * throw NumberFormatException.
     */
    public int getAdGap(String adType) {
        int nextInterval = 0;
        if (adGaps != null && adGaps.size() > 0) {
            if (adGaps.containsKey(adType)) {
                nextInterval = Integer.parseInt(adGaps.get(adType));
            } else if (adGaps.containsKey("default")) {
                nextInterval = Integer.parseInt(adGaps.get("default"));
            }
        }
        if (nextInterval < 1)
            nextInterval = 1;
        if ("banner".equals(adType) && nextInterval < 30) {
            nextInterval = 30;
        }

        if (Logger.isEnabled()) {
            Logger.debug("[AdType]=" + adType + " [gap]=" + nextInterval);
        }
        return nextInterval;
    }

}
