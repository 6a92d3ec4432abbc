/*
 * Singleton that turns task-wall user actions into tracking events for DataAgent. Each public
 * report method fixes an event type and a page code. Task events go through reportTaskEvent, which
 * reads the entry type, id, ad publisher id, task type and target from the task. Every path ends
 * in sendTrackEvent, which maps entry and task types to codes, falls back to the configured ad
 * source when the publisher id is empty, logs, and sends. reportDetail also records the task's
 * entry and show-location types in shared TaskConfig fields.
 */
package com.sellevio.utils.task.data;

import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.data.DataAgent;
import com.sellevio.utils.plugin.Config;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskBranch;
import com.sellevio.utils.task.model.TaskContent;
import com.sellevio.utils.task.manager.TaskTypeMapper;
import com.sellevio.utils.task.util.TaskConfig;
import com.sellevio.utils.task.util.TaskUtils;

import java.util.ArrayList;

/**
 * 任务数据追踪
 */
public class TaskTracker {

	/**
	 * Created eagerly; the private constructor makes this the only instance.
	 */
	private static final TaskTracker INSTANCE = new TaskTracker();

	private TaskTracker() {
	}

	public static TaskTracker getInstance() {
		return INSTANCE;
	}

	// --------------------- 上报用户的行为---Task统计
	// --------------------------------------------

	/**
	 * 任务列表展示计数
	 */
	public void reportTaskList(ArrayList<Task> listTask) {
		if (null == listTask)
			return;

		String enterType = TaskConfig.listEnterType;// 入口来源是任务墙配置
		String eventType = "1";
		String page = "1";// 任务列表页面
		String taskType = null;// 任务类型
		String adPubId = null;
		String countNodeListShow = "list_show";// 列表的展示

		String taskId = null;
		// One event is sent per task, with the task id as the target and no task type; a single
		// list_show summary event follows.
		for (Task taskBean : listTask) {
			taskId = taskBean.getId();
			// After the loop adPubId still holds the last task's value, so the summary event
			// carries it. With an empty list it stays null, and sendTrackEvent substitutes the
			// configured ad source.
			adPubId = taskBean.getAdPubId();
			sendTrackEvent(enterType, eventType, page, taskId, null, taskType,
					adPubId, "taskList", taskId);
		}

		sendTrackEvent(enterType, eventType, page, countNodeListShow, null,
				taskType, adPubId, "taskList", countNodeListShow);
	}

	/**
	 * 关闭任务列表计数
	 */
	public void reportListClose() {
		String enterType = TaskConfig.listCloseType;// 列表关闭
		String eventType = "14";// 关闭按钮
		String page = "0";// 主页面
		String adPubId = null;
		String countNodeClose = "list_close";// 关闭计数点

		// The list-enter type is sent as the entry type, while the list-close type travels in the
		// task type slot and is mapped as a task type code.
		sendTrackEvent(TaskConfig.listEnterType, eventType, page,
				countNodeClose, null, enterType, adPubId, "taskListClose",
				countNodeClose);
	}

	/**
	 * 游戏事件窗口和通知栏窗口的展示
	 * 
	 * @param winStyle
	 */
	public void reportEnterShow(String winStyle) {
		// The event type comes from the window style's pre-code, and no entry type is sent.
		String eventType = TaskTypeMapper.getInstance().getPreCode(winStyle);
		String page = "0";// 主页面
		String taskType = null;// 任务类型
		String adPubId = null;
		String countNodeClose = "enter_show";// 展开计数点

		sendTrackEvent(null, eventType, page,
				countNodeClose, null, taskType, adPubId, "gameWindowEvent",
				countNodeClose);
	}

	/***
	 * 展示事件的计数
	 * 
	 * @param taskBean
	 */
	public void reportShow(Task taskBean, String extra) {
		String eventType = "1";// 行为类型一致为1
		String page = "4";// 展示计数点
		// params reaches only the debug log, as clickSource; it is not part of the tracked event.
		String params = "show " + extra;

		reportTaskEvent(taskBean, eventType, page, params);
	}

	/***
	 * close事件的计数
	 * 
	 * @param taskBean
	 */
	public void reportClose(Task taskBean, String extra) {
		String eventType = "14";// 行为类型一致为14
		String page = "0";// 关闭计数点用主页面0
		String params = "close " + extra;

		reportTaskEvent(taskBean, eventType, page, params);
	}

	/***
	 * 点击详情页事件的计数
	 * 
	 * @param taskBean
	 */
	public void reportDetail(Task taskBean) {

		String eventType = null;// 行为类型
		String page = null;// 当前页面
		String params = null;
		TaskBranch reward = TaskUtils.getTaskBranch(taskBean);
		// A task without a branch produces no event at all.
		if (reward != null) {
			String detailCopy = reward.getDetailCopy();
			if (!TextUtils.isEmpty(detailCopy)) {
				page = "3";// copy页面
				params = " copy page";
				// These shared fields keep the entry context of the last copy-page visit for code
				// that reads TaskConfig later.
				TaskConfig.lastEnterType = taskBean.getEnterType();
				TaskConfig.lastShowLocationType = taskBean.getShowLocationType();
				eventType = "11";// (详情页)点击copy数据
			} else {
				eventType = "2";
				page = "2";// 详情页
				params = " detail page";
			}

			reportTaskEvent(taskBean, eventType, page, params);
		}
	}

	/***
	 * 复制数据事件的计数
	 * 
	 * @param taskBean
	 */
	public void reportCopy(Task taskBean) {
		String eventType = "4";
		String page = "3";
		String params = "copy data";
		reportTaskEvent(taskBean, eventType, page, params);
	}

	/***
	 * 开始任务事件的计数
	 * 
	 * @param taskBean
	 */
	public void reportStart(Task taskBean) {
		String eventType = "3";// 行为类型一致为3
		String page = "0";// 主页面
		String params = "start";

		reportTaskEvent(taskBean, eventType, page, params);
	}

	/***
	 * 安装应用事件的计数
	 * 
	 * @param taskBean
	 */
	public void reportInstall(Task taskBean) {
		String eventType = "5";// 行为类型一致为5
		String page = "0";// 主页面
		String params = "install";

		reportTaskEvent(taskBean, eventType, page, params);
	}

	/***
	 * 运行应用计数
	 * 
	 * @param taskBean
	 */
	public void reportRunning(Task taskBean) {
		String eventType = "6";// 行为类型一致为6
		String page = "0";// 主页面
		String params = "running";
		reportTaskEvent(taskBean, eventType, page, params);
	}

	/**
	 * 任务完成计数
	 * 
	 * @param taskBean
	 */
	public void reportComplete(Task taskBean) {
		String eventType = "9";// 行为类型一致为9
		String page = "0";// 主页面
		String params = "complete";

		reportTaskEvent(taskBean, eventType, page, params);
	}

	/**
	 * 领取奖励积分计数
	 * 
	 * @param taskBean
	 */
	public void reportRewards(Task taskBean) {
		String eventType = "10";// 行为类型一致为10
		String page = "0";// 主页面
		String params = "rewards";

		reportTaskEvent(taskBean, eventType, page, params);
	}

	/**
	 * 点击打开目标的计数
	 * 
	 * @param taskBean
	 */
	public void reportOpenTarget(Task taskBean) {
		String eventType = "8";// 行为类型一致为8
		String page = "0";// 主页面
		String params = "openTarget";

		reportTaskEvent(taskBean, eventType, page, params);
	}

	/**
	 * 打开webview的计数
	 * 
	 * @param taskBean
	 */
	public void reportOpenWeb(Task taskBean) {
		String eventType = "7";// 行为类型一致为7
		String page = "0";// 主页面
		String params = "openWeb";

		reportTaskEvent(taskBean, eventType, page, params);
	}

	/**
	 * 打开内置浏览器的计数
	 * 
	 * @param taskBean
	 */
	public void reportOpenBrowser(Task taskBean) {
		String eventType = "12";// 行为类型一致为12
		String page = "0";// 主页面
		String params = "openBrowser";

		reportTaskEvent(taskBean, eventType, page, params);
	}

	/**
	 * 打开外部浏览器的计数
	 * 
	 * @param taskBean
	 */
	public void reportOpenSystemBrowser(Task taskBean) {
		String eventType = "13";// 行为类型一致为13
		String page = "0";// 主页面
		String params = "openSystemBrowser";

		reportTaskEvent(taskBean, eventType, page, params);
	}

	private void reportTaskEvent(Task taskBean, String eventType, String page,
			String params) {
		// With a null task every field stays null, and an event carrying only the event and page
		// codes is still sent.
		String enterType = null;
		String taskId = null;
		String targetId = null;
		String adPubId = null;
		String taskType = null;
		if (null != taskBean) {
			enterType = taskBean.getEnterType();// 来源入口
			taskId = taskBean.getId();// id
			adPubId = taskBean.getAdPubId();

			TaskContent taskContentBean = taskBean.getTaskContent();
			if (null != taskContentBean) {
				taskType = taskContentBean.getTaskType();
				targetId = TaskTypeMapper.getInstance().getTargetValue(taskBean,
						taskContentBean, taskType);
			}
		}

		// The task id fills the targetId slot and the mapped target value fills the extra slot.
		sendTrackEvent(enterType, eventType, page, taskId, targetId, taskType,
				adPubId, params, taskId);
	}

	/**
	 * 发送任务的统计，adPubId为空时使用默认广告来源
	 */
	private void sendTrackEvent(String enterType, String eventType,
			String page, String targetId, String extra, String taskType,
			String adPubId, String clickSource, String countNode) {

		// The raw type names are turned into codes only here, so callers always pass names rather
		// than codes.
		taskType = TaskTypeMapper.getInstance().getTaskTypeCode(taskType);
		enterType = TaskTypeMapper.getInstance().getTypeCode(enterType);
		adPubId = TextUtils.isEmpty(adPubId) ? Config.adSource : adPubId;

		if (Logger.isDebugEnabled()) {
			// clickSource and countNode are used only in this log line and are never passed to
			// DataAgent.
			Logger.debug("Task_PeiQiPig countNode:" + clickSource + "  enterType:"
					+ enterType + "  eventType:" + eventType + "  page:" + page
					+ "  targetId:" + extra + "  taskType:" + taskType
					+ "  taskId:" + countNode + " adPubId:" + adPubId);
		}

		DataAgent.trackTaskEvent(enterType, eventType, page, targetId, extra,
				taskType, adPubId);
	}
}
