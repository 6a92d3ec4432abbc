/*
 * Base class for task actuators, holding the task it acts on. executeTask is the shared start path
 * that subclasses call first. It returns true when it handled the task itself, either by running
 * it locally through the cache or by finding it already complete. Otherwise it starts the task and
 * returns false, and the subclass then opens an app or a browser using the helper methods here,
 * which pass the work to TaskActuatorManager. checkTask and commonCheck mark tasks complete when
 * the target app or recorded browser is installed, on API level 23 or lower.
 */
package com.sellevio.utils.task.actuator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskBranch;
import com.sellevio.utils.task.model.TaskContent;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.data.TaskTracker;
import com.sellevio.utils.task.manager.TaskActuatorManager;
import com.sellevio.utils.task.manager.TaskDisplayManager;
import com.sellevio.utils.task.presenter.TaskEventPresenter;
import com.sellevio.utils.task.presenter.TaskExecutor;
import com.sellevio.utils.task.presenter.TaskFacade;
import com.sellevio.utils.task.util.TaskState;
import com.sellevio.utils.task.util.TaskUtils;

import java.io.Serializable;

public abstract class TaskActuator implements Serializable {

    /**
     * Set through setTask after construction. Several helpers check it for null and then return
     * false or do nothing.
     */
    private Task task;
    static final String TAG = "TaskActuator";

    /**
     * True means the task was handled here and the subclass must stop. False means the task was
     * just started and the subclass should open its target.
     */
    public boolean executeTask(Activity appActivity, boolean useCache) {
        boolean result = false;
        Task t = task;
        if (t == null) {
            return result;
        }
        if (Logger.isEnabled()) {
            Logger.log("Task_PeiQiPig executeTask, showLocationType:" + t.getShowLocationType() + " enterType:" + t.getEnterType());
        }

        // Called with true before any step, and with false only on the full start path; the early
        // returns skip the second call.
        TaskActuatorManager.getInstance().handleClosedTask(t, true);

        // When useCache is set and the local run succeeds, the page change is signalled unless the
        // task is a banner pop window.
        if (useCache) {
            TaskDataManager dataManager = TaskDataManager.getInstance();
            boolean executeLocal = executeLocal(appActivity, t, dataManager);
            if (executeLocal) {
                if (!t.isBannerPopWindow()) {
                    TaskDisplayManager.getInstance().onTaskPageChanged(t, false);
                }
                result = true;
                return result;
            }
        }

        // The dialog is dismissed before the completion check and the start.
        TaskDisplayManager.getInstance().dismissDialog();

        boolean isComplete = TaskUtils.isTaskComplete(t);
        // A task that is already complete is not restarted; the list is only refreshed.
        if (isComplete) {
            if (Logger.isEnabled()) {
                Logger.log("TaskActuator task is complete");
            }
            TaskFacade.getInstance().refreshTasks(false);
            result = true;
            return result;
        }

        String locationType = t.getShowLocationType();

        if (Logger.isEnabled()) {
            Logger.log("TaskActuatorstart execute task, locationType:" + locationType);
        }
        // startTask sets RUNNING and schedules the task before saveExecuteTask, so the saved task
        // is already running when the start is announced and reported.
        startTask(t);
        TaskDataManager.getInstance().saveExecuteTask(t);
        TaskEventPresenter.getInstance().onTaskStarted(t, locationType);
        TaskTracker.getInstance().reportStart(t);
        TaskFacade.getInstance().refreshTasks(false);

        TaskActuatorManager.getInstance().handleClosedTask(t, false);

        return result;
    }

    /**
     * A timed task gets a new start time only if it is an install task; an untimed task always
     * gets one. Example: a timed non-install task keeps its earlier start time but still becomes
     * RUNNING.
     */
    private void startTask(Task t) {
        if (t == null) {
            return;
        }
        if (TaskUtils.isTimedTask(t)) {
            if (TaskUtils.isInstallTask(t)) {
                t.setStartTaskTime(System.currentTimeMillis());
            }
        } else {
            t.setStartTaskTime(System.currentTimeMillis());
        }
        t.setTaskState(TaskState.RUNNING);
        TaskDataManager.getInstance().updateTask(t);

        TaskExecutor.getInstance().scheduleTask(t);
    }

    private boolean executeLocal(Activity appActivity, Task t, TaskDataManager dataManager) {
        boolean result = false;
        if (t == null) {
            return result;
        }
        TaskBranch tb = TaskUtils.getTaskBranch(t);
        result = TaskActuatorManager.getInstance().executeTask(appActivity, t, tb, dataManager);
        return result;
    }

    /**
     * Returns false when there is no activity, no PackageManager or no launch intent for the
     * package, or when the start throws ActivityNotFoundException. taskType is only logged.
     */
    boolean executeAppByPkg(Activity appActivity, String pkg, String taskType) {
        boolean result = false;
        if (Logger.isEnabled()) {
            Logger.log("TaskActuator executeAppByPkg taskId:" + task.getId() + " pkg:" + pkg + " taskType:" + taskType);
        }
        if (appActivity != null) {
            PackageManager pm = appActivity.getPackageManager();
            if (pm != null) {
                Intent intent = pm.getLaunchIntentForPackage(pkg);
                if (intent == null) {
                    return result;
                }
                try {
                    appActivity.startActivity(intent);
                    result = true;
                } catch (ActivityNotFoundException e) {
                    Logger.error(e);
                }
            }
        }
        return result;
    }

    boolean executeAppByPkgUri(Activity appActivity, Uri uri, String pkg, String taskType) {
        boolean result = false;
        if (task != null) {
            result = TaskActuatorManager.getInstance().openByPackageUri(appActivity, task, uri, pkg, taskType);
        }
        return result;
    }

    boolean executeAppByComponentName(Activity appActivity, Uri uri, String pkg, String taskType) {
        boolean result = false;
        if (task != null) {
            result = TaskActuatorManager.getInstance().openByComponentName(appActivity, task, uri, pkg, taskType);
        }
        return result;
    }

    /**
     * The subclasses pass their task type ("app" or "follow") as showLocationType. The url comes
     * from the web url, and the browser name comes from the task content.
     */
    boolean executeByBrowser(Activity appActivity, TaskContent taskContent, String showLocationType) {
        boolean result = false;
        if (taskContent == null) {
            return result;
        }
        String bname = taskContent.getBrowser();
        if (Logger.isEnabled()) {
            Logger.log("TaskActuatorbrowser name:" + bname);
        }
        String url = TaskUtils.buildUrl(appActivity, taskContent, taskContent.getWebUrl(), false);
        result = false;
        try {
            Uri uri = Uri.parse(url);
            result = TaskActuatorManager.getInstance().executeByBrowserList(appActivity, task, uri, bname, showLocationType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result) {
            TaskTracker.getInstance().reportOpenBrowser(task);
            return true;
        }
        return false;
    }

    /**
     * Does nothing when no default browser package is found.
     */
    void executeBySystemBrowser(Activity appActivity, TaskContent taskContent, String locationType) {
        if (taskContent == null || task == null) {
            return;
        }
        Uri uri = null;
        String bookUrl = TaskUtils.buildUrl(appActivity, taskContent, taskContent.getWebUrl(), false);
        try {
            uri = Uri.parse(bookUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pkg = TaskUtils.getDefaultBrowserPkg(appActivity);
        if (!TextUtils.isEmpty(pkg)) {
            // The browser package is stored on the task before reporting, so that
            // checkBrowserInstalled can read it later.
            task.setOpenBrowserPkg(pkg);
            TaskTracker.getInstance().reportOpenSystemBrowser(task);
            try {
                TaskActuatorManager.getInstance().openByComponentName(appActivity, task, uri, pkg, locationType);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The task is saved and announced as started again, whether or not the open call
            // threw.
            TaskDataManager.getInstance().saveExecuteTask(task);
            TaskEventPresenter.getInstance().onTaskStarted(task, task.getShowLocationType());
        }
    }

    boolean executeByWebView(Activity appActivity, TaskContent taskContent, String showLocationType) {
        return TaskActuatorManager.getInstance().executeByWebView(appActivity, task, taskContent, showLocationType);
    }

    /**
     * Logs when no task is set, but still returns null.
     */
    public Task getTask() {
        if (task == null) {
            if (Logger.isEnabled()) {
                Logger.log("TaskActuator task is null");
            }
        }
        return task;
    }

    public void setTask(Task t) {
        task = t;
    }

    /**
     * Empty by default; subclasses call it and then add their own checks.
     */
    public void checkTask(Context context) {
    }

    /**
     * True from API level 24 upward; the completion checks skip those versions.
     */
    boolean checkHeightVersion() {
        return Build.VERSION.SDK_INT > 23;
    }

    /**
     * Only install tasks are checked. An installed target app completes the task unless it is
     * already finished.
     */
    void checkTargetApp(Context context) {
        if (context == null) {
            return;
        }
        if (TaskUtils.isInstallTask(task)) {
            String pkg = TaskUtils.getTargetPkg(task);
            boolean installed = TaskUtils.isAppInstalled(context, pkg);
            if (installed && !TaskUtils.isTaskFinished(task)) {
                TaskDisplayManager.getInstance().completeTask(getTask());
            }
        }
    }

    /**
     * Returns true when the browser package recorded on the task is installed, completing the task
     * first if it is not finished. The result false covers both a missing task and a missing
     * browser.
     */
    private boolean checkBrowserInstalled(Context context, Task t) {
        boolean result = false;
        if (t == null) {
            return result;
        }
        String pkgName = t.getOpenBrowserPkg();
        if (Logger.isEnabled()) {
            Logger.log("check browser pkgName:" + pkgName);
        }
        boolean installed = TaskUtils.isAppInstalled(context, pkgName);
        result = false;
        if (installed) {
            boolean isComplete = TaskUtils.isTaskFinished(t);
            if (!isComplete) {
                TaskDisplayManager.getInstance().completeTask(t);
            }
            result = true;
        }
        return result;
    }

    /**
     * The browser is checked before the target app, and a true browser result skips the target app
     * check.
     */
    void commonCheck(Context context) {
        Task t = task;
        if (t == null) {
            return;
        }
        boolean isHeightVersion = checkHeightVersion();
        if (isHeightVersion) {
            return;
        }
        boolean isCompleteBrowser = checkBrowserInstalled(context, t);
        if (isCompleteBrowser) {
            return;
        }
        checkTargetApp(context);
    }
}
