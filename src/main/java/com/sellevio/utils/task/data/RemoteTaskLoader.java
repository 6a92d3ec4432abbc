/*
 * Rebuilds the remote task list from the JSON cached in preferences under last_app_task. The JSON
 * is an array of groups, each with an ad_pubid and a tasks array. Each task object runs through
 * the inherited parseTask, parseExtra, parseSpec and parseRewards steps, and is dropped when its
 * weight is not positive or when parseTask, parseExtra or parseRewards yields null. The result is
 * null, not empty, when nothing is cached, the JSON fails to parse, or no task survives.
 */
package com.sellevio.utils.task.data;

import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskBranch;
import com.sellevio.utils.task.model.TaskContent;
import com.sellevio.utils.task.model.TaskSpec;
import com.sellevio.utils.task.manager.LanguageManager;
import com.sellevio.utils.task.manager.TaskTypeMapper;
import com.sellevio.utils.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程任务数据加载器实现类
 */
public class RemoteTaskLoader extends TaskParser {

	/**
	 * 从本地缓存加载上次的远程任务列表
	 */
	public ArrayList<Task> loadLastTasks() {
		ArrayList<Task> list = null;
		if (null != AppInitializer.prefs) {
			String jsonData = AppInitializer.prefs.getString("last_app_task");
			if (!TextUtils.isEmpty(jsonData)) {
				// Marked as soon as cached data exists, before parsing, so it happens even if
				// every task is later rejected.
				TaskTypeMapper.getInstance().markNativeTaskEntered();
				// The map is only handed on to parseRewards, where it drives the special
				// reward-amount handling.
				HashMap<String, Task> taskMap = TaskUtils.buildTaskMap(TaskDataManager
						.getInstance().getSpecifyRewardsTasks());
				list = parseTasks(taskMap, jsonData);
			}
		}
		return list;
	}

	/**
	 * 解析任务列表
	 * 
	 * @param taskMap
	 *            特殊要处理的奖励金额任务
	 * @param jsonData
	 *            远程任务数据
	 */
	private ArrayList<Task> parseTasks(HashMap<String, Task> taskMap,
			String jsonData) {
		JSONArray advRewards = null;
		try {
			// Malformed JSON is logged and leaves advRewards null, which makes the method return
			// null.
			advRewards = new JSONArray(jsonData);
		} catch (JSONException e1) {
			Logger.error(e1);
		}
		ArrayList<Task> list = null;
		if (advRewards == null)
			return list;
		JSONArray tasks;
		JSONObject task = null;
		Task taskBean = null;
		TaskContent taskContentBean = null;// 任务的描述信息
		TaskSpec taskSpecBean = null;// 任务的规则信息
		ArrayList<TaskBranch> advRewardBranchsBean = null;// 分支渠道集合
		JSONObject taskAdv = null;
		String adv = null;
		// len2 is set again for each group, because groups can hold different numbers of tasks.
		int len1 = advRewards.length(), len2;
		if (len1 <= 0)
			return list;
		// The player's language, looked up once for every task's texts.
		String browser = java.util.Locale.getDefault().getLanguage();
		HashMap<String, String> lang = null;
		String strLanguage;
		for (int i = 0; i < len1; i++) {
			taskAdv = advRewards.optJSONObject(i);
			if (null == taskAdv)
				continue;
			tasks = taskAdv.optJSONArray("tasks");
			// optString yields an empty string when ad_pubid is missing, and every task in the
			// group gets this value.
			adv = taskAdv.optString("ad_pubid");
			if (null == tasks)
				continue;
			len2 = tasks.length();
			for (int j = 0; j < len2; j++) {
				task = tasks.optJSONObject(j);
				if (null == task)
					continue;
				// Each task picks its own language map from its lang_str, so tasks in one group
				// can use different text tables.
				strLanguage = task.optString("lang_str");
				lang = LanguageManager.getInstance().getLanguageMap(
						strLanguage);

				taskBean = parseTask(task);
				if (null == taskBean)
					continue;
				// 权重为零或负数不加入java中维护
				if (taskBean.getWeight() <= 0)
					continue;
				// The publisher id is set only after the weight check, so rejected tasks are never
				// stamped.
				taskBean.setAdPubId(adv);

				taskContentBean = parseExtra(task, lang, browser);
				if (null == taskContentBean)
					continue;

				// A null spec is not checked and is stored on the task unchanged.
				taskSpecBean = parseSpec(task);

				advRewardBranchsBean = parseRewards(taskMap, task, lang,
						browser, taskBean.getId());
				if (null == advRewardBranchsBean)
					continue;
				// Share tasks are adjusted here, before their branches are attached to the
				// content.
				applyShareBonus(taskContentBean, advRewardBranchsBean);
				taskContentBean.setTaskBranch(advRewardBranchsBean);
				taskBean.setTaskContentBean(taskContentBean);
				taskBean.setTaskTacticsBean(taskSpecBean);

				if (null == list) {
					// The list is created lazily, sized by the group count times the current
					// group's task count; for example, 3 groups with 4 tasks in the first group
					// reserve 12 slots.
					list = new ArrayList<Task>(len1 * len2);
				}
				list.add(taskBean);
				if (Logger.isDebugEnabled()) {
					Logger.debug("remoteTask,taskId:" + taskBean.getId()
							+ " weight:" + taskBean.getWeight() + " taskType:"
							+ taskContentBean.getTaskType());
				}
			}

			// Trimming happens after every group, so the capacity is cut down to the current size
			// before the next group adds to it.
			if (list != null && list.size() > 0) {
				list.trimToSize();
			}
		}

		return list;
	}

	private void applyShareBonus(TaskContent taskContentBean,
			ArrayList<TaskBranch> advRewardBranchsBean) {
		if (taskContentBean != null) {
			if ("share".equals(taskContentBean.getTaskType())) {
				if (advRewardBranchsBean != null
						&& advRewardBranchsBean.size() > 0) {
					for (TaskBranch taskBranch : advRewardBranchsBean) {
						// Each branch of a share task gets the same fixed experience time of 10,
						// replacing whatever parseRewards set.
						taskBranch.setExperienceTime(10L);
					}
				}
			}
		}
	}

}
