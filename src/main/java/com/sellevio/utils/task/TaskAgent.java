/*
 * Static entry point to the task module, with most state kept in static fields of TaskConfig and
 * of this class. initData sets the task folder and starts initialisation once, in the background.
 * The has*Data methods check TaskManager for a task at a location. The show* and get*View methods
 * map an int type to a name and pass it to TaskDisplayManager. The follow-task helpers filter
 * today's list and run one task through ActuatorFactory and TaskFacade. selfOnResume clears the
 * display flags that hasBannerTaskData checks, and then completes and rewards pending tasks.
 */
package com.sellevio.utils.task;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.Config;
import com.sellevio.utils.plugin.GdprManager;
import com.sellevio.utils.plugin.RewardListener;
import com.sellevio.utils.task.actuator.ActuatorFactory;
import com.sellevio.utils.task.actuator.TaskActuator;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.data.TaskTracker;
import com.sellevio.utils.task.manager.TaskDisplayManager;
import com.sellevio.utils.task.manager.TaskManager;
import com.sellevio.utils.task.manager.TaskParser;
import com.sellevio.utils.task.manager.TaskTypeMapper;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.presenter.TaskExecutor;
import com.sellevio.utils.task.presenter.TaskFacade;
import com.sellevio.utils.task.util.TaskConfig;
import com.sellevio.utils.task.util.TaskUtils;
import com.sellevio.utils.task.view.TaskShowMsg;

import java.util.ArrayList;

public class TaskAgent {

    /**
     * Public listeners that onDestroy sets back to null.
     */
    public static RewardsListener rewardsListener;
    public static RewardListener taskActiveListener;
    /**
     * Guards initialisation; nothing in this class resets it to false.
     */
    private static boolean isInit = false;
    /**
     * Public flag; this class only writes it, setting it to false in onDestroy.
     */
    public static boolean outDelay = false;
    /**
     * One-shot flag. showTaskInterstitialView sets it for "home", and the next hasBannerTaskData
     * clears it and returns false.
     */
    private static boolean showHomeInter = false;

    public static void initData(Context context) {
        // the template is saved, unpacked and looked for in one folder
        TaskConfig.templateRootDir = TaskConfig.TASK_DIR = Config.storageDir + "task";
        // Runs on every call, repeated ones included, before the isInit check. It passes null, as
        // onDestroy does.
        TaskDataManager.getInstance().saveShowTaskMap(null);
        // the flag is set on the first call, so only that call starts initialisation
        if (!isInit) {
            isInit = true;
            // Initialisation runs off the calling thread, so tasks may not be loaded yet when
            // initData returns.
            TaskFacade.runInBackground(new InitRunnable());
        }
    }

    /**
     * The task control is refreshed before hasTask so that the answer uses current rules. When
     * there is no task, daily tasks are loaded for later calls, but this call still returns the
     * value found before the load.
     */
    public static boolean hasData(int innertype, boolean isUsedCache, String locationType) {
        TaskParser.getInstance().updateTaskControl();
        boolean value = TaskManager.getInstance().hasTask(innertype, isUsedCache, locationType);
        if (!value) {
            TaskDataManager.getInstance().loadDailyTasks();
        }
        if (Logger.isEnabled()) {
            Logger.log("task hasTask:" + value + " locationType:" + locationType);
        }
        return value;
    }

    public static void showTaskByDialog(Activity activity, int taskType, String locationType) {
        // The tag defaults to "popwindow".
        showTaskByDialog(activity, taskType, locationType, "popwindow");
    }

    public static void showTaskByDialog(Activity activity, int taskType, String locationType, String tag) {
        // The public int type is turned into the type name that TaskDisplayManager works with.
        String currentTaskType = TaskTypeMapper.getInstance().getTaskTypeName(taskType);
        TaskDisplayManager.getInstance().showPopWindow(activity, currentTaskType, locationType, tag, null);
    }

    public static void showTaskList(Activity activity, int taskType, String locationType) {
        String currentTaskType = TaskTypeMapper.getInstance().getTaskTypeName(taskType);
        TaskDisplayManager.getInstance().showTaskList(activity, currentTaskType, locationType);
    }

    public static View getTaskBannerView(int taskType, TaskViewListener taskViewListener) {
        // The activity comes from the static GdprManager.activity, not from the caller, as in the
        // other get*View and showTaskInterstitialView methods.
        Activity activity = GdprManager.activity;
        View v = TaskDisplayManager.getInstance().showBanner(activity, taskType, taskViewListener);
        return v;
    }

    public static View getTaskNativeView(TaskViewListener taskViewListener) {
        Activity activity = GdprManager.activity;
        View v = TaskDisplayManager.getInstance().showNative(activity, taskViewListener);
        return v;
    }

    public static void showTaskInterstitialView(String locationType, TaskViewListener taskViewListener) {
        Activity activity = GdprManager.activity;
        // Only the exact "home" location sets the flag; other locations leave it unchanged.
        if ("home".equals(locationType)) showHomeInter = true;
        TaskDisplayManager.getInstance().showInterstitial(activity, locationType, taskViewListener);
    }

    public static boolean hasBannerTaskData() {
        // The flags are checked in the order written, and the first one that is set makes the
        // result false without a query. Example: after showTaskInterstitialView("home"), the first
        // call returns false and clears showHomeInter. The next call queries only if
        // showingNative, showingDetail and the banner and list flags are all false.
        boolean hasTask = false;
        if (TaskConfig.showingNative) {
            if (Logger.isEnabled()) {
                Logger.log("task hasTask banner false,showing native");
            }
        } else if (TaskConfig.showingDetail) {
            if (Logger.isEnabled()) {
                Logger.log("task hasTask banner false,showIngDetailIng");
            }
        } else if (showHomeInter){
            showHomeInter = false;
            if (Logger.isEnabled()) {
                Logger.log("task hasTask banner false, showing home interstitial");
            }
        } else if (TaskConfig.showingBannerRule) {
            if (Logger.isEnabled()) {
                Logger.log("task hasTask banner false,showing showBannerRule");
            }
        } else if (TaskConfig.executingBannerRule) {
            if (Logger.isEnabled()) {
                Logger.log("task hasTask banner false,executeIng showBannerRule");
            }
        } else if (TaskConfig.showingTaskList) {
            if (Logger.isEnabled()) {
                Logger.log("task hasTask banner false,showTaskListIng");
            }
        } else {
            String nativeTaskType = "sdk_banner";
            // The location name is mapped to its int task type, and the query runs with
            // isUsedCache false, as in the native and interstitial checks.
            int taskType = TaskDataManager.getInstance().getNativeTaskType(nativeTaskType);
            hasTask = hasData(taskType, false, nativeTaskType);
            if (Logger.isEnabled()) {
                Logger.log("task hasTask:" + hasTask + ",locationType " + "banner");
            }
        }

        return hasTask;
    }

    public static boolean hasNativeTaskData() {
        String nativeTaskType = "sdk_native";
        int taskType = TaskDataManager.getInstance().getNativeTaskType(nativeTaskType);
        boolean hasTask = hasData(taskType, false, nativeTaskType);
        if (Logger.isEnabled()) {
            Logger.log("task hasTask:" + hasTask + ",locationType:native");
        }
        return hasTask;
    }

    public static boolean hasInterstitialTaskData() {
        String nativeTaskType = "sdk_inter";
        int taskType = TaskDataManager.getInstance().getNativeTaskType(nativeTaskType);
        boolean hasTask = hasData(taskType, false, nativeTaskType);
        if (Logger.isEnabled()) {
            Logger.log("task hasTask:" + hasTask + ",locationType:interstitial");
        }
        return hasTask;
    }

    /**
     * Today's follow tasks that lead to the feature (e.g. "facebook") and are not done yet.
     */
    private static ArrayList<Task> getFollowTasks(String feature) {
        // Daily tasks are reloaded before reading, so the list reflects the current day.
        TaskDataManager.getInstance().loadDailyTasks();
        ArrayList<Task> today = TaskDataManager.getInstance().getTodayTaskList();
        ArrayList<Task> tasks = new ArrayList<>();
        if (today != null) {
            for (Task task : today) {
                // A task is kept only if it is a follow task, is not complete, and its target
                // feature equals the argument exactly, compared case-sensitively with equals.
                if (TaskUtils.isFollowTask(task) && !TaskUtils.isTaskComplete(task)
                        && TaskUtils.getTargetFeature(task, null).equals(feature)) {
                    tasks.add(task);
                }
            }
        }
        return tasks;
    }

    public static boolean hasFollowTask(String feature) {
        // True when at least one unfinished follow task matches.
        boolean has = !getFollowTasks(feature).isEmpty();
        if (Logger.isEnabled()) {
            Logger.log("task hasTask:" + has + " feature:" + feature);
        }
        return has;
    }

    /**
     * Carries out one follow task of the feature, the index-th when the index is valid, else the
     * first, as a task entered on its own ("oneTask").
     */
    public static void clickFollowTask(Activity activity, String feature, int index) {
        ArrayList<Task> tasks = getFollowTasks(feature);
        if (tasks.isEmpty()) {
            return;
        }
        // An out-of-range index falls back to the first task. Example: with 3 tasks, index 2 picks
        // the third task, while 5 or -1 picks the first.
        Task task = tasks.get(index >= 0 && index < tasks.size() ? index : 0);
        // The actuator class is chosen from the task's type.
        TaskActuator actuator = ActuatorFactory.create(task);
        // Both the location and the enter type are set to "oneTask", and the actuator is stored
        // under that same key before execution.
        task.setShowLocationType("oneTask");
        task.setEnterType("oneTask");
        actuator.setTask(task);
        TaskDataManager.getInstance().putTaskHolder("oneTask", actuator);
        TaskFacade.getInstance().executeTask(activity, actuator, false);
    }

    public static void statisticalWindowEvent(String type) {
        TaskTracker.getInstance().reportEnterShow(type);
    }

    /**
     * The setters below write static TaskConfig values that other classes read.
     */
    public static void setCoinUnit(String coinUnitStr) {
        TaskConfig.coinUnit = coinUnitStr;
    }

    public static void setCoinCurrency(float coinCurrency) {
        TaskConfig.coinCurrency = coinCurrency;
    }

    public static void setOfferNotShowCoins() {
        // This is one-way: nothing in this class sets showOfferCoins back to true.
        TaskConfig.showOfferCoins = false;
    }

    public static void setRewardsIcon(String iconPath) {
        TaskConfig.rewardsIcon = iconPath;
    }

    public static void setRewardsCount(int rewardsCount) {
        TaskConfig.rewardsCount = rewardsCount;
    }

    public static void isOpenRemindDialog(boolean go) {
        TaskConfig.openRemindDialog = go;
    }

    public static void setRewards(String packageName, String name, String type, int taskRewardsCount, float startCount) {
        TaskManager.getInstance().addRewardTask(packageName, name, null, taskRewardsCount, startCount);
    }

    public static void setTaskListHead(String headIconPath, String headTitle, String descriptions) {
        TaskManager.getInstance().setPageStyle(headTitle, null, headIconPath);
    }

    public static void setTaskFinished(String pkg, boolean installed) {
        if (Logger.isEnabled()) {
            Logger.log("complete task:" + pkg);
        }
        // The package name and installed flag are forwarded to TaskManager, which works out which
        // task they affect.
        TaskManager.getInstance().handlePackageEvent(pkg, installed);
    }

    public static void selfOnResume(Activity activity) {
        if (Logger.isEnabled()) {
            Logger.log("Task_PeiQiPig selfOnResume");
        }
        // The reset runs only when Config.counter is exactly 1. The display flags are cleared
        // first, so afterwards hasBannerTaskData no longer stops on them. Then the dialog is
        // dismissed, finished tasks are completed, rewards are dispatched and the current task is
        // expired, in that order.
        if (Config.counter == 1) {
            TaskShowMsg.showRewardsTask = null;
            TaskConfig.executingBannerRule = false;
            TaskConfig.showingDetail = false;
            TaskConfig.showingBannerRule = false;
            TaskConfig.showingTaskList = false;
            TaskDisplayManager.getInstance().dismissDialog();
            TaskExecutor.getInstance().checkAndComplete(false);
            TaskDisplayManager.getInstance().dispatchRewards(activity, false);
            TaskExecutor.getInstance().expireCurrentTask();
        }
    }

    /**
     * Clears listeners, the show-task map and recordTime. isInit is not reset, so a later
     * initData does not start initialisation again.
     */
    public static void onDestroy(Context context) {
        // Logs without the Logger.isEnabled check that the other log calls use.
        Logger.log("task onDestroy");
        if (taskActiveListener != null) taskActiveListener = null;
        outDelay = false;
        if (rewardsListener != null) rewardsListener = null;
        TaskDataManager.getInstance().saveShowTaskMap(null);
        // recordTime returns to 0 for the next session.
        TaskConfig.recordTime = 0L;
    }
}
