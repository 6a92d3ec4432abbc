/*
 * Public entry point for the task feature. It saves the task list page's header style, builds and
 * stores reward tasks keyed by id, completes a task when an install event matches, answers whether
 * a placement has a task to show, and reports interstitial pop closes. hasTask tries preloaded
 * tasks first, which needs the template and the delay rule, then falls back to TaskFacade. Reward
 * tasks are kept as one list in TaskDataManager; adding an id that already exists replaces the
 * stored task and extends its branch list.
 */
package com.sellevio.utils.task.manager;

import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;
import com.sellevio.utils.plugin.GdprManager;
import com.sellevio.utils.task.actuator.TaskActuator;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskBranch;
import com.sellevio.utils.task.model.TaskContent;
import com.sellevio.utils.task.data.TaskConfigManager;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.data.TaskTracker;
import com.sellevio.utils.task.presenter.TaskEventPresenter;
import com.sellevio.utils.task.presenter.TaskFacade;
import com.sellevio.utils.task.presenter.TaskPresenterBase;
import com.sellevio.utils.task.util.BranchIndex;
import com.sellevio.utils.task.util.TaskConfig;
import com.sellevio.utils.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskManager extends TaskPresenterBase {
    private static final TaskManager instance = new TaskManager();

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return instance;
    }

    /**
     * 设置页面样式
     */
    public void setPageStyle(String headTitle, String backgroundColor, String backgroundImg) {
        // Readers of the saved header must use these exact keys, including "backgroudimg" and
        // "backgroudColor" as spelled.
        HashMap<String, String> map = new HashMap<>(1);
        //获取广告渠道id
        String ad = Config.adSource;

        // The ad source id is inserted into the image name by appendSuffix at the position of the
        // first "_".
        if (!TextUtils.isEmpty(ad) && !TextUtils.isEmpty(backgroundImg)) {
            //拼接广告渠道id到背景图
            int index = backgroundImg.indexOf("_");
            backgroundImg = TaskUtils.appendSuffix(backgroundImg, "" + ad, index);
        }

        map.put("backgroudimg", backgroundImg);

        // A non-empty background image is also handed to TaskConfigManager as its server URL.
        if (!TextUtils.isEmpty(backgroundImg))
            TaskConfigManager.getInstance().setServerUrl(backgroundImg);

        if (!TextUtils.isEmpty(headTitle)) {
            map.put("headTitle", headTitle);
        } else {
            //不存在,使用默认的标题
            map.put("headTitle", TaskTitleHelper.getInstance().getDefaultTitle());
        }
        if (!TextUtils.isEmpty(backgroundColor)) {
            map.put("backgroudColor", backgroundColor);
        } else {
            // An empty string is stored rather than leaving the key out.
            map.put("backgroudColor", "");
        }

        TaskDataManager.getInstance().saveTaskListHead(map);
    }

    public void addRewardTask(String taskId, String rewardsName, String rewardsIcon, int rewardsCount, float rewardsRate) {
        if (TextUtils.isEmpty(taskId))
            return;


        // A new Task is built on every call and replaces any stored task with the same id.
        Task task = new Task();
        ArrayList<TaskBranch> branchList = new ArrayList<>();
        TaskBranch taskBranch = new TaskBranch();

        ArrayList<Task> rewardTaskList = TaskDataManager.getInstance().getSpecifyRewardsTasks();
        HashMap<String, Task> rewardTaskMap = TaskUtils.buildTaskMap(rewardTaskList);
        // When the id already exists, the stored branch list is reused and resolveBranchList picks
        // the index for the new branch.
        if (rewardTaskMap != null && rewardTaskMap.containsKey(taskId)) {
            //存在的处理
            branchList = resolveBranchList(rewardTaskMap, taskId, taskBranch);
        }

        task.setId(taskId);
        // A new id starts with a single INDEX_ONE branch in a fresh list.
        if (rewardTaskMap == null || !rewardTaskMap.containsKey(taskId)) {
            //不存在则首次显示
            taskBranch.setBranchIndex(BranchIndex.INDEX_ONE);
        }

        setRewardBranch(task, branchList, taskBranch, rewardsName, rewardsIcon, rewardsCount, rewardsRate);
        saveTask(rewardTaskList, task, taskId);
    }

    /**
     * The first stored task with the same id is removed and the new one appended at the end. A
     * null or empty list is replaced with a new list before the task is saved.
     */
    private void saveTask(ArrayList<Task> rewardTaskList, Task task, String taskId) {
        if (rewardTaskList != null && rewardTaskList.size() > 0) {
            for (Task t : rewardTaskList) {
                if (taskId.equals(t.getId())) {
                    rewardTaskList.remove(t);
                    break;
                }
            }
        } else {
            rewardTaskList = new ArrayList<>();
        }

        rewardTaskList.add(task);
        TaskDataManager.getInstance().saveSpecifyRewardsTasks(rewardTaskList);
    }

    private void setRewardBranch(Task task, ArrayList<TaskBranch> branchList, TaskBranch taskBranch, String rewardsName, String rewardsIcon, int rewardsCount, float rewardsRate) {
        taskBranch.setRewardsName(rewardsName);
        taskBranch.setRewardsRate(rewardsRate);
        taskBranch.setRewardsCount(rewardsCount);
        taskBranch.setRewardsIcon(rewardsIcon);

        // The new branch is appended and wrapped in a fresh TaskContent, so other content of any
        // earlier task is not carried over.
        branchList.add(taskBranch);
        TaskContent taskContent = new TaskContent();
        taskContent.setTaskBranch(branchList);
        task.setTaskContentBean(taskContent);
    }

    /**
     * Example: stored branches [INDEX_ONE] give the new branch INDEX_TWO, and [INDEX_ONE,
     * INDEX_TWO] give INDEX_THREE. When both are present, no index is set here.
     */
    private ArrayList<TaskBranch> resolveBranchList(Map<String, Task> rewardTaskMap, String taskId, TaskBranch taskBranch) {
        ArrayList<TaskBranch> branchList = null;
        Task task = rewardTaskMap.get(taskId);
        TaskContent taskContent = task.getTaskContent();
        if (taskContent == null)
            return branchList;

        branchList = taskContent.getTaskBranch();

        if (branchList != null && branchList.size() > 0) {
            List<BranchIndex> indexList = new ArrayList<>();
            for (TaskBranch tb : branchList) {
                indexList.add(tb.getBranchIndex());
            }

            //不包含INDEX_TWO时设置为INDEX_TWO
            if (!indexList.contains(BranchIndex.INDEX_TWO)) {
                taskBranch.setBranchIndex(BranchIndex.INDEX_TWO);
            } else if (!indexList.contains(BranchIndex.INDEX_THREE)) {//已包含INDEX_TWO和INDEX_THREE时设置为INDEX_THREE
                taskBranch.setBranchIndex(BranchIndex.INDEX_THREE);
            }
        } else {
            // An empty stored list is returned as null.
            branchList = null;
        }
        return branchList;
    }

    /**
     * 处理应用安装事件
     *
     * @param pkg         要安装的应用包名
     * @param isInstalled 是否已安装该应用
     */
    public void handlePackageEvent(String pkg, boolean isInstalled) {
        // Only install events with a package name are handled.
        if (TextUtils.isEmpty(pkg) || !isInstalled)
            return;

        if (AppInitializer.application == null)
            return;

        ArrayList<Task> taskList = TaskDataManager.getInstance().getTodayTaskList();
        // The installed package name is used as the task id when searching today's tasks.
        Task task = TaskDataManager.getInstance().findTaskById(taskList, pkg);

        if (TaskUtils.isValidTask(task)) {
            String taskPkg = TaskUtils.getTaskPackage(task);
            // The task is completed and rewards dispatched only when the task's package equals
            // this application's package name.
            if (!TextUtils.isEmpty(taskPkg) &&
                    taskPkg.equals(AppInitializer.application.getPackageName())) {
                TaskDisplayManager.getInstance().completeTask(task);
                TaskDisplayManager.getInstance().dispatchRewards(GdprManager.activity, false);
            }
        }
    }

    /**
     * 判断是否有相应的任务可显示
     *
     * @param pageType     页面类型
     * @param isPreload    是否加载任务列表
     * @param locationType 任务展示位置类型
     * @return true/false
     */
    public boolean hasTask(int pageType, boolean isPreload, String locationType) {
        // The numeric page type is mapped to the task type name used by the loaders.
        String taskType = TaskTypeMapper.getInstance().getTaskTypeName(pageType);

        if (Logger.isEnabled()) {
            String msg = "task hasTask,locationType:" + locationType + " taskType:" + taskType;
            Logger.log(msg);
        }

        // The preload path needs the SDK enabled, checkTask true and the display delay passed, in
        // that order. checkTask may start a config fetch even when the delay later fails.
        if (!TaskUtils.isSdkDisabled() && checkTask(locationType, isPreload, taskType) && TaskDisplayRules.getInstance().isDelayPassed()) {

            if (Logger.isEnabled()) {
                String msg = "task hasTask true, preload task!";
                Logger.log(msg);
            }
            return true;
        }

        //不存在预热任务,则获取即时任务
        return TaskFacade.getInstance().hasTask(isPreload, taskType, locationType);
    }

    /**
     * 检查是否有任务
     *
     * @param locationType 判断插屏,列表页,banner的标识
     * @param isPreload    true:检查任务列表 false:检查单个任务
     * @param taskType     任务类型
     * @return true/false
     */
    private boolean checkTask(String locationType, boolean isPreload, String taskType) {

        // Without a template, an async config fetch is started and false is returned, so hasTask
        // falls back to TaskFacade.
        if (!isTemplateReady()) {
            if (Logger.isEnabled()) {
                Logger.log("task hasTask false,because template not exist");
            }
            TaskConfigManager.getInstance().fetchConfigAsync();
            return false;
        }

        // Preload mode checks the task list; otherwise it checks a single task.
        return isPreload ? hasPendingPreloadTask(locationType, taskType)
                : hasPreloadSingleTask(locationType, taskType);
    }

    private boolean hasPendingPreloadTask(String locationType, String taskType) {
        ArrayList<Task> taskList;
        try {
            // loadTask(true) is expected to return an ArrayList of tasks. Any exception here
            // leaves the list null, and the result is false.
            Object obj = TaskFacade.getInstance().loadTask(true, taskType, locationType);
            if (obj == null) {
                if (Logger.isEnabled()) {
                    String msg = "task hasTask:false, not have preload task! locationType:" + locationType;
                    Logger.log(msg);
                }
                return false;
            }
            taskList = (ArrayList<Task>) obj;
        } catch (Exception e) {
            e.printStackTrace();
            taskList = null;
        }

        // True as soon as any task in the list is not complete.
        if (taskList != null && taskList.size() > 0) {
            for (Task task : taskList) {
                if (!TaskUtils.isTaskComplete(task))
                    return true;
            }
        }

        if (Logger.isEnabled()) {
            String msg = "task hasTask:false, task is all complete! locationType:" + locationType;
            Logger.log(msg);
        }
        return false;
    }

    /**
     * True only when loadTask(false) returns a Task instance; every other outcome, including an
     * exception, returns false.
     */
    private boolean hasPreloadSingleTask(String locationType, String taskType) {
        boolean isPreload = false;
        try {
            //获取预加载单个任务
            Object obj = TaskFacade.getInstance().loadTask(false, taskType, locationType);
            if (obj != null) {
                if (obj instanceof Task) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Logger.isEnabled()) {
            String msg = "task hasTask:false, not have preload task! locationType:" + locationType;
            Logger.log(msg);
        }

        return isPreload;
    }

    /**
     * 插屏弹窗关闭时上报关闭事件
     */
    public void statisticsInterPopClose(String locationType) {
        if (Logger.isEnabled()) {
            String msg = "statisticsIntersPopClose:" + locationType;
            Logger.log(msg);
        }

        // Nothing is reported when the inter pop is already marked closed or no location type is
        // given.
        if (TaskConfig.interPopClosed || TextUtils.isEmpty(locationType)) {
            return;
        }
        // Matches either "sdk_inter" or the configured inter location type, and reports the close
        // for the task held by that placement's actuator.
        if ("sdk_inter".equals(locationType) || locationType.equals(TaskConfig.interLocationType)) {
            TaskActuator intersPopActuator = TaskEventPresenter.getInstance().getActuator(locationType);
            if (intersPopActuator != null) {
                Task task = intersPopActuator.getTask();
                if (task != null) {
                    TaskTracker.getInstance().reportClose(task, locationType);
                }
            }
        }
    }
}
