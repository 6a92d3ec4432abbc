/*
 * Turns remote task JSON into Task, TaskContent, TaskSpec, TaskBranch and TaskConfig models, and
 * turns a Task back into one flat JSON object. Callers pass in the local text map and language,
 * and text fields run through TaskTextHelper.replacePlaceholders with them. Image URLs read during
 * parsing are also handed to TaskConfigManager.setServerUrl. Config parsing reads the "app" and
 * "adtype_ctrl" sections and also writes some global values in TaskUtils and TaskDefaults. The
 * shared instance's only state is the isUpdate flag, which makes updateTaskControl run its parse
 * at most once per process.
 */
package com.sellevio.utils.task.manager;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskBranch;
import com.sellevio.utils.task.model.TaskConfig;
import com.sellevio.utils.task.model.TaskContent;
import com.sellevio.utils.task.model.TaskSpec;
import com.sellevio.utils.task.model.TaskTemplate;
import com.sellevio.utils.task.data.RemoteTaskLoader;
import com.sellevio.utils.task.data.TaskConfigManager;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.data.TaskStorage;
import com.sellevio.utils.task.util.BranchIndex;
import com.sellevio.utils.task.util.TaskDefaults;
import com.sellevio.utils.task.util.TaskUtils;

/**
 * Eager singleton. The constructor is private, so all callers share the one instance and its
 * isUpdate flag.
 */
public class TaskParser {
	
	private static final TaskParser instance = new TaskParser();
	
	/**
	 * Read and written only by updateTaskControl.
	 */
	private boolean isUpdate = false;
	
	private TaskParser() {
	}
	
	public static TaskParser getInstance() {
		return instance;
	}
	
	/**
	 * A missing, zero or negative "weight" gives null, because optInt returns 0 for an absent key.
	 * Other missing keys fall back to optString's "" or optInt's 0.
	 */
	public Task parseTask(JSONObject t) {
		Task task = null;
		
		int weight = t.optInt("weight");
		
		if (weight <= 0) {
			return null;
		}
		
		task = new Task();
		task.setId(t.optString("id"));
		task.setName(t.optString("name"));
		task.setVersion(t.optInt("version"));
		
		task.setTaskSaveTime(t.optLong("taskSaveTime"));
		task.setTopTask(optFlag(t, "isTopTask"));
		task.setPerfectTask(optFlag(t, "isPerfectTask"));
		task.setReliveTimes(t.optInt("reliveTimes"));
		task.setReliveInterval(t.optInt("reliveInterval"));
		task.setHolidaySale(optFlag(t, "isHolidaySale"));
		task.setMarketingTime(t.optString("marketingTime"));
		task.setExpireTime(t.optString("expireTime"));
		task.setSetReferrer(optFlag(t, "isSetReferrer"));
		task.setReferrer(t.optString("referrer"));
		task.setButtonStart(optFlag(t, "isButtonStart"));
		
		// -1 marks a missing key, so an explicit 0 from the server stays distinct from "not sent".
		if (t.has("show_frequency")) {
			task.setShow_frequency(t.optInt("show_frequency"));
		} else {
			task.setShow_frequency(-1);
		}
		
		String location = t.optString("show_location");
		// A JSON null comes back from optString as the text "null", so {"show_location": null} is
		// also treated as "all".
		if (TextUtils.isEmpty(location) || location.equalsIgnoreCase("null")) {
			location = "all";
		}
		
		ArrayList<String> locations = TaskUtils.splitToList(location);
		task.setLocationTypeList(locations);
		
		if (Logger.isEnabled() && weight > 0) {
			// Logs the weight as received. The stored weight is whatever TaskUtils.calculateWeight
			// returns below.
			Logger.log("remote weight:" + weight + " taskId:" + task.getId());
		}
		
		weight = TaskUtils.calculateWeight(task, weight);
		task.setWeight(weight);
		
		return task;
	}
	
	// A flag counts as set when it is a JSON true or the number 1.
	private boolean optFlag(JSONObject json, String key) {
		boolean result = false;
		
		if (json == null || TextUtils.isEmpty(key) 
				|| !json.has(key)) {
			return result;
		}
		
		// optBoolean accepts a JSON true. If that fails, optInt's numeric coercion lets 1 and "1"
		// count too, while 0, 2 or a missing key give false.
		result = json.optBoolean(key);
		
		if (!result) {
			result = (json.optInt(key) == 1);
		}
		
		return result;
	}
	
	/**
	 * "task_content" holds the content as JSON text, so it is parsed a second time. A missing key
	 * gives "", which fails to parse and returns null.
	 */
	public TaskContent parseContent(JSONObject t, HashMap<String, String> localText, String lang) {
		TaskContent tc = null;
		
		TaskTextHelper taskTextHelper = TaskTextHelper.getInstance();
		
		String str = t.optString("task_content");
		JSONObject json = null;
		try {
			json = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (json == null) {
			return null;
		}
		
		tc = new TaskContent();
		
		String iconUrl = json.optString("icon");
		tc.setIcon(iconUrl);
		// Each image field is stored on the content first and then passed to TaskConfigManager. An
		// absent key passes an empty string.
		TaskConfigManager.getInstance().setServerUrl(iconUrl);
		
		String iconTips = json.optString("icon_tips");
		tc.setIconTips(iconTips);
		TaskConfigManager.getInstance().setServerUrl(iconTips);
		
		String promoteImg = json.optString("promote_img");
		tc.setPromoteImg(promoteImg);
		TaskConfigManager.getInstance().setServerUrl(promoteImg);
		
		String targetIcon = json.optString("target_icon");
		tc.setTargetIcon(targetIcon);
		TaskConfigManager.getInstance().setServerUrl(targetIcon);
		
		String intersPortraitImg = json.optString("sdk_inter_portrait_img");
		tc.setSdkIntersPortraitImg(intersPortraitImg);
		TaskConfigManager.getInstance().setServerUrl(intersPortraitImg);
		
		String intersLandscapeImg = json.optString("sdk_inter_landscape_img");
		tc.setSdkIntersLandscapeImg(intersLandscapeImg);
		TaskConfigManager.getInstance().setServerUrl(intersLandscapeImg);
		
		String intersSquareImg = json.optString("sdk_inter_square_img");
		// The square image is kept in the PhotosText slot, and putContent writes it back under
		// "sdk_inter_square_img".
		tc.setSdkIntersPhotosTextImg(intersSquareImg);
		TaskConfigManager.getInstance().setServerUrl(intersSquareImg);
		
		String nativePromoteImg = json.optString("sdk_native_promote_img");
		tc.setSdkNativePromoteImg(nativePromoteImg);
		TaskConfigManager.getInstance().setServerUrl(nativePromoteImg);
		
		String title = json.optString("title");
		// Only the display texts (title, promote, promote_video, sdesc) get placeholder
		// replacement. The type, target, URI and store fields below are stored as read.
		title = taskTextHelper.replacePlaceholders(localText, title, lang);
		tc.setTitle(title);
		
		String promote = json.optString("promote");
		promote = taskTextHelper.replacePlaceholders(localText, promote, lang);
		tc.setPromote(promote);
		
		String promoteVideo = json.optString("promote_video");
		promoteVideo = taskTextHelper.replacePlaceholders(localText, promoteVideo, lang);
		tc.setPromoteVideo(promoteVideo);
		
		String sdesc = json.optString("sdesc");
		sdesc = taskTextHelper.replacePlaceholders(localText, sdesc, lang);
		tc.setsDesc(sdesc);
		
		String taskType = json.optString("tasktype");
		tc.setTaskType(taskType);
		
		String targetFeature = json.optString("target_feature");
		tc.setTargetFeature(targetFeature);
		
		String targetPkgname = json.optString("target_pkgname");
		tc.setTargetPkgName(targetPkgname);
		
		String targetId = json.optString("target_id");
		tc.setTargetId(targetId);
		
		String uri = json.optString("uri");
		tc.setUri(uri);
		
		String webUrl = json.optString("webUrl");
		tc.setWebUrl(webUrl);
		
		String browser = json.optString("browser");
		tc.setBrowser(browser);
		
		String appStore = json.optString("appstore");
		tc.setAppStore(appStore);
		
		// Goes through optFlag, so 1 counts as true as well as a JSON true.
		boolean isRunByWebView = optFlag(json, "isRunByWebView");
		tc.setRunByWebView(isRunByWebView);
		
		String appstore_uri = json.optString("appstore_uri");
		tc.setAppStoreUri(appstore_uri);
		
		String appstoreName = json.optString("appstoreName");
		tc.setAppStoreName(appstoreName);
		
		String sdkInterStyle = json.optString("sdk_inter_style");
		tc.setSdkInterStyle(sdkInterStyle);
		
		String sdkNativeStyle = json.optString("sdk_native_style");
		tc.setSdkNativeStyle(sdkNativeStyle);
		
		return tc;
	} 
	
	/**
	 * Reads the stored last_app_cfg JSON and turns it into a TaskConfig that TaskDataManager
	 * saves, then passes the same JSON to RemoteTaskLoader.saveJsonConfig. Each early return
	 * leaves all stored values as they were.
	 */
	public void updateTaskControl() {
		if (AppInitializer.prefs == null) {
			return;
		}
		
		long tempTime = AppInitializer.prefs.getLong("tempUpdateTime");
		long updateTime = AppInitializer.prefs.getLong("update_data_time");
		
		if (Logger.isEnabled()) {
			Logger.log("task fantasy update taskControl msg tempTime:" + tempTime 
					+ " updateTime:" + updateTime 
					+ " intervalTime:" + (System.currentTimeMillis() / 1000 - tempTime) 
					+ " time:" + Config.retryIntervalSec 
					+ " isUpdate:" + isUpdate);
		}
		
		// The recorded time matches the current update time, so this update was already handled.
		// For example, both equal to 42 returns here. An updateTime of 0 or less never matches, so
		// it goes on to the isUpdate check.
		if (updateTime > 0 && tempTime == updateTime) {
			return;
		}
		
		// isUpdate is only ever set to true on this singleton. After the first pass that gets this
		// far, every later call stops here for the life of the process, and a newer config is
		// parsed at the next start.
		if (isUpdate) {
			return;
		}
		
		// The time is recorded before last_app_cfg is parsed. A given update time is therefore
		// acted on at most once, even when the parse below fails. A value of -1 is never recorded.
		if (updateTime != -1) {
			AppInitializer.prefs.putLong("tempUpdateTime", updateTime);
		}
		
		String appCfg = AppInitializer.prefs.getString("last_app_cfg");
		JSONObject json = null;
		try {
			// A parse failure is logged and the method returns with isUpdate still false.
			json = new JSONObject(appCfg);
		} catch (JSONException e) {
			Logger.logError(e);
		}
		
		if (json == null) {
			return;
		}
		if (Logger.isEnabled()) {
			Logger.log("task fantasy update taskControl msg");
		}
		
		// Set before parseConfig and the saves, so this instance will not run them again even if
		// one of them throws.
		isUpdate = true;
		TaskConfig config = parseConfig(json);
		
		// The parsed control is saved before the raw JSON goes to RemoteTaskLoader. Both come from
		// the same json object.
		TaskDataManager.getInstance().saveControl(config);
		
		RemoteTaskLoader remoteTaskLoader = new RemoteTaskLoader();
		
		remoteTaskLoader.saveJsonConfig(json);
	}
	
	/**
	 * Returns null when "user_strategy" is empty or not valid JSON. Otherwise each targeting field
	 * is copied as a string, with missing keys giving "".
	 */
	public TaskSpec parseUserStrategy(JSONObject t) {
		
		TaskSpec s = null;
		
		String str = t.optString("user_strategy");
		
		if (TextUtils.isEmpty(str)) {
			return s;
		}
		
		// Created before the parse, but dropped if the parse fails, so callers get null rather
		// than an empty spec.
		s = new TaskSpec();
		
		JSONObject json = null;
		try {
			json = new JSONObject(str);
		} catch (JSONException e) {
			Logger.logError(e);
		}
		
		if (json == null) {
			return null;
		}
		
		String condition = json.optString("condition");
		s.setCondition(condition);
		
		String age = json.optString("age");
		s.setAge(age);
		
		String sex = json.optString("sex");
		s.setSex(sex);
		
		String tags = json.optString("tags");
		s.setTags(tags);
		
		String keyword = json.optString("keyword");
		s.setKeyWords(keyword);
		
		String ban_tags = json.optString("ban_tags");
		s.setBanTags(ban_tags);
		
		String exist_tags = json.optString("exist_tags");
		s.setExistTags(exist_tags);
		
		String category = json.optString("category");
		s.setCategory(category);
		
		String pkgname_in = json.optString("pkgname_in");
		s.setPkgnameIn(pkgname_in);
		
		String pkgname_out = json.optString("pkgname_out");
		s.setPkgnameOut(pkgname_out);
		
		return s;
	}
	
	/**
	 * Each helper returns without change when its section is missing, so an empty object gives a
	 * TaskConfig with only its own defaults. parseAppTypes reads "app", and both other helpers
	 * read "adtype_ctrl".
	 */
	public TaskConfig parseConfig(JSONObject t) {
		TaskConfig tc = new TaskConfig();
		
		parseAppTypes(tc, t);
		
		parseAdTypeCtrl(tc, t);
		
		parseFollowMaxMap(tc, t);
		
		return tc;
	}
	
	private void parseAppTypes(TaskConfig tc, JSONObject json) {
		JSONObject jsonApp = json.optJSONObject("app");
		if (jsonApp == null) {
			return;
		}
		
		// Absent keys give 0. The native key is read as "nativeadTaskType".
		int interstitialTaskType = jsonApp.optInt("interstitialTaskType");
		int bannerTaskType = jsonApp.optInt("bannerTaskType");
		int nativeTaskType = jsonApp.optInt("nativeadTaskType"); 
		
		// Besides filling the returned config, the mapped type names are stored globally through
		// TaskUtils under the sdk_banner, sdk_inter and sdk_native keys.
		String taskName = TaskTypeMapper.getInstance().getTaskTypeName(bannerTaskType);
		TaskUtils.putShowTaskValue("sdk_banner", taskName);
		
		taskName = TaskTypeMapper.getInstance().getTaskTypeName(interstitialTaskType);
		TaskUtils.putShowTaskValue("sdk_inter", taskName);
		
		taskName = TaskTypeMapper.getInstance().getTaskTypeName(nativeTaskType);
		TaskUtils.putShowTaskValue("sdk_native", taskName);
		
		tc.setBannerTaskType(bannerTaskType);
		tc.setNativeTaskType(nativeTaskType);
		tc.setInterstitialTaskType(interstitialTaskType);
	}
	
	private void parseAdTypeCtrl(TaskConfig tc, JSONObject json) {
		JSONObject jsonCtrl = json.optJSONObject("adtype_ctrl");
		if (jsonCtrl == null) {
			return;
		}
		
		int taskMaxCount = jsonCtrl.optInt("task_max_number");
		
		// A missing or non-positive task_max_number falls back to 75.
		if (taskMaxCount <= 0) {
			taskMaxCount = 75;
		}
		
		int maxTaskDaily = jsonCtrl.optInt("max_task_daily");
		
		// A non-positive value keeps the current global default. A positive one is capped at 500
		// and becomes the new global default. For example, 800 stores 500, and a later config
		// sending 0 then also gets 500.
		if (maxTaskDaily <= 0) {
			maxTaskDaily = TaskDefaults.maxTaskDaily;
		} else {
			if (maxTaskDaily > 500) {
				maxTaskDaily = 500;
			}
			TaskDefaults.maxTaskDaily = maxTaskDaily;
		}
		
		// Both delays are taken as sent, with no bounds, and 0 when absent.
		int delayTime = jsonCtrl.optInt("task_delay");

		long offerShowDelay = jsonCtrl.optLong("task_offer_show_delay");
		
		String taskRewardsMsg = jsonCtrl.optString("task_offer_rewards");
		
		if (Logger.isEnabled()) {
			Logger.log("task fantasy taskRewardsMsg:" + taskRewardsMsg 
					+ " offerDelay:" + offerShowDelay 
					+ " delayTime:" + delayTime 
					+ " dailyMax:" + maxTaskDaily);
		}
		
		// The rewards text is handed as-is to TaskUtils.parseRewardsMsg, and the resulting map is
		// stored on the config.
		HashMap<String, String> offerRewardsMsgMap = 
				TaskUtils.parseRewardsMsg(taskRewardsMsg);
		
		tc.setOfferRewardsMsgMap(offerRewardsMsgMap);
		tc.setTaskMaxCount(taskMaxCount);
		tc.setTaskMaxDaily(maxTaskDaily);
		tc.setTaskDelayTime(delayTime);
		tc.setTaskOfferShowDelay(offerShowDelay);
	}
	
	/**
	 * Splits "task_follow_maxcount" into entries and folds each entry into one map through
	 * TaskUtils.addTaskFollowMax. When the list is null or empty, no map is set on the config.
	 */
	private void parseFollowMaxMap(TaskConfig tc, JSONObject json) {
		JSONObject jsonCtrl = json.optJSONObject("adtype_ctrl");
		
		if (jsonCtrl == null) {
			return;
		}
		
		String followMaxMsg = jsonCtrl.optString("task_follow_maxcount");
		
		
		if (Logger.isEnabled()) {
			Logger.log("task followMaxMsg:" + followMaxMsg);
		}
		
		ArrayList<String> msgs = TaskUtils.splitToList(followMaxMsg);
		
		if (msgs == null || msgs.size() <= 0) {
			return;
		}
		
		// Sized to the number of entries.
		HashMap<String, Integer> maxMap = new HashMap<String, Integer>(msgs.size());
		
		for (String msg : msgs) {
			// The map returned by addTaskFollowMax replaces the current one on each pass, so the
			// last returned map is the one stored.
			maxMap = TaskUtils.addTaskFollowMax(maxMap, msg);
		}
		
		tc.setTaskFollowMaxMap(maxMap);
	}

	public ArrayList<TaskBranch> parseBranches(HashMap<String, Task> lastTaskMap, JSONObject t, HashMap<String, String> localTextMap, String lang, String taskId) {
		ArrayList<TaskBranch> branches = null;
		
		TaskTextHelper taskTextHelper = TaskTextHelper.getInstance();
		
		String str = t.optString("task_content");
		JSONObject json = null;
		try {
			json = new JSONObject(str);
		} catch (JSONException e) {
			Logger.logError(e);
		}
		
		if (json == null) {
			return null;
		}
		
		str = json.optString("todo");
		
		json = null;
		try {
			json = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (json == null) {
			return null;
		}
		
		ArrayList<String> keys = TaskUtils.getJsonKeys(json);
		
		// A null key list gives null. An empty one gives an empty list.
		if (keys == null) {
			return null;
		}
		
		branches = new ArrayList<TaskBranch>(keys.size());
		
		for (String key : keys) {
			str = json.optString(key);
			
			JSONObject json_branch = null;
			try {
				json_branch = new JSONObject(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if (json_branch == null) {
				continue;
			}
			
			TaskBranch branch = new TaskBranch();
			
			String rule = json_branch.optString("rule");
			// Rule, action name, detail texts, rewards name, describe title and verification get
			// placeholder replacement. The image and URL fields further down do not.
			rule = taskTextHelper.replacePlaceholders(localTextMap, rule, lang);
			branch.setRule(rule);
			
			String actionName = json_branch.optString("action_name");
			actionName = taskTextHelper.replacePlaceholders(localTextMap, actionName, lang);
			branch.setActionName(actionName);
			
			String detailCopy = json_branch.optString("detail_copy");
			detailCopy = taskTextHelper.replacePlaceholders(localTextMap, detailCopy, lang);
			branch.setDetailCopy(detailCopy);
			
			String detailDescribe = json_branch.optString("detail_describe");
			detailDescribe = taskTextHelper.replacePlaceholders(localTextMap, detailDescribe, lang);
			branch.setDetailDescribe(detailDescribe);
			
			String rewardsName = json_branch.optString("rewards_name");
			rewardsName = taskTextHelper.replacePlaceholders(localTextMap, rewardsName, lang);
			branch.setRewardsName(rewardsName);
			
			String detailDescribeTitle = json_branch.optString("detail_describe_title");
			detailDescribeTitle = taskTextHelper.replacePlaceholders(localTextMap, detailDescribeTitle, lang);
			branch.setDetailDescribeTitle(detailDescribeTitle);
			
			String verification = json_branch.optString("verification");
			verification = taskTextHelper.replacePlaceholders(localTextMap, verification, lang);
			branch.setVerification(verification);
			
			
			String detail_Guide_img = json_branch.optString("detail_guide_img");
			TaskConfigManager.getInstance().setServerUrl(detail_Guide_img);
			branch.setDetail_Guide_img(detail_Guide_img);
			
			// Each entry of the list goes to TaskConfigManager, but the branch keeps the original
			// unsplit string. putBranchFields later turns that string into a URL with
			// TaskUtils.buildDetailUrl.
			String describeImgs = json_branch.optString("detail_describe_img");
			ArrayList<String> list_describeImgs = TaskUtils.splitToList(describeImgs);
			if (list_describeImgs != null && list_describeImgs.size() > 0) {
				for (String str1 : list_describeImgs) {
					TaskConfigManager.getInstance().setServerUrl(str1);
				}
			}
			
			branch.setDetailDescribeImg(describeImgs);
			
			String rewardsIcon = json_branch.optString("rewards_icon");
			TaskConfigManager.getInstance().setServerUrl(rewardsIcon);
			branch.setRewardsIcon(rewardsIcon);
			
			String detail_templet = json_branch.optString("detail_templet");
			branch.setDetailTemplet(detail_templet);
			
			String appstore_weburl = json_branch.optString("appstore_webUrl");
			branch.setAppStoreWebUrl(appstore_weburl);
			
			// Read under the key "exprienceTime", the same key putBranchFields writes.
			long exprienceTime = json_branch.optLong("exprienceTime");
			branch.setExperienceTime(exprienceTime);
			
			int rewardsCount = json_branch.optInt("rewards_count");
			branch.setRewardsCount(rewardsCount);
			
			// The rate defaults to 1.0 when absent. optDouble returns NaN for a non-numeric value,
			// so "abc" also gives 1.0. applyRewardsFallback may still replace it.
			double rewardsRate = 1.0;
			
			if (json_branch.has("rewards_rate")) {
				rewardsRate = json_branch.optDouble("rewards_rate");
				rewardsRate = Double.isNaN(rewardsRate) ? 1.0 : rewardsRate;
			}
			branch.setRewardsRate(rewardsRate);
			
			boolean isShowDetail = optFlag(json_branch, "isShowDetail");
			branch.setShowDetail(isShowDetail);
			
			boolean isShowRule = optFlag(json_branch, "isShowRule");
			branch.setShowRule(isShowRule);
			
			long startTime = json_branch.optLong("startTime");
			branch.setStartTime(startTime);
			
			boolean isVerificationByApp = optFlag(json_branch, "isVerificationByApp");
			branch.setVerificationByApp(isVerificationByApp);
			
			boolean isVerificationByWeb = optFlag(json_branch, "isVerificationByWeb");
			branch.setVerificationByWeb(isVerificationByWeb);
			
			// Only the keys "0", "1" and "2" set a branch index. Any other key leaves TaskBranch's
			// own default.
			switch (key) {
			case "0":
				branch.setBranchIndex(BranchIndex.INDEX_ONE);
				break;
			case "1":
				branch.setBranchIndex(BranchIndex.INDEX_TWO);
				break;
			case "2":
				branch.setBranchIndex(BranchIndex.INDEX_THREE);
				break;
			}
			
			// Runs after every field is parsed, so the fallback can overwrite the parsed rewards
			// name, icon, count and rate.
			applyRewardsFallback(lastTaskMap, branch, taskId, taskTextHelper);
			
			branches.add(branch);
		}
		
		// Drops the capacity reserved for keys that were skipped.
		branches.trimToSize();
		
		return branches;
	}
	
	// Rewards come from the previously known task if present, otherwise from the global defaults.
	private void applyRewardsFallback(HashMap<String, Task> lastTaskMap, TaskBranch branch, String taskId, TaskTextHelper taskTextHelper) {
		
		String lastTaskRewardsName = null;
		int lastTaskRewardsCount = branch.getRewardsCount();
		String lastTaskRewardsIcon = null;
		double lastTaskRewardsRate = 0;
		
		boolean lastTaskContained = false;
		
		// A previous task counts only if it is in the map under this id and has a first branch.
		// Otherwise the global defaults from TaskDefaults are used.
		if (lastTaskMap != null && lastTaskMap.size() > 0 && lastTaskMap.containsKey(taskId)) {
			Task lastTask = lastTaskMap.get(taskId);
			TaskBranch lastTaskBranch = TaskUtils.getFirstBranch(lastTask);
			if (lastTaskBranch != null) {
				lastTaskContained = true;
				lastTaskRewardsName = lastTaskBranch.getRewardsName();
				lastTaskRewardsCount = lastTaskBranch.getRewardsCount();
				lastTaskRewardsIcon = lastTaskBranch.getRewardsIcon();
				lastTaskRewardsRate = lastTaskBranch.getRewardsRate();
			}
		}
		
		if (!lastTaskContained) {
			lastTaskRewardsName = TaskDefaults.defaultRewardsName;
			lastTaskRewardsCount = TaskDefaults.defaultRewardsCount;
			lastTaskRewardsIcon = TaskDefaults.defaultRewardsIcon;
			lastTaskRewardsRate = TaskDefaults.defaultRewardsRate;
		}
		
		// An empty fallback name or icon keeps the parsed value. The count and rate are replaced
		// only by positive fallback values.
		if (!TextUtils.isEmpty(lastTaskRewardsName)) {
			branch.setRewardsName(lastTaskRewardsName);
		}
		
		if (!TextUtils.isEmpty(lastTaskRewardsIcon)) {
			branch.setRewardsIcon(lastTaskRewardsIcon);
			TaskConfigManager.getInstance().setServerUrl(lastTaskRewardsIcon);
		}
		
		if (lastTaskRewardsCount > 0) {
			branch.setRewardsCount(lastTaskRewardsCount);
		}
		
		// Reached only when no positive count exists from either source. For example, parsed 0
		// with fallback 0 gets the default rewards name, while parsed 5 with fallback 0 keeps 5
		// and its name.
		if (branch.getRewardsCount() <= 0 && lastTaskRewardsCount <= 0) {
			branch.setRewardsName(taskTextHelper.getDefaultRewardsName());
		}
		
		if (lastTaskRewardsRate > 0) {
			branch.setRewardsRate(lastTaskRewardsRate);
		}
	}
	
	/**
	 * A null task gives an empty object. The helpers fill the same object in order, so a later key
	 * overwrites an earlier one with the same name, such as "id" from putFlags. putOpt skips null
	 * values, so a null field leaves its key absent.
	 */
	public JSONObject toJson(Task task, TaskConfig taskConfig) {
		JSONObject json = new JSONObject();
		
		if (task == null) {
			return json;
		}
		
		putBaseFields(task, json);
		
		putFlags(task, json);
		
		putContent(task, json);
		
		putBranchFields(task, json, taskConfig);
		
		return json;
	}
	
	private void putBaseFields(Task task, JSONObject json) {
		
		TaskTextHelper taskTextHelper = TaskTextHelper.getInstance();
		
		TaskUtils.putBasicFields(task, json);
		
		try {
			// earnRewards uses putOpt and is skipped when null. The two tip texts use put.
			json.putOpt("earnRewards", taskTextHelper.getEarnRewards());
			json.put("TaskDescTips", taskTextHelper.getTaskDescTips());
			json.put("TaskPicDescTips", taskTextHelper.getTaskPicDescTips());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void putFlags(Task task, JSONObject json) {
		try {
			
			json.putOpt("id", task.getId());
			// Flags are written as JSON booleans. The marketing time and the show location type,
			// written as "enterType", go through TaskUtils.encodeText.
			json.putOpt("isTopTask", task.isTopTask());
			json.putOpt("isPerfectTask", task.isPerfectTask());
			json.putOpt("isHolidaySale", task.isHolidaySale());
			json.putOpt("marketingTime", TaskUtils.encodeText(task.getMarketingTime()));
			json.putOpt("enterType", TaskUtils.encodeText(task.getShowLocationType()));
			json.putOpt("isButtonStart", task.isButtonStart());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Without content, no content keys are written. Images go through encodeImage and texts
	 * through encodeText, under the keys parseContent reads, but only some of those fields are
	 * written back. uri, browser, the store URI and name, and the styles are left out.
	 */
	private void putContent(Task task, JSONObject json) {
		TaskContent taskContent = task.getTaskContent();
		
		if (taskContent == null) {
			return;
		}
		
		String icon = taskContent.getIcon();
		icon = TaskUtils.encodeImage(icon);
		
		try {
			json.putOpt("icon", icon);
			
			icon = taskContent.getTargetIcon();
			icon = TaskUtils.encodeImage(icon);
			json.putOpt("target_icon", icon);
			
			icon = taskContent.getIconTips();
			icon = TaskUtils.encodeImage(icon);
			json.putOpt("icon_tips", icon);
			
			icon = taskContent.getPromoteImg();
			icon = TaskUtils.encodeImage(icon);
			json.putOpt("promote_img", icon);
			
			icon = taskContent.getSdkIntersPortraitImg();
			icon = TaskUtils.encodeImage(icon);
			json.putOpt("sdk_inter_portrait_img", icon);
			
			icon = taskContent.getSdkIntersLandscapeImg();
			icon = TaskUtils.encodeImage(icon);
			json.putOpt("sdk_inter_landscape_img", icon);
			
			icon = taskContent.getSdkIntersPhotosTextImg();
			icon = TaskUtils.encodeImage(icon);
			json.putOpt("sdk_inter_square_img", icon);
			
			icon = taskContent.getSdkNativePromoteImg();
			icon = TaskUtils.encodeImage(icon);
			json.putOpt("sdk_native_promote_img", icon);
			
			String text = taskContent.getPromote();
			text = TaskUtils.encodeText(text);
			json.putOpt("promote", text);
			
			text = taskContent.getPromoteVideo();
			text = TaskUtils.encodeText(text);
			json.putOpt("promote_video", text);
			
			text = taskContent.getsDesc();
			text = TaskUtils.encodeText(text);
			json.putOpt("sdesc", text);
			
			text = taskContent.getTitle();
			text = TaskUtils.encodeText(text);
			json.putOpt("title", text);
			
			text = taskContent.getTaskType();
			text = TaskUtils.encodeText(text);
			json.putOpt("tasktype", text);
			
			text = taskContent.getTargetFeature();
			text = TaskUtils.encodeText(text);
			json.putOpt("target_feature", text);
			
			text = taskContent.getTargetPkgName();
			text = TaskUtils.encodeText(text);
			json.putOpt("target_pkgname", text);
			
			text = taskContent.getTargetId();
			text = TaskUtils.encodeText(text);
			json.putOpt("target_id", text);
			
			text = taskContent.getWebUrl();
			text = TaskUtils.encodeText(text);
			json.putOpt("webUrl", text);
			
			text = taskContent.getAppStore();
			text = TaskUtils.encodeText(text);
			json.putOpt("appstore", text);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the first branch is written. A failure partway through leaves the keys already put in
	 * the object.
	 */
	private void putBranchFields(Task task, JSONObject json, TaskConfig taskConfig) {
		TaskBranch branch = TaskUtils.getFirstBranch(task);
		if (branch == null) {
			return;
		}
		try {
			String str = branch.getRewardsIcon();
			str = TaskUtils.encodeImage(str);
			json.putOpt("rewards_icon", str);
			
			str = branch.getDetail_Guide_img();
			str = TaskUtils.encodeImage(str);
			json.putOpt("detail_guide_img", str);
			
			str = branch.getDetailDescribeImg();
			// The describe-image list string is turned into one URL by buildDetailUrl rather than
			// encodeImage, and that URL is logged.
			str = TaskUtils.buildDetailUrl(str);
			Logger.log("task detail url:" + str);
			json.putOpt("detail_describe_img", str);
			
			str = branch.getActionName();
			str = TaskUtils.encodeText(str);
			json.putOpt("action_name", str);
			
			str = branch.getRule();
			str = TaskUtils.encodeText(str);
			json.putOpt("rule", str);
			
			long exprienceTime = branch.getExperienceTime();
			json.putOpt("exprienceTime", exprienceTime);
			
			str = branch.getRewardsName();
			str = TaskUtils.encodeText(str);
			json.putOpt("rewards_name", str);

			json.put("isShowRule", branch.isShowRule());
			
			str = branch.getDetailDescribeTitle();
			str = TaskUtils.encodeText(str);
			json.putOpt("detail_describe_title", str);
			
			str = branch.getDetailDescribe();
			str = TaskUtils.encodeText(str);
			json.putOpt("detail_describe", str);

			str = branch.getDetailCopy();
			str = TaskUtils.encodeText(str);
			json.putOpt("detail_copy", str);
			
			// The count written out is derived from the task, the branch and the config, not taken
			// from the branch directly. When it is 0 or less, the rewards_name written above is
			// overwritten with the default rewards name.
			int rewardsCount = TaskUtils.calculateRewardsCount(task, branch, taskConfig);
			
			if (rewardsCount <= 0) {
				json.putOpt("rewards_name", TaskTextHelper.getInstance().getDefaultRewardsName());
			}
			
			json.putOpt("rewards_count", rewardsCount);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores a new template, marked for update, when none is stored, when the stored path is
	 * non-empty and differs, or when the stored version is non-empty and differs. For example,
	 * stored ("a", "1") against config ("a", "2") saves one. Without "adtype_ctrl" the path and
	 * version are null, so a stored non-empty path is replaced by a template with null path and
	 * version.
	 */
	public void parseTemplate(TaskStorage taskStorage, JSONObject json) {
		if (json == null) {
			return;
		}

		JSONObject jsonCtrl = json.optJSONObject("adtype_ctrl");
		
		String path = null;
		String version = null;
		
		if (jsonCtrl != null) {
			path = jsonCtrl.optString("task_page_template_url");
			version = jsonCtrl.optString("task_page_template_version");
		
			if (Logger.isEnabled()) {
				Logger.log("TaskParseManager template version:" + version);
			}
		}
		
		// Values are trimmed before comparison, so surrounding spaces alone do not count as a
		// change.
		if (!TextUtils.isEmpty(path)) {
			path = path.trim();
		}
		
		if (!TextUtils.isEmpty(version)) {
			version = version.trim();
		}
		
		TaskTemplate template = (TaskTemplate) taskStorage
				.getObject("defaultTemplateKey");
		
		if (template == null) {
			saveTemplate(taskStorage, path, version);
		} else {
			String templatePath = template.getTemplatePath();
			
			// An empty stored path skips this check even when the config now has a path. The
			// return stops the version check from saving a second time.
			if (!TextUtils.isEmpty(templatePath) && !templatePath.equals(path)) {
				saveTemplate(taskStorage, path, version);
				return;
			}
			
			String templateVersion = template.getTemplateVersion();
			if (!TextUtils.isEmpty(templateVersion) && !templateVersion.equals(version)) {
				saveTemplate(taskStorage, path, version);
				return;
			}
		}
	}
	
	/**
	 * Replaces whatever is stored under "defaultTemplateKey" and always marks the new template for
	 * update.
	 */
	private void saveTemplate(TaskStorage taskStorage, 
			String templatPath, String templateVersion) {
		TaskTemplate template = new TaskTemplate();
		template.setUpdateTemplate(true);
		template.setTemplatePath(templatPath);
		template.setTemplateVersion(templateVersion);
		taskStorage.putObject("defaultTemplateKey", template);
	}
	

}
