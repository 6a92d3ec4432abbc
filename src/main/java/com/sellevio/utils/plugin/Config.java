/*
 * Process-wide static state for the plugin: consent flags, ad timing, server settings, cached
 * config strings and weight tables. It also has helpers that build request URLs and draw a
 * weighted source. Every field is a plain public static with no locking, written by
 * initialization, network callbacks and the consent dialog. The sourceWeights table is filled by
 * parseSourceWeights from a 'name:weight' list and read by pickWeightedSource.
 */
package com.sellevio.utils.plugin;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Config {

    public static HashSet<String> installedPackages = new HashSet(); //用户已安装的应用包名
    public static Map<String, AdConfig2> adSources = new HashMap();
    public static int autoInstallFlag = 0;
    public static boolean gdprEnabled = true; //ue地区是否弹框
    public static boolean gdprAgreed = false; //是否同意了gdpr
    public static boolean gdprConfirmed = false; //是否已经确认了gdpr选择
    public static String gdprPageName = "studio-contact.example";
    public static int adDelaySeconds = 0; //广告显示的间隔,单位:秒
    /**
     * Epoch milliseconds of the last ad; AppInitializer.isAdDelayed measures the elapsed time from
     * here.
     */
    public static long lastAdTime = 0L;
    public static int autoPopupMode;
    public static long appStartTime = 0; //程序启动时刻
    public static String appKey = ""; //App Key
    public static String geoInfo = "";
    public static String language = "en";
    public static int euFlag = -1; //0=>非ue 1=>ue
    public static String cfgVersion;
    public static String cfgBundle;
    public static String cfgTask;
    public static String cfgRates;
    public static String lastCfgVersion;
    public static String cachedCfg;
    public static String adConfigVersion = "";
    public static String adConfig = "";
    public static SdkSettings sdkSettings = new SdkSettings();
    public static Map<String, Integer> adSourceWeights = new HashMap();
    public static String adPlatforms = "";
    public static String adDelayConfig = "";
    public static int rewardCounterSwitch = -1;
    public static Map<String, Integer> sourceWeights = new HashMap();//来源权重
    public static List<WeightedRule> weightRules = new ArrayList<>();
    /**
     * In seconds, which is 6 hours; GdprManager.onActivityResumed compares it with the whole
     * seconds passed since appStartTime.
     */
    public static int dataRefreshInterval = 6 * 3600;//刷新数据的间隔
    /**
     * Three days, in seconds.
     */
    public static int fullRefreshInterval = 3 * 24 * 3600;
    public static int updateCheckInterval = 5 * 60; //检查数据更新的间隔,单位:秒
    public static String uploadedRegion;
    public static String uploadedDevice;
    public static int downloadEveryShows;
    public static String downloadFormula = null;
    public static String downloadRule = null;
    public static String formulaSources = null;
    public static String probabilitySources = null;
    public static String clickDownloadRate;
    public static String serverDomain; //域名
    public static int closeDelay;
    public static String storageDir = null; //内置文件夹目录，用于存放文件
    public static boolean appListReported = false;
    public static boolean agreementAccepted = false;
    public static String geoCode;
    public static String region;
    public static String country;
    public static String contactEmail;
    public static String adSource;
    public static String adTask;
    public static String packageName;
    public static String userAgent;
    public static String channel;
    public static String sdkVersion;
    public static String deviceModel;
    public static String lastCfg;
    public static String lastCampaign;
    public static String lastTaskKey;
    public static String lastCampaignKey;
    public static String lastSynseed;
    public static String sdkLabel;
    public static String lastCfgKey;
    public static boolean readyFlag = false; // this device is a test device of the config
    public static int cacheTtlSec;
    public static int retryIntervalSec;
    public static int retryCount;
    public static int counter;
    public static int cfgTestId;
    public static int count; // 1: the nads ad pipeline, else the ads one
    public static Map<String, Integer> priorityMap;
    public static Map<String, AppLinkInfo> adConfigs = new HashMap<>();

    /**
     * Milliseconds within the current 10-second window, from 0 to 9999, used as the t query
     * parameter. For example, a clock ending in 12345 ms gives 2345.
     */
    public static long timeToken() {
        long d = (System.currentTimeMillis() % (10 * 1000));
        return d;
    }

    public static String buildUrl(String domain, String pkg, String uid, String act) {
        return "http://" + domain + "/v3/1/" + pkg + "/" + uid + "/" + act + "?t=" + timeToken();
    }

    /**
     * 构建图片 URL: http://img.{domain}/res/1/{path}
     */
    public static String buildImageUrl(String imgdomain, String path) {
        return "http://img." + imgdomain + "/res/1/" + path;
    }

    public static String buildDomainUrl(String domainTemplate, String uid) {
        // Every $DM$ in the template is replaced by uid before the scheme and time token are
        // added.
        String url = domainTemplate.replace("$DM$", uid);
        url = "http://" + url + "?t=" + timeToken();
        return url;
    }

    public static String buildSimpleUrl(String domain, String path) {
        return "http://" + domain + "/" + path;
    }

    public static void parseSourceWeights(String weightString) {
        // A null or empty string keeps the old map. Otherwise the map is replaced even if no entry
        // parses. Entries without exactly one colon are skipped, and a non-numeric value throws
        // NumberFormatException, leaving the map partly filled. For example, 'a:3,b:1' gives
        // {a=3,b=1}.
        if (!TextUtils.isEmpty(weightString)) {
            sourceWeights = new HashMap();
            String[] arr = weightString.split(",");
            if (arr.length > 0) {
                for (String s : arr) {
                    String[] entry = s.split(":");
                    if (entry.length == 2) {
                        String key = entry[0];
                        Integer value = Integer.valueOf(entry[1]);
                        sourceWeights.put(key, value);
                    }
                }
            }
        }
    }

    public static String pickWeightedSource(List<String> excluded) {
        // Returns an empty string when the map is empty, when every key is excluded, or when all
        // weights are non-positive.
        if (sourceWeights == null || sourceWeights.size() <= 0) return "";
        int total = 0;
        for (Map.Entry<String, Integer> entry : sourceWeights.entrySet()) {
            if (excluded != null && excluded.contains(entry.getKey())) continue;
            total = (entry.getValue() > 0 && !TextUtils.isEmpty(entry.getKey()))
                ? (total + entry.getValue())
                : total;
        }
        if (total < 1) return "";
        Random random = new Random();
        int r = random.nextInt(total);
        int sum = 0;
        // This pass applies the same filters as the total, so the running sums cover exactly
        // [0,total). For example, with {a=1,b=3} in that iteration order, draw 0 gives a and draws
        // 1 to 3 give b.
        for (Map.Entry<String, Integer> entry : sourceWeights.entrySet()) {
            if (excluded != null && excluded.contains(entry.getKey())) continue;
            String key = entry.getKey();
            int value = entry.getValue();
            if (value <= 0 || TextUtils.isEmpty(key)) continue;
            sum = sum + value;
            if (r < sum) return key;
        }
        return "";
    }

    public static String buildSynseedUrl(String domain, String pkg, String type, String uid) {
        return "http://" + domain + "/v3/synseed/" + pkg + "/1/" + type + "/" + uid;
    }

}
