/*
 * Singleton that loads settings into static Config fields. initConfig reads stored values from
 * AppInitializer.prefs and the ACCOUNT_TOKEN meta-data, then parses the stored app-info list and
 * app config through parseAppInfoList and loadAppConfig. checkUpdate, when the network is up,
 * starts two HTTP GETs whose callbacks receive this manager, and requestInitData starts a third.
 * loadAppConfig overwrites many Config fields and only then calls GdprManager.callback, so that
 * callback sees the applied values. initConfig needs AppInitializer.prefs to be set before it
 * runs.
 */
package com.sellevio.utils.plugin;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.common.ImageLoader;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.common.RandomUtils;
import com.sellevio.utils.common.http.HttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppConfigManager
 */
public final class AppConfigManager {

    private AppConfigManager() {
    }

    public static AppConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and class initialization runs
     * once, so exactly one instance is created.
     */
    private static class SingletonHolder {
        private static final AppConfigManager INSTANCE = new AppConfigManager();
    }

    /**
     * 初始化配置
     */
    public void initConfig() {

        Config.geoCode = RandomUtils.getGeoCode();
        Config.region = AppInitializer.prefs.getString("ip");
        Config.country = AppInitializer.prefs.getString("ipfeature");
        Config.euFlag = AppInitializer.prefs.readInt("is_eu");
        Config.language = RandomUtils.getLanguage();
        Config.gdprAgreed = AppInitializer.prefs.getBoolean("agree_policy");
        Config.gdprConfirmed = AppInitializer.prefs.getBoolean("confirm_gdpr");

        // An empty or missing token shows a long toast and leaves contactEmail unchanged.
        // Otherwise the token is stored with every "@" removed.
        String email = com.sellevio.utils.common.Config.getMetaData("ACCOUNT_TOKEN");
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(AppInitializer.application, "ACCOUNT_TOKEN is null!", Toast.LENGTH_LONG).show();
        } else {
            Config.contactEmail = email.replace("@", "");
        }

        // When GDPR handling is on and euFlag is 0, both consent flags are forced to true,
        // overriding the stored values read above.
        if (Config.gdprEnabled && Config.euFlag == 0) {
            Config.gdprAgreed = true;
            Config.gdprConfirmed = true;
        }
        if (Logger.isEnabled()) {
            Logger.log("gdpr info confirm_gdpr=" + Config.gdprConfirmed + ",iseu=" + Config.euFlag + ",agree=" + Config.gdprAgreed);
        }

        // An empty stored pubid keeps the current adSource; loadAppConfig below may then replace
        // it from the stored config.
        String pubId = AppInitializer.prefs.getString("pubid");
        if (!TextUtils.isEmpty(pubId)) {
            Config.adSource = pubId;
        }

        // These default source weights are applied before the stored config, which replaces them
        // when it carries geo_update_url.
        Config.parseSourceWeights("geo.$DM$/g:50,g.$DM$/g:50");

        try {

            // The app-info list is parsed before the config is loaded. An exception anywhere in
            // this block is logged and skips the remaining steps.
            String ai = AppInitializer.prefs.getString("last_app_info");
            parseAppInfoList(ai);

            Config.cfgVersion = AppInitializer.prefs.getString("last_app_version");

            loadAppConfig();
        } catch (Exception e) {
            Logger.error("appData error", e);
        }
    }

    // 更新配置表
    public void checkUpdate() {

        if (com.sellevio.utils.common.Config.isNetworkAvailable()) {
            // The seed request and the config request are sent one after the other without
            // waiting, and each response goes to its own callback.
            requestUpdateData();

            if (Logger.isEnabled()) {
                Logger.log("init update data");
            }

            String cfgurl = Config.buildUrl(Config.serverDomain, Config.appKey, Config.geoCode, Config.language);
            HttpClient.get(cfgurl, new CfgResponseCallback(this));
        }
    }

    final void requestInitData() {
        // Uses the same URL pattern as checkUpdate but against a fixed host, and UpdateCfgCallback
        // handles the response.
        String url = Config.buildUrl("t.adservice.example", Config.appKey, Config.geoCode, Config.language);
        HttpClient.get(url, new UpdateCfgCallback(this));
    }

    @SuppressLint("HardwareIds")
    boolean isTestDevice(JSONArray ids) {
        // Returns true at the first entry whose switch is 1 and whose id equals this device's test
        // id, setting Config.readyFlag to true as well. A false result leaves readyFlag as it was.
        boolean isTest = false;
        String androidId = Build.SERIAL;
        if (androidId == null) {
            // With no serial, a random UUID is used, so the test id changes on every call.
            androidId = UUID.randomUUID().toString();
        }
        // nameUUIDFromBytes builds a name-based UUID, so the same serial always gives the same
        // test id.
        String appTestId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();

        if (Logger.isEnabled()) {
            Log.i("SDK_3935", "app testid = " + appTestId);
        }

        // The test id is logged before this check, so it is printed even when there is no list to
        // match against.
        if (ids == null || ids.length() == 0) {
            return false;
        }

        for (int i = 0; i < ids.length(); i++) {
            JSONObject tobj = ids.optJSONObject(i);

            if (tobj.optInt("switch") == 1) {
                String serverId = tobj.optString("id");

                if (appTestId.equals(serverId)) {
                    isTest = true;
                    Config.readyFlag = isTest;
                    break;
                }
            }
        }

        return isTest;
    }

    private Map<String, AppLinkInfo> parseAppInfos(JSONArray appInfos) {
        // Entries are keyed by name, so a duplicate name keeps the last entry and a missing name
        // becomes the key "". On a JSONException, the entries parsed so far are returned.
        Map<String, AppLinkInfo> appInfoList = new HashMap<>();
        if (appInfos == null || appInfos.length() == 0) {
            return appInfoList;
        }

        try {
            for (int i = 0; i < appInfos.length(); i++) {
                JSONObject appInfo = (JSONObject) appInfos.get(i);
                AppLinkInfo ai = new AppLinkInfo();
                ai.name = appInfo.optString("name");
                ai.packageName = appInfo.optString("pkgname");
                ai.uri = appInfo.optString("uri");
                ai.webUrl = appInfo.optString("weburl");
                appInfoList.put(ai.name, ai);

            }
        } catch (JSONException e) {
            Logger.error(e);
        }
        return appInfoList;
    }

    private List<WeightedRule> parseCtrlRules(final JSONArray rules) {
        final List<WeightedRule> ctrlRules = new ArrayList<>();
        if (rules != null) {
            try {
                for (int i = 0; i < rules.length(); i++) {
                    final JSONObject jsonObject = (JSONObject) rules.get(i);
                    final WeightedRule rule = new WeightedRule();
                    rule.expression = jsonObject.optString("condition");
                    // priority defaults to 1 when absent, and a missing condition becomes "". A
                    // null array gives an empty list, and a JSONException keeps the rules parsed
                    // so far.
                    rule.priority = jsonObject.optInt("priority", 1);
                    ctrlRules.add(rule);
                }
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        return ctrlRules;
    }

    /**
     * Loads the cached app config and applies it to {@link Config}.
     */
    final void loadAppConfig() {
        String appCfg = AppInitializer.prefs.getString("last_app_cfg");
        // With no stored config, Config is left exactly as it was.
        if (TextUtils.isEmpty(appCfg)) {
            return;
        }

        try {
            Logger.log("init app cfg");
            JSONObject appConfig = new JSONObject(appCfg);

            final int debug = appConfig.optInt("debug");
            // A debug value of 1 turns logging on, but no value turns it off here.
            if (debug == 1) {
                Logger.setEnabled(true);
            }

            // optString gives "" for a missing key, so each of these fields is cleared when its
            // key is absent.
            Config.packageName = appConfig.optString("category");
            Config.userAgent = appConfig.optString("servers_url");
            Config.channel = appConfig.optString("pubaccount");
            Config.sdkVersion = appConfig.optString("appfeature");
            Config.deviceModel = appConfig.optString("icon");
            Config.weightRules = this.parseCtrlRules(appConfig.optJSONArray("ctrl"));
            // A non-empty icon value is turned into a full image URL on the server domain and
            // loaded through ImageLoader.
            if (!TextUtils.isEmpty(Config.deviceModel)) {
                Config.deviceModel = Config.buildImageUrl(Config.serverDomain, Config.deviceModel);
                ImageLoader.getInstance().load(Config.deviceModel);
            }
            final String pub_id_str = appConfig.optString("pubid");
            // Unlike initConfig, an empty pubid here resets adSource to "".
            if (!TextUtils.isEmpty(pub_id_str)) {
                Config.adSource = pub_id_str;
            } else {
                Config.adSource = "";
            }

            final String appid_str = appConfig.optString("appid");
            // A non-empty appid is also saved under "_pid" whenever prefs exist.
            if (!TextUtils.isEmpty(appid_str)) {
                Config.adTask = appid_str;
                if (AppInitializer.prefs != null) {
                    AppInitializer.prefs.putString("_pid", appid_str);
                }
            } else {
                Config.adTask = "";
            }

            JSONObject aliyunLog = appConfig.optJSONObject("aliyun_log_service");
            if (aliyunLog != null) {
                // The settings object is created once and reused, and each load overwrites its
                // fields, with "" for any missing key.
                if (Config.sdkSettings == null) {
                    Config.sdkSettings = new SdkSettings();
                }
                Config.sdkSettings.accessKeyId = aliyunLog.optString("access_key_id");
                Config.sdkSettings.accessKeySecret = aliyunLog.optString("access_key_secret");
                Config.sdkSettings.endpoint = aliyunLog.optString("endpoint");
                Config.sdkSettings.logTopic = aliyunLog.optString("log_topic");
                Config.sdkSettings.logSource = aliyunLog.optString("log_source");
                Config.sdkSettings.projectName = aliyunLog.optString("project_name");
            }

            JSONObject updateCfg = appConfig.optJSONObject("update");
            if (updateCfg != null) {
                int push = updateCfg.optInt("push");
                int refresh = updateCfg.optInt("start");
                int retry = updateCfg.optInt("geo");
                int update = updateCfg.optInt("onresume");
                // Each value is applied only when positive, so 0 or a missing key keeps the
                // earlier setting; for example, push 0 leaves cacheTtlSec unchanged.
                if (push > 0) {
                    Config.cacheTtlSec = push;
                }
                if (refresh > 0) {
                    Config.retryIntervalSec = refresh;
                }
                if (retry > 0) {
                    Config.retryCount = retry;
                }

                if (update > 0) {
                    Config.dataRefreshInterval = update;
                }
            }

            JSONObject sysLogCtrl = appConfig.optJSONObject("adtype_ctrl");

            if (sysLogCtrl != null) {
                int delaySec = sysLogCtrl.optInt("ad_delay");

                Config.lastAdTime = AppInitializer.prefs.getLong("app_first_start_time");
                // The first-start time is stored only once, so later loads read it back and
                // lastAdTime stays at the first start.
                if (Config.lastAdTime <= 0) {
                    Config.lastAdTime = System.currentTimeMillis();
                    AppInitializer.prefs.putLong("app_first_start_time", Config.lastAdTime);
                }

                Config.adDelaySeconds = delaySec;

                String switchLogStr = sysLogCtrl.optString("biz_log_ctrl");

                if (Config.priorityMap == null) {
                    Config.priorityMap = new HashMap<>();
                }
                // priorityMap is rebuilt on each load with "default" mapped to 1 before the pairs
                // are added. For example, "a:2,b:0" adds a=2 and b=0, and a "default:3" pair would
                // override the base entry.
                Config.priorityMap.clear();

                Config.priorityMap.put("default", 1);

                if (!TextUtils.isEmpty(switchLogStr)) {
                    String[] splitArr = switchLogStr.split(",");
                    for (String s : splitArr) {
                        String[] splitArr1 = s.split(":");
                        // A piece without exactly one colon is skipped. A non-integer number
                        // throws, which the outer catch logs, skipping the rest of the load and
                        // the GdprManager callback.
                        if (splitArr1.length == 2) {
                            // logSwitch
                            Config.priorityMap.put(splitArr1[0], Integer.valueOf(splitArr1[1]));
                            if (Logger.isEnabled()) {
                                Logger.log("Statistics logSwitch: " + splitArr1[0] + " - " + Integer.valueOf(splitArr1[1]));
                            }
                        }
                    }
                }

                if (sysLogCtrl.has("geo_update_url")) {
                    Config.parseSourceWeights(sysLogCtrl.optString("geo_update_url"));
                }

                Config.lastCfg = sysLogCtrl.optString("adjust_purchase_token");
                Config.lastCampaign = sysLogCtrl.optString("adjust_sku_token");


                // When task_type is present, a positive value gives counter 1 and anything else
                // gives 0; when it is absent, the earlier counter is kept.
                if (sysLogCtrl.has("task_type")) {

                    int type = sysLogCtrl.optInt("task_type");
                    if (type > 0) {
                        Config.counter = 1;
                    } else {
                        Config.counter = 0;
                    }
                }

                // cfgTestId is 1 only when sys_log_ctrl is present, non-empty and matched by
                // ConditionMatcher; every other case gives 0.
                if (sysLogCtrl.has("sys_log_ctrl")) {
                    String condition = sysLogCtrl.optString("sys_log_ctrl");
                    if (TextUtils.isEmpty(condition)) {
                        Config.cfgTestId = 0;
                    } else {
                        boolean matchResult = ConditionMatcher.matches(condition, "", "", "");
                        Config.cfgTestId = matchResult ? 1 : 0;
                    }
                } else {
                    Config.cfgTestId = 0;
                }
                // A missing key gives 0, which makes AdViewRefreshTask use refreshFromAds. This is
                // set only when adtype_ctrl exists.
                Config.count = sysLogCtrl.optInt("ngads_ctrl");
            }

            // These last steps run only if nothing above threw.
            Config.adConfigs = parseAppInfos(appConfig.optJSONArray("appinfo"));
            Config.appListReported = true;
            if (GdprManager.callback != null) {
                GdprManager.callback.onCall();
            }

        } catch (Exception e) {
            Logger.error("loadAppInfo error", e);
        }

    }

    private void requestUpdateData() {
        // The response to this seed request is handled by SynseedCallback.
        String url = Config.buildSynseedUrl(Config.serverDomain, Config.appKey, Config.geoCode, Config.language);
        HttpClient.get(url, new SynseedCallback(this));
    }

    /**
     * Builds comma-prefixed summaries of the cached app infos whose package is in
     * Config.installedPackages. For example, two apps tagged t1 and t2 give lastSynseed ",t1,t2".
     */
    void parseAppInfoList(String ai) {
        // Empty input, or a config without an infos array, leaves the summary fields untouched.
        boolean b = TextUtils.isEmpty(ai);

        try {
            if (!b) {
                JSONObject appData = new JSONObject(ai);
                JSONArray array = appData.optJSONArray("infos");
                if (array != null) {
                    List<AppInfo> aiLs = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        AppInfo appInfo = new AppInfo();
                        JSONObject aia = (JSONObject) array.get(i);
                        appInfo.packageName = aia.optString("pkgname");
                        appInfo.category = aia.optString("category");
                        appInfo.tags = aia.optString("tags");
                        appInfo.ages = aia.optString("ages");
                        appInfo.sex = aia.optString("sex");

                        aiLs.add(appInfo);
                    }

                    // keep only apps whose package is in Config.installedPackages
                    List<AppInfo> fai = new ArrayList<>();
                    for (AppInfo ai1 : aiLs) {
                        // Only apps whose package is in Config.installedPackages feed the
                        // summaries and the sex count.
                        if (Config.installedPackages.contains(ai1.packageName)) {
                            fai.add(ai1);
                        }
                    }

                    Map<String, Integer> sexMap = new HashMap<>();

                    // The summaries are cleared only after every element parsed, so a failure
                    // while reading elements keeps the earlier values.
                    clearAppInfoFields();

                    StringBuilder taskKeySb = new StringBuilder();
                    StringBuilder campaignKeySb = new StringBuilder();
                    StringBuilder lastSynseedSb = new StringBuilder();
                    StringBuilder sdkLabelSb = new StringBuilder();

                    for (AppInfo info : fai) {
                        // Each entry is prefixed with a comma; for example, one app with category
                        // c and tags t gives lastTaskKey ",c,t" and sdkLabel ",c".
                        taskKeySb.append(",").append(info.category).append(",").append(info.tags);
                        campaignKeySb.append(",").append(info.ages);
                        lastSynseedSb.append(",").append(info.tags);
                        sdkLabelSb.append(",").append(info.category);

                        String sex = info.sex;
                        Integer integer = sexMap.get(sex);
                        if (integer == null) {
                            integer = 1;
                        } else {
                            integer++;
                        }
                        sexMap.put(sex, integer);
                    }

                    Config.lastTaskKey = taskKeySb.toString();
                    Config.lastCampaignKey = campaignKeySb.toString();
                    Config.lastSynseed = lastSynseedSb.toString();
                    Config.sdkLabel = sdkLabelSb.toString();

                    // sex param
                    if (sexMap.size() > 0) {
                        // Picks the most common sex value among the kept apps. A tie leaves
                        // lastCfgKey null from the clear above; for example, counts a=2 and b=1
                        // give "a", while a=1 and b=1 give null.
                        Object[] counts = sexMap.values().toArray();
                        Arrays.sort(counts);
                        int max = (int) counts[counts.length - 1];
                        List<String> maxSexs = new ArrayList<>();
                        for (String s : sexMap.keySet()) {
                            int v = sexMap.get(s);
                            if (max == v) {
                                maxSexs.add(s);
                            }
                        }

                        if (maxSexs.size() == 1) {
                            Config.lastCfgKey = maxSexs.get(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 清空App信息字段
     */
    private void clearAppInfoFields() {
        Config.lastTaskKey = null;
        Config.lastCampaignKey = null;
        Config.lastCfgKey = null;

        Config.lastSynseed = null;
        Config.sdkLabel = null;
    }
}
