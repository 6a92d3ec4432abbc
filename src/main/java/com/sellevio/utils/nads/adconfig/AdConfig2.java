/*
 * Singleton holding the ad configuration parsed from JSON strings cached in preferences, and
 * answering the ad layer's questions from that state. loadConfig first reads the app settings
 * block into static values and the weight, gap and timeout maps. It then reads the cached ad
 * block: parseAdControl fills the rule lists, and parseAdOptions builds the ad objects, the
 * per-type lists and the platform ids. Query methods such as getAdGap, isAdShowable,
 * getDelayConfig, getGiftValue and getCtrlMode read only that state. checkUpdate and requestConfig
 * start a fresh download through HttpClient, whose result is handled by ConfigLoadCallback.
 */
package com.sellevio.utils.nads.adconfig;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.common.http.HttpClient;
import com.sellevio.utils.ads.adapter.SdkPresenceChecker;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.model.AdAppConfig;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.adapters.inmobi.InMobiSdkManager;
import com.sellevio.utils.nads.model.AdDelayConfig;
import com.sellevio.utils.nads.model.CachedAd;
import com.sellevio.utils.nads.model.ConfigValue;
import com.sellevio.utils.nads.model.ImpressionLimit;
import com.sellevio.utils.nads.model.PriorityRule;
import com.sellevio.utils.nads.util.ImpressionUtil;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;
import com.sellevio.utils.plugin.WeightedRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理增发的广告配置
 */
public class AdConfig2 {
	/**
	 * 自增广告config拉取间隔,时长为小时
	 */
	public static int updateFreqHours = 12;
	/**
	 * banner广告样式，取值0或1
	 */
	public static int bannerStyle = 0;

	/**
	 * back_pressed控制
	 */
	public static int backpressedCtrl = 2;

	/**
	 * 视频/全屏的展示权重，格式 w1:w2
	 */
	public static String videoTask = null;
	/**
	 * Holds one entry per ad type listed in ad_weight, as built by parseAdWeights; loadConfig may
	 * set it to null, which pickWeightedChoice treats as having no weights.
	 */
	public ArrayList<ConfigValue> adWeights = new ArrayList<>(4);		//AdWeightConfig for self-ad
	/**
	 * 配置拉取上次完成时间
	 */
	public static long lastUpdateTime = 0;

	/** fbidding策略配置 */
	public static int fbiddingGap = 0;
	/**
	 * Upper bound in seconds, defaulting to one day (86400); parseFbiddingTime never stores a
	 * value above it.
	 */
	public static int fbiddingTimeMax = 24 * 60 * 60;

	/**
	 * delay_ctrl 中 startpos 的解析结果
	 */
	public boolean posBefore;
	/**
	 * Number after the ':' in startpos; posBefore is true when the startpos string contains
	 * "before", so "before:2" gives true and 2.
	 */
	public int posIndex;

	/**
	 * 各广告类型的展示间隔配置
	 */
	public HashMap<String, String> adGaps = new HashMap<>(2);
	public HashMap<String, String> defaultAdGaps = new HashMap<>(2);
	public HashMap<String, Long> adLoadTimes = new HashMap<>(4);
	/**
	 * 从服务器下载的广告配置中获取超时时间信息
	 */
	public HashMap<String, String> adTimeouts = new HashMap<>(4);

	/**
	 * 按广告类型分组的广告列表
	 */
	public SparseArray<ArrayList<CachedAd>> adsByType = new SparseArray<>(4);
	/**
	 * Keyed by adType.hashCode(), like adsByType; parseAdOptions stores at least 2 here.
	 */
	public SparseIntArray maxFilledByType = new SparseIntArray(4);									//每1种广告type可加载的指定类型广告的最大填充数量
	public ArrayList<ConfigValue> frequencyRules = new ArrayList<>(3);						// 弹出频次控制
	public ArrayList<ConfigValue> mutexRules = new ArrayList<>(1);							// 互斥规则
	public ArrayList<ConfigValue> initRules = new ArrayList<>(1);								// 关闭初始化
	public ArrayList<ConfigValue> loadRules = new ArrayList<>(1);								// 关闭加载
	public ArrayList<ConfigValue> showRules = new ArrayList<>(1);								// 关闭显示
	private ArrayList<WeightedRule> delayRules = new ArrayList<>(1);
	private ArrayList<WeightedRule> giftRules = new ArrayList<>(1);						// 激励视频礼物金币配置
	public ArrayList<String> initAdTypes = new ArrayList<>(1);
	public ArrayList<String> loadAdTypes = new ArrayList<>(1);
	public SparseIntArray adTypeCounts = new SparseIntArray(1);
	public SparseIntArray adTypeLimits = new SparseIntArray(3);
	/**
	 * Set to true by requestConfig just before the HTTP request is sent.
	 */
	public boolean requesting = false;
	/**
	 * Each ad appears once across all types, checked with contains before adding; parseAdOptions
	 * clears it on every parse.
	 */
	private CopyOnWriteArrayList<CachedAd> allAds = new CopyOnWriteArrayList<>();						//所有的广告列表
	/**
	 * 是否已发起配置请求
	 */
	boolean configRequested = false;
	/**
	 * SDK平台ID
	 */
	public String mobvistaAppId = "";
	/**
	 * The fields below are filled by registerAdIds from the adId strings of matching ads, so the
	 * last ad parsed for a name decides most of them.
	 */
	public String mobvistaUnitId = "";
	public String adcolonyAppId = "";
	public String inmobiAppId = "";
	/**
	 * Comma-terminated list that registerAdIds appends to, for example "z1,z2,".
	 */
	public String adcolonyZones = "";
	public String inneractiveAppId = "";
	public String vungleAppId = "";
	public String tapjoyAppId = "";
	public String ironsrcAppId = "";
	public String unityAdsGameId = "";
	/**
	 * Keyed by the hashCode of the network name plus placement, usually followed by the ad type;
	 * when two keys collide, the later put replaces the earlier ad.
	 */
	public SparseArray<CachedAd> adsByHash = new SparseArray<CachedAd>(8);

	/**
	 * 单例持有者
	 */
	private static class SingletonHolder {
		/**
		 * Created on first access to the holder class; the JVM runs class initialisation once, so
		 * every caller shares this instance.
		 */
		private static final AdConfig2 INSTANCE = new AdConfig2();
	}

	// 私有构造函数
	private AdConfig2() {
	}

	public static AdConfig2 getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Returns the live list, not a copy, so the caller sees later clears and additions made by
	 * parseAdOptions.
	 */
	public CopyOnWriteArrayList<CachedAd> getAdList() {
		if (allAds == null) {
			allAds = new CopyOnWriteArrayList<>();
		}
		return allAds;
	}

	/**
	 * Replaces loadAdTypes with the values of the close_load rules whose condition matches appId.
	 */
	public void refreshLoadTypes(String appId) {
		loadAdTypes.clear();
		loadAdTypes.addAll(matchAdValues(loadRules, appId, null));
	}

	/**
	 * Loops over a copy of the rules so the pass is not affected by changes made to the passed
	 * list meanwhile; each matching rule's comma-separated value is split and added, duplicates
	 * kept, so "banner,video" adds two entries. An empty or null rule list gives an empty result.
	 */
	public ArrayList<String> matchAdValues(ArrayList<ConfigValue> crules, String appId, String version) {
		ArrayList<String> types;
		if(crules != null && !crules.isEmpty()){
			ArrayList<ConfigValue> rules = new ArrayList<>(crules);
			types = new ArrayList<>(rules.size());
			int size = rules.size();
			for (int i = 0; i < size; i++) {
				ConfigValue rule = rules.get(i);
				// Rules with an empty value add nothing even when their condition matches.
				if (ConditionMatcher.matches(rule.expression, appId, version, null) && !TextUtils.isEmpty(rule.value)) {
					Collections.addAll(types, rule.value.split(","));
				}
			}
		}else {
			types = new ArrayList<>();
		}
		return types;
	}

	/**
	 * Returns true only when both cached strings exist and the ad block parses to its end. An
	 * exception in the first block is logged and skips the rest of that block, but the second
	 * block still runs.
	 */
	public boolean loadConfig() {
		String lastCfg = AppInitializer.prefs.getString("last_app_cfg");
		if (!TextUtils.isEmpty(lastCfg)) {
			try {
				JSONObject jcfg = new JSONObject(lastCfg);
				JSONObject adc = jcfg.optJSONObject("adtype_ctrl");
				AdConfig2.updateFreqHours = adc.optInt("ngads_update_freq", 12);
				// Any value other than 1, missing values included, becomes 0.
				AdConfig2.bannerStyle = adc.optInt("banner_style");
				if (AdConfig2.bannerStyle != 1) {
					AdConfig2.bannerStyle = 0;
				}
				AdConfig2.backpressedCtrl = adc.optInt("backpressed_ctrl", 2);

				// Replaced on every load, even with null when ad_weight is missing or fails to
				// parse.
				this.adWeights = parseAdWeights(adc.optJSONArray("ad_weight"));

				// When the key is absent, the gaps from an earlier load stay in place; the
				// timeouts below follow the same rule.
				if (adc.has("ad_gap")) {
					this.adGaps = parseKeyValueMap(adc.optString("ad_gap"), ",");
				}

				if (adc.has("fbidding_request_time")) {
					String fbiddingParm = adc.optString("fbidding_request_time");
					this.parseFbiddingTime(fbiddingParm);
				}

				if (adc.has("ad_timeout")) {
					this.adTimeouts = parseKeyValueMap(adc.optString("ad_timeout"), ",");
				}

				// The delay rule is chosen once, here at load time; pickRandomMode and
				// checkWeightMode read the stored string later.
				AdConfig2.videoTask = pickDelayWeight(adc.optJSONArray("video_task"));

			} catch (Exception e) {
				Logger.error(e);
			}

			//Load last Ad config data
			try {
				// Parse exceptions, including one from a missing adctrl or adopt object, are
				// logged and lead to a false return.
				String content = AppInitializer.prefs.getString("LAST_AD_CONFIG_DATA");
				if (!TextUtils.isEmpty(content)) {
					JSONObject jadcfg = new JSONObject(content);
					JSONObject adctrl = jadcfg.optJSONObject("adctrl");
					this.parseAdControl(adctrl);
					JSONObject adnet = jadcfg.optJSONObject("adopt");
					this.parseAdOptions(adnet);

					// Only ever switches the flag on; a false or missing preference leaves the
					// current value.
					if (AppInitializer.prefs.getBoolean("isChildDirected")) {
						AdConfig3.childDirected = true;//从缓存读取
					}

					return true;
				}
			} catch (Exception e) {
				Logger.error(e);
			}
			return false;
		}
		return false;
	}

	/**
	 * Expects "gap,max" in seconds. Example "60,3600": gap stays 60 and max stays 3600. Example
	 * "10,100": a gap below 30 becomes 86400, max 100 is then below it, so max becomes 86400 too,
	 * and equal values reduce the gap to 86399. A single value only resets max to 86400 and leaves
	 * the gap. Three or more parts change nothing. A non-numeric part throws before anything is
	 * stored, so both statics keep their values.
	 */
	private void parseFbiddingTime(String fbiddingParm) {

		String[] groups = fbiddingParm.split(",");
		if (groups != null) {
			try {
				if (groups.length == 2) {
					int gap = Integer.parseInt(groups[0]);
					int maxTime = Integer.parseInt(groups[1]);
					gap = gap >= 30 ? gap : 24 * 60 * 60;
					maxTime = maxTime <= 24 * 60 * 60 ? maxTime : 24 * 60 * 60;
					int GAP = (maxTime < gap) ? 24 * 60 * 60 : gap;
					if (maxTime < gap) {
						maxTime = 24 * 60 * 60;
					}
					if (GAP == maxTime) {
						GAP = GAP - 1;
					}
					AdConfig2.fbiddingGap = GAP;
					AdConfig2.fbiddingTimeMax = maxTime;
				}

				if (groups.length == 1) {
					AdConfig2.fbiddingTimeMax = 24 * 60 * 60;
				}

			} catch (Exception e) {
				Logger.error("fbidding_request_time parse error ", e);
			}
		}
	}

	/**
	 * 返回某个广告类型的展示间隔，最小为1，banner最小为30
	 */
	public int getAdGap(String adType) {
		// Uses the type's own entry, else the "default" entry, else 0; a non-numeric entry throws
		// NumberFormatException to the caller. Example with only default:5 in the map: "video"
		// gets 5, while "banner" is raised to 30.
		int gap = 0;
		if (adGaps != null && adGaps.size() > 0) {
			if (adGaps.containsKey(adType)) {
				gap = Integer.parseInt(adGaps.get(adType));
			} else if (adGaps.containsKey("default")) {
				gap = Integer.parseInt(adGaps.get("default"));
			}
		}
		if (gap < 1) {
			gap = 1;
		}
		if ("banner".equals(adType) && gap < 30) {
			gap = 30;
		}
		if (Logger.isDebug()) Logger.debug("[AdType]=" + adType + " [gap]=" + gap);
		return gap;
	}

	/**
	 * Returns false while offline. pickWeightedChoice gives 1, 0 or -1; video counts any
	 * non-negative result as showable, while other types need exactly 1.
	 */
	public boolean isAdShowable(String adType, String appId) {
		if (!com.sellevio.utils.common.Config.isNetworkAvailable()) {
			if (Logger.isDebug())
				Logger.debug("NGAds_AdConfig_isShowAd_isNetworkAvailable: false_" + adType);
			return false;
		}

		//need to refer to  weight
		int choice = pickWeightedChoice(adType, appId, false);
		if ("video".equals(adType)) {
			return choice >= 0;
		} else {
			return choice == 1;
		}
	}

	/**
	 * adWeight config for self-ad
	 * desc : check self ad switch
	 */
	public boolean canShowSelfAd(String adType, String appId) {
		// True when online and the self weight pick gives 0 or 1, that is, whenever a usable
		// weight exists and the self side is not switched off by a non-positive second weight.
		boolean ret = false;
		if (com.sellevio.utils.common.Config.isNetworkAvailable()) {

			int choice = pickWeightedChoice(adType, appId, true);
			ret = choice != -1;

			if (!ret) {
				if (Logger.isDebug())
					Logger.debug("NGAds_AdConfig_AdWeight_canShowSelfAd_self ad is closed!");
			}
		}
		return ret;
	}

	/**
	 * Keeps entries whose condition matches and whose value is the given type or "default", takes
	 * the highest priority among them, and splits its weight "w1:w2". It returns -1 when no entry
	 * qualifies, the weight is empty, or the weight does not have exactly two parts; a non-numeric
	 * part throws.
	 */
	private int pickWeightedChoice(String adType, String appId, boolean isSelf) {
		int ret = -1;

		if (this.adWeights == null || this.adWeights.size() == 0) {
			if (Logger.isDebug())
				Logger.debug("NGAds_AdConfig_AdWeight_isSelf: " + isSelf + "_" + "weightDatas is null! _adtype: " + adType);
			return ret;
		}
		int dataSize = this.adWeights.size();
		ArrayList<ConfigValue> weights = new ArrayList<>(dataSize);
		//first pre treat
		for (int i = 0; i < dataSize; i++) {
			ConfigValue value = adWeights.get(i);
			if (value != null) {
				if (ConditionMatcher.matches(value.expression, adType, appId, null)) {
					if (adType.equals(value.value) || "default".equals(value.value)) {
						weights.add(value);
					}
				}
			}
		}
		//最终权重
		String wTmp = null;
		int maxIndex = -1;
		int maxP = -1;

		dataSize = weights.size();
		for (int i = 0; i < dataSize; i++) {
			// Strict comparison keeps the first entry among equal priorities; because maxP starts
			// at -1, an entry with priority -1 or lower is never chosen.
			if (weights.get(i).priority > maxP) {
				maxP = weights.get(i).priority;
				maxIndex = i;
			}
		}
		if (maxIndex != -1) {
			wTmp = weights.get(maxIndex).weight;
		}

		if (TextUtils.isEmpty(wTmp)) {
			return ret;
		}
		//W1:W2
		Logger.debug("NGAds_AdConfig_AdWeight_weightStr: " + wTmp + "_adtype: " + adType);
		// Example weight "3:1": ranNum runs from 1 to 4. The normal pick returns 1 for 1 to 3,
		// three times in four, and 0 for 4. The self pick is reversed, returning 1 only for 4 and
		// 0 otherwise.
		Random random = new Random();
		String[] weightW = wTmp.split(":");
		if (weightW.length == 2) {
			int w1 = Integer.parseInt(weightW[0]);
			int w2 = Integer.parseInt(weightW[1]);
			// A non-positive weight decides without drawing: the self pick treats w2 as its on
			// switch and w1 as its rival, and the normal pick does the opposite.
			if (isSelf && w2 <= 0) {
				ret = -1;
			} else if (isSelf && w1 <= 0) {
				ret = 1;
			} else if (!isSelf && w1 <= 0) {
				ret = -1;
			} else if (!isSelf && w2 <= 0) {
				ret = 1;
			} else {
				int ton = w1 + w2;
				int ranNum = random.nextInt(ton) + 1;
				ret = isSelf ? (ranNum > w1 ? 1 : 0) : (ranNum > w1 ? 0 : 1);
			}
		}

		return ret;
	}

	/* ============================================= 以下代码为解析服务器返回配置数据的代码 ============================================== */

	/**
	 * 解析 key:value 以分隔符连接的字符串
	 */
	private HashMap<String, String> parseKeyValueMap(String str, String split) {
		// The separator is treated as a regular expression by String.split, and each item is cut
		// at its first ':', so the value may contain more colons. Items without a colon or with an
		// empty key or value are dropped, and a repeated key keeps its last value. Example
		// "banner:30,video:" gives {banner=30}.
		String[] items = str.split(split);
		HashMap<String, String> configMap = new HashMap<>(items.length);
		for (String item : items) {
			int index = item.indexOf(":");
			if (index != -1) {
				String key = item.substring(0, index);
				String value = item.substring(index + 1);
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
					configMap.put(key, value);
				}
			}
		}
		return configMap;
	}

	/**
	 * 解析ad_weight，解析失败时返回null
	 */
	private ArrayList<ConfigValue> parseAdWeights(JSONArray weightConfig) {
		// An adtype of "banner,video" becomes two entries that share weight, condition and
		// priority, with priority defaulting to 0. Items without adtype are skipped, and a
		// JSONException discards the whole list.
		if (weightConfig != null && weightConfig.length() != 0) {
			ArrayList<ConfigValue> weights = null;
			try {
				int count = weightConfig.length();
				weights = new ArrayList<ConfigValue>(count);
				for (int i = 0; i < count; i++) {
					JSONObject jsonObject = (JSONObject) weightConfig.get(i);
					String adType = jsonObject.optString("adtype");
					if (!TextUtils.isEmpty(adType)) {
						String[] adTypes = adType.split(",");
						String weight = jsonObject.optString("weight");
						String condition = jsonObject.optString("condition");
						int priority = jsonObject.optInt("priority");
						for (String at : adTypes) {
							ConfigValue value = new ConfigValue();
							value.value = at;
							value.weight = weight;
							value.expression = condition;
							value.priority = priority;
							weights.add(value);
						}
					}
				}
			} catch (JSONException e) {
				Logger.error(e);
				weights = null;
			}
			return weights;

		} else {
			return null;
		}
	}

	/**
	 * Builds one rule per item and lets ConditionMatcher.pickIndex choose without any context
	 * values, returning that rule's weight string. It returns null for a missing or empty array,
	 * when no rule is chosen, or on a JSONException.
	 */
	private String pickDelayWeight(JSONArray delayConfig) {
		if (delayConfig != null && delayConfig.length() != 0) {
			try {
				int count = delayConfig.length();
				ArrayList<WeightedRule> flowConfigData = new ArrayList<>(count);
				for (int i = 0; i < count; i++) {
					JSONObject jsonObject = (JSONObject) delayConfig.get(i);
					String weight = jsonObject.optString("weight");
					String condition = jsonObject.optString("condition");
					int priority = jsonObject.optInt("priority");
					WeightedRule flowConfigDatum = new WeightedRule();
					flowConfigDatum.weight = weight;
					flowConfigDatum.expression = condition;
					flowConfigDatum.priority = priority;
					flowConfigData.add(flowConfigDatum);
				}

				if (flowConfigData != null && flowConfigData.size() > 0) {
					int choice = ConditionMatcher.pickIndex(flowConfigData, null, null, null);
					if (choice != -1) {
						return flowConfigData.get(choice).weight;
					}
				}
			} catch (JSONException e) {
				Logger.error(e);
			}
		}
		return null;
	}

	/**
	 * Compares seconds elapsed with the window in seconds; the default 12 hours gives 43200. This
	 * method does not move lastUpdateTime, and while it is 0 any current clock exceeds the window.
	 */
	public void checkUpdate() {
		long today = System.currentTimeMillis() / 1000;
		if (today - lastUpdateTime > updateFreqHours * 3600) {
			if (Logger.isDebug()) Logger.debug("checkUpdateData ngads_update_freq: " + updateFreqHours);
			requestConfig();
		}
	}

	/**
	 * Both flags are set before dispatch, so a second call made while the first is in flight does
	 * nothing; "source" is sent only when Config.readyFlag is true.
	 */
	public void requestConfig() {
		if (!this.configRequested) {
			String host = "adcfg.example";
			String gamekey = Config.appKey;
			String cc = Config.geoCode;
			String lang = Config.language;
			String url = buildConfigUrl(host, gamekey, cc, lang);
			HashMap<String, String> params = new HashMap<String, String>(1);
			if (Config.readyFlag) {
				params.put("source", "0");
			}
			this.configRequested = true;
			this.requesting = true;
			HttpClient.request(url, params, new ConfigLoadCallback(this));
		}
	}
	//解析ad_control

	private void parseAdControl(JSONObject adctrl) {
		// Each list is cleared and refilled, and a missing key becomes an empty list through
		// parseAdList; a null adctrl throws to loadConfig.
		this.frequencyRules.clear();
		this.frequencyRules.addAll(parseAdList(adctrl.optJSONArray("frequency")));
		this.mutexRules.clear();
		this.mutexRules.addAll(parseAdList(adctrl.optJSONArray("close_mutex")));
		this.initRules.clear();
		this.initRules.addAll(parseAdList(adctrl.optJSONArray("close_init")));
		this.loadRules.clear();
		this.loadRules.addAll(parseAdList(adctrl.optJSONArray("close_load")));
		this.showRules.clear();
		this.showRules.addAll(parseAdList(adctrl.optJSONArray("close_show")));

		// Must follow the refill of initRules above, because it is derived from them, with no app
		// id or version to match against.
		this.initAdTypes.clear();
		this.initAdTypes.addAll(matchAdValues(initRules, null, null));

		this.giftRules.clear();
		this.giftRules.addAll(parseAdList(adctrl.optJSONArray("gift_ctrl")));

		// The elements are AdAppConfig objects, which getDelayConfig casts back to read their
		// fields.
		this.delayRules.clear();
		this.delayRules.addAll(parseDelayRules(adctrl.optJSONObject("delay_ctrl")));
	}

	// 解析(frequency, close_mutex, close_init, close_load, close_show, gift_ctrl)

	public ArrayList<ConfigValue> parseAdList(JSONArray freqsJson) {
		if (freqsJson == null) {
			return new ArrayList<>();
		}
		int N = freqsJson.length();
		ArrayList<ConfigValue> freqs = new ArrayList<>(N);
		for (int i = 0; i < N; i++) {
			try {
				JSONObject o = freqsJson.getJSONObject(i);
				ConfigValue f = new ConfigValue();
				f.expression = o.optString("condition");
				f.value = o.optString("value");
				f.priority = o.optInt("priority", 1);
				freqs.add(f);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		return freqs;
	}

	/**
	 * 解析广告配置中的adopt数据
	 */
	private void parseAdOptions(JSONObject adopt) throws JSONException {

		// allAds and adsByHash are cleared on each parse, but adsByType and maxFilledByType are
		// only overwritten for the types present, so other types keep earlier entries.
		Iterator<String> types = adopt.keys();
		if (types != null) {
			this.allAds.clear();
			this.adsByHash.clear();

			String adType;
			JSONArray adnets;
			while (types.hasNext()) {
				adType = types.next();
				int typeHash = adType.hashCode();
				JSONObject jtype = adopt.optJSONObject(adType);
				int max_filled = jtype.optInt("max_filled", 2);
				// A missing max_filled defaults to 2, and smaller values such as 1 are raised to
				// 2.
				max_filled = (max_filled < 2) ? 2 : max_filled;
				this.maxFilledByType.put(typeHash, max_filled);
				adnets = jtype.optJSONArray("adnet");
				if (adnets != null && adnets.length() != 0) {
					int len = adnets.length();
					ArrayList<CachedAd> ads = new ArrayList<>(len);
					for (int i = 0; i < len; i++) {
						JSONObject ad = adnets.getJSONObject(i);
						String name = ad.optString("name");
						// Ads whose SDK is not present are dropped before any object is built, and
						// so are ads with a negative score.
						if (!SdkPresenceChecker.hasSdk(name)) {
							if (Logger.isDebug()) {
								Logger.debug("NGAds_AdConfigService_Has not SDK: " + name);
							}
							continue;
						}
						double score = ad.optDouble("score");
						if (score < 0) {
							continue;
						}
						CachedAd adobj = new CachedAd(name, adType);
						ads.add(adobj);
						// The contains check uses CachedAd's equals, so an equal ad already listed
						// under another type is not added twice.
						if (!this.allAds.contains(adobj))
							this.allAds.add(adobj);

						adobj.score = score;
						// Scores above 10000 are capped; the ad is already in both lists, so the
						// same object sees the change.
						if (adobj.score > 10000) {
							adobj.score = 10000;
						}
						adobj.adId = ad.optString("placement_id");
						adobj.condition = ad.optString("condition");
						// 解析广告展示次数控制规则
						ImpressionLimit defaultImpressions = new ImpressionLimit();
						defaultImpressions.max_impressions = 1000;
						defaultImpressions.expression = "";
						defaultImpressions.priority = 0;
						adobj.maxImpressionsList.add(defaultImpressions);
						int value;

						JSONArray mixArr = ad.optJSONArray("max_impressions");
						if (mixArr != null && mixArr.length() != 0) {
							int cnt = mixArr.length();
							for (int k = 0; k < cnt; k++) {
								JSONObject mixJson = mixArr.getJSONObject(k);
								ImpressionLimit mix = new ImpressionLimit();
								value = mixJson.optInt("value", 1000);
								// A missing value means 1000, and values below 3 are raised to 3,
								// so 1 becomes 3.
								mix.max_impressions = value >= 3 ? value : 3;
								mix.expression = mixJson.optString("condition", "");
								adobj.maxImpressionsList.add(mix);
							}
						}
						// Resolved against the ad type; with no pick, the default limit built
						// above is used.
						int resolveIndex = ConditionMatcher.pickIndex(adobj.maxImpressionsList, adType, null, null);
						if (resolveIndex != -1) {
							adobj.current_impressions = adobj.maxImpressionsList.get(resolveIndex);
						} else {
							adobj.current_impressions = defaultImpressions;
						}

						// Runs after current_impressions is set, so stored counts are restored
						// against the resolved limit.
						ImpressionUtil.restoreImpressions(adobj);

						// 解析优先级规则
						JSONArray priArr = ad.optJSONArray("priority");
						if (priArr != null && priArr.length() != 0) {
							int cnt = priArr.length();
							for (int k = 0; k < cnt; k++) {
								JSONObject o = priArr.getJSONObject(k);
								PriorityRule pri = new PriorityRule();
								pri.value = o.optInt("value", 1);
								// Clamped to the range 1 to 1000, so 0 becomes 1 and 5000 becomes
								// 1000; with no priority array a single rule of value 1 and an
								// empty condition is used.
								pri.value = (pri.value < 1) ? 1 : pri.value;
								pri.value = (pri.value > 1000) ? 1000 : pri.value;
								pri.condition = o.optString("condition");
								adobj.priorityList.add(pri);
							}
						} else {
							PriorityRule pri = new PriorityRule();
							pri.value = 1;
							pri.condition = "";
							adobj.priorityList.add(pri);
						}
						adobj.current_priority = ValueResolver.getInstance().resolveValue(adType, adobj.priorityList);

						// Runs after adId is set, because the platform ids and placement keys are
						// taken from it.
						registerAdIds(adobj);
					}

					// The list is sorted only after every ad of the type has been added, and it
					// replaces any earlier list for the type. The shuffle gives ties a random order.
					Collections.shuffle(ads);
					Collections.sort(ads, new RandomTieBreakComparator(AdConfig2.this));
					this.adsByType.put(typeHash, ads);
				}
			}
		}
	}

	public String buildConfigUrl(String cfgHost, String gameKey, String cc, String lang) {
		StringBuilder b = new StringBuilder();
		b.append("https://").append(cfgHost).append("/v5/")
				.append(1).append("/").append(gameKey)
				.append("/").append(cc)
				.append("?").append("t").append("=").append(Config.timeToken());
		return b.toString();
	}

	/**
	 * 解析各平台的adId，记录平台AppId并按占位登记广告
	 */
	private void registerAdIds(CachedAd ad) {
		// Reads adId by network name. For most names the text before the first separator becomes
		// that platform's app id field and the next part the placement, so an id "abc_xyz" gives
		// app id "abc" and a key from name + "xyz" + type. One name accepts ids containing "_"
		// only when it is not the first character.
		if (ad == null) {
			return;
		}
		if ("vungle".equals(ad.name) && !TextUtils.isEmpty(ad.adId)) {
			int iof = ad.adId.indexOf("_");
			if (iof > 0) {
				this.vungleAppId = ad.adId.substring(0, iof);

				String placement = ad.adId.substring(iof + 1);//占位id
				if (!TextUtils.isEmpty(placement)) {
					adsByHash.put((ad.name + placement + ad.type).hashCode(), ad);
				}
			}
		}
		if ("tapjoy".equals(ad.name) && !TextUtils.isEmpty(ad.adId)) {
			// The escaped pattern splits on the literal two-character "||", not on "|".
			String[] ids = ad.adId.split("\\|\\|");
			if (ids.length >= 2) {
				this.tapjoyAppId = ids[0];
				String placement = ids[1];
				if (!TextUtils.isEmpty(placement)) {
					adsByHash.put((ad.name + placement + ad.type).hashCode(), ad);
				}
			}
		}

		if ("ironsrc".equals(ad.name) && !TextUtils.isEmpty(ad.adId)) {
			String[] ids = ad.adId.split("_");
			if (ids.length >= 1) {
				this.ironsrcAppId = ids[0];
				if (ids.length >= 2) {
					String appId = ids[1];
					adsByHash.put((ad.name + appId + ad.type).hashCode(), ad);
				}
			}
		}
		if ("inmobi".equals(ad.name) && !TextUtils.isEmpty(ad.adId)) {
			String[] ids = ad.adId.split("_");
			if (ids.length >= 1) {
				this.inmobiAppId = ids[0];
			}
		}

		// One name is handed to InMobiSdkManager.parseAdId and skips the branches below; those
		// compare against other names, so the else does not change which branch matches.
		if ("inmobi".equals(ad.name)) {
			InMobiSdkManager.parseAdId(ad);
		} else {

			if ("unityads".equals(ad.name) && !TextUtils.isEmpty(ad.adId)) {
				String[] ids = ad.adId.split("_");
				if (ids.length >= 1) {
					this.unityAdsGameId = ids[0];
					if (ids.length >= 2) {
						String appId = ids[1];
						// This key leaves out the ad type, so the same placement under two types
						// keeps only the later ad.
						adsByHash.put(("unityads" + appId).hashCode(), ad);
					}
				}
			}

			if ("mobvista".equals(ad.name) && !TextUtils.isEmpty(ad.adId)) {
				String[] ids = ad.adId.split("_");
				// Needs at least three parts, and then stores the first two.
				if (ids.length >= 3) {
					this.mobvistaAppId = ids[0];
					this.mobvistaUnitId = ids[1];
				}
			}

			if ("adcolony".equals(ad.name) && !TextUtils.isEmpty(ad.adId)) {
				String[] ids = ad.adId.split("_");
				if (ids.length >= 2) {
					this.adcolonyAppId = ids[0];
					// The test is a substring check on the accumulated string, so an id already
					// contained in it, even as part of a longer id, is not appended again.
					if (!this.adcolonyZones.contains(ids[1])) {
						this.adcolonyZones = this.adcolonyZones + ids[1] + ",";
					}
				}
			}

			if ("inneractive".equals(ad.name) && !TextUtils.isEmpty(ad.adId)) {
				String[] ids = ad.adId.split("_");
				// Only the first ad with at least two parts sets this id; later ads leave it
				// unchanged.
				if (ids.length >= 2 && TextUtils.isEmpty(this.inneractiveAppId)) {
					this.inneractiveAppId = ids[0];
				}
			}

		}
	}

	/**
	 * Returns the cached instance when one matches the passed ad's adId, type and name. It copies
	 * priority and load times onto that instance; the cast assumes the passed ad is a CachedAd
	 * whenever such a match is a different object. An ad found equal by contains, an ad with no
	 * match, or a failed lookup gives back the passed ad.
	 */
	public AdBase resolveAd(AdBase ad) {
		if (this.adsByType != null && this.adsByType.size() != 0) {
			ArrayList<CachedAd> ads = null;
			try {
				ads = this.adsByType.get(ad.type.hashCode());
			} catch (Exception e) {
				Logger.error(e);
			}
			if (ads != null && !ads.isEmpty()) {
				if (ads.contains(ad)) {
					return ad;
				}
				int ns = ads.size();
				CachedAd ca;
				for (int i = 0; i < ns; i++) {
					ca = ads.get(i);
					if (ad.adId.equals(ca.adId) && ad.type.equals(ca.type) && ad.name.equals(ca.name)) {
						if (ad != ca) {		// 需替换
							ca.current_priority = ((CachedAd) ad).current_priority;
							ca.adLoadedTime = ad.adLoadedTime;
							ca.lastLoadFailedTime = ad.lastLoadFailedTime;
							ca.adStartLoadTime = ad.adStartLoadTime;
							ad = ca;
						}
						return ad;
					}
				}
			}
		}
		return ad;
	}

	/**
	 * desc: 解析delay_ctrl，遇到解析失败的项时停止并返回已解析的部分
	 */
	private ArrayList<AdAppConfig> parseDelayRules(JSONObject jchoose) {
		// startpos "before:2" sets posBefore true and posIndex 2; a non-numeric number after the
		// colon throws to the caller. The AdAppConfig fields appId, unitId and placement carry
		// posweight, delaytime and delaytype, and priority defaults to 1.
		if (jchoose == null) {
			return new ArrayList<>();
		}
		String startPos = jchoose.optString("startpos");
		if (!TextUtils.isEmpty(startPos)) {
			String[] temp = startPos.split(":");
			if (temp.length == 2) {
				this.posBefore = startPos.contains("before");//当前位前/后
				this.posIndex = Integer.parseInt(temp[1]);
			}
		}
		JSONArray jvalues = jchoose.optJSONArray("values");
		if (jvalues != null) {
			int N = jvalues.length();
			ArrayList<AdAppConfig> values = new ArrayList<>(N);
			for (int i = 0; i < N; i++) {
				try {
					JSONObject jvalue = (JSONObject) jvalues.get(i);
					AdAppConfig value = new AdAppConfig();
					value.expression = jvalue.optString("condition");
					value.priority = jvalue.optInt("priority", 1);
					value.appId = jvalue.optString("posweight");//主位
					value.unitId = jvalue.optString("delaytime");//时间
					value.placement = jvalue.optString("delaytype");//次位
					values.add(value);
				} catch (Exception e) {
					Logger.error(e);
					break;
				}
			}

			return values;
		}
		return new ArrayList<>();
	}

	// 主位、时间、次位
	public AdDelayConfig getDelayConfig() {
		// Picks a rule with no context values and turns its three strings into maps, so posweight
		// "a:3,b:1" becomes {a=3,b=1}. When no rule is chosen, the returned config keeps its maps
		// as constructed.
		int choose = ConditionMatcher.pickIndex(this.delayRules, null, null, null);
		AdDelayConfig adDelayInfo = new AdDelayConfig();
		if (choose != -1) {
			AdAppConfig value = (AdAppConfig) this.delayRules.get(choose);
			adDelayInfo.weightMap = parseKeyValueMap(value.appId, ",");
			adDelayInfo.delayTimeMap = parseKeyValueMap(value.unitId, ",");
			adDelayInfo.fallbackMap = parseKeyValueMap(value.placement, ",");
		}
		return adDelayInfo;
	}

	/**
	 * Passes the type as the second context value to pickIndex, and returns "" when there are no
	 * rules or none is chosen.
	 */
	public String getGiftValue(String type) {
		String coins = "";
		if (this.giftRules != null && this.giftRules.size() > 0) {
			int choose = ConditionMatcher.pickIndex(this.giftRules, null, type, null);
			if (choose != -1) {
				ConfigValue value = (ConfigValue) this.giftRules.get(choose);
				coins = value.value;
			}
		}
		return coins;
	}

	/**
	 * 根据videoTask配置与本地视频/全屏缓存是否存在计算展示策略 <br/>
	 * 返回 0.视频, 1.全屏, -1.都不展示
	 */
	public int getCtrlMode(String type) {
		// Video is ready when AdManager has a video for the type, and fullscreen when its callback
		// exists and reports ready. Example with videoTask unset: "100:0" makes the draw give 0;
		// with no video, checkWeightMode(1) sees a fullscreen weight of 0, so the result is -1.
		// Video chosen and ready leaves the initial 0.
		int ctrlmode = 0;
		boolean vready = AdManager.getInstance().hasVideo(type);
		boolean mready = (AdManager.getInstance().adCallback != null) ? AdManager.getInstance().adCallback.isReady() : false;
		int v = pickRandomMode();
		switch (v) {
		case 0: // 启用视频
			if (!vready) { // 启用视频，但视频没有
				boolean ison = checkWeightMode(1);
				if (ison && mready) {
					ctrlmode = 1;
				} else {
					ctrlmode = -1;
				}
			}
			break;
		case 1: // 启用全屏
			if (!mready) { // 启用全屏，但全屏没有
				boolean ison = checkWeightMode(0);
				if (ison && vready) {
					ctrlmode = 0;
				} else {
					ctrlmode = -1;
				}
			} else {
				ctrlmode = 1;
			}
			break;
		case -1: // 关闭视频&全屏
		default:
			ctrlmode = -1;
		}
		return ctrlmode;
	}

	/**
	 * 依据videoTask按权重随机选择: 0表示视频, 1表示全屏, -1表示都关闭
	 */
	private int pickRandomMode() {
		int ret = -1;
		String whichAds = AdConfig2.videoTask;
		if (TextUtils.isEmpty(whichAds))
			whichAds = "100:0";
		String[] task = whichAds.split(":");
		if (task.length == 2) {
			int w1 = Integer.parseInt(task[0]);
			int w2 = Integer.parseInt(task[1]);
			// Both weights at or below 0 turn everything off; a negative weight on one side picks
			// the other side without drawing, and a non-numeric weight throws.
			if (w1 <= 0 && w2 <= 0) ret = -1;
			else if (w1 < 0) ret = 1;
			else if (w2 < 0) ret = 0;
			else {
				int ton = w1 + w2;
				// nextInt(ton) yields 0 to ton-1; draws from w1 up pick fullscreen, so each side
				// wins in proportion to its weight ("100:0" always video, "0:5" always fullscreen).
				int ranNum = new java.util.Random().nextInt(ton);
				ret = (ranNum >= w1) ? 1 : 0;
			}
		}
		return ret;
	}

	// 判断videoTask中对应模式的权重是否大于0: 0为视频, 1为全屏
	private boolean checkWeightMode(int mode) {
		boolean ret = false;
		String whichAds = AdConfig2.videoTask;
		if (TextUtils.isEmpty(whichAds))
			whichAds = "100:0";
		String[] task = whichAds.split(":");
		if (task.length == 2) {
			int w1 = Integer.parseInt(task[0]);
			int w2 = Integer.parseInt(task[1]);
			switch (mode) {
			case 0:
				ret = (w1 > 0);
				break;
			case 1:
				ret = (w2 > 0);
				break;
			}
		}
		return ret;
	}
}
