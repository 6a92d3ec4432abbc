/*
 * Decides what follows once a task's install step is reported. With no experience time the task is
 * completed at once. On API levels above 23 the task is timestamped, saved and handed back to
 * TaskEventPresenter. On lower levels a polling loop is started instead. The polling state
 * (checkCount, pendingTask, appPackageName) is shared with InstallCheckRunnable, which reads and
 * changes it on each tick and calls reset to stop.
 */
package com.sellevio.utils.task.presenter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskBranch;
import com.sellevio.utils.task.model.TaskContent;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.data.TaskTracker;
import com.sellevio.utils.task.manager.TaskDisplayManager;
import com.sellevio.utils.task.util.TaskUtils;

/**
 * 判断是否已经安装了
 */
public class InstallCheckPresenter {

    private static final InstallCheckPresenter instance = new InstallCheckPresenter();

    /**
     * InstallCheckRunnable compares against the literal 20, not this field, so changing this value
     * alone does not change the cap.
     */
    private final int maxCheckCount = 20;
    int checkCount = maxCheckCount;

    final Handler handler;
    final Runnable checkRunnable;
    Task pendingTask;
    String appPackageName;

    private InstallCheckPresenter() {
        // With no Looper argument, this handler posts to the looper of the thread that first loads
        // this class.
        handler = new Handler();
        checkRunnable = new InstallCheckRunnable(this);
    }

    public static InstallCheckPresenter getInstance() {
        return instance;
    }

    public void startInstallCheck(Task task, String appPkg) {
        TaskTracker.getInstance().reportInstall(task);
        // The saved install task is cleared before any branching, so it is cleared even when the
        // task has no branch.
        TaskDataManager.getInstance().saveInstallTask(null);
        TaskBranch branch = TaskUtils.getBranch(task);
        if (branch == null) {
            return;
        }
        long experienceTime = branch.getExperienceTime();
        if (Logger.isEnabled()) {
            Logger.log("experience time:" + experienceTime);
        }
        // Zero or negative experience time needs no timing, so the task is completed at once
        // unless TaskUtils already reports it as installed.
        if (experienceTime <= 0) {
            if (TaskUtils.isInstalledTask(task)) {
                return;
            }
            TaskDisplayManager.getInstance().completeTask(task);
            return;
        }
        // SDK_INT above 23 means Android 7.0 and up. There the start time is saved with the task
        // so elapsed time can be checked on return, instead of polling.
        if (Build.VERSION.SDK_INT > 23) {
            // 7.0 及以上版本，等回来时再检查体验时间
            if (Logger.isEnabled()) {
                Logger.log("version is 7.0, come back to check experience :" + experienceTime);
            }
            task.setStatisticRunning(false);
            task.setStartTaskTime(System.currentTimeMillis());
            TaskDataManager.getInstance().updateTask(task);
            TaskDataManager.getInstance().saveExecuteTask(task);
            TaskEventPresenter.getInstance().handleTask(task, task.getShowLocationType());
        } else {
            // Setting the count to 0 starts a fresh poll of at most 20 ticks, and the first tick
            // is posted with no delay.
            checkCount = 0;
            this.pendingTask = task;
            this.appPackageName = appPkg;
            TaskDataManager.getInstance().saveExecuteTask(null);
            handler.postDelayed(checkRunnable, 0);
        }
    }

    /**
     * Returns true when either the target package or the configured app store package is
     * installed; the runnable keeps reposting only while this holds.
     */
    boolean isAppAvailable(Context context, Task task) {
        TaskContent content = task.getTaskContent();
        if (TaskUtils.isAppInstalled(context, content.getTargetPkgName())) {
            // 任务推荐的APP已经安装
            return true;
        }
        if (TaskUtils.isAppInstalled(context, content.getAppStore())) {
            // 应用商店的App已经安装，允许继续尝试
            return true;
        }
        return false;
    }

    /**
     * Stops the poll by restoring the cap, dropping the pending task and package name, and
     * removing any queued tick.
     */
    final void reset() {
        checkCount = maxCheckCount;
        if (pendingTask != null) {
            pendingTask = null;
        }
        if (!TextUtils.isEmpty(appPackageName)) {
            appPackageName = null;
        }
        handler.removeCallbacks(checkRunnable);
    }
}
