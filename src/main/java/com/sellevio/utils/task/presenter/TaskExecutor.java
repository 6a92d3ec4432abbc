/*
 * Times a task's experience period and decides whether the task is complete. scheduleTask saves
 * the task as the executing task and posts TaskArrivalRunnable after the branch's experience time
 * in seconds; onArrival then hands the saved task to the actuator for its location.
 * checkAndComplete takes the executing task, checks elapsed time, marks it completed, and in every
 * case cancels the timer and clears the saved task. expireCurrentTask separately reports and
 * clears any saved install task.
 */
package com.sellevio.utils.task.presenter;

import android.os.Handler;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.task.actuator.TaskActuator;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskBranch;
import com.sellevio.utils.task.model.TaskContent;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.data.TaskTracker;
import com.sellevio.utils.task.manager.TaskDisplayManager;
import com.sellevio.utils.task.util.TaskState;
import com.sellevio.utils.task.util.TaskUtils;

/**
 * 任务执行器
 */
public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    /**
     * With no Looper argument, this handler posts to the looper of the thread that first loads
     * TaskExecutor.
     */
    private final Handler handler;
    private final Runnable runnable;

    private TaskExecutor() {
        handler = new Handler();
        runnable = new TaskArrivalRunnable(this);
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    /**
     * 执行任务，到达体验时间后再检查任务
     */
    public void scheduleTask(Task task) {
        // Timed tasks are skipped unless they are install tasks not yet installed.
        // checkAndComplete applies the same rule, so the two checks must change together.
        if (TaskUtils.isTimedTask(task) && (!TaskUtils.isInstallTask(task)
                || TaskUtils.isInstalledTask(task))) {
            return;
        }
        TaskBranch taskBranch = TaskUtils.getBranch(task);
        if (taskBranch == null) {
            return;
        }
        final long experienceTime = taskBranch.getExperienceTime();
        // With no experience time there is nothing to wait for, so the task is completed without
        // being saved or timed.
        if (experienceTime <= 0) {
            TaskDisplayManager.getInstance().completeTask(task);
            return;
        }
        if (Logger.isEnabled()) {
            Logger.log("mark execute task time, experience:" + experienceTime);
        }
        TaskDataManager.getInstance().saveExecuteTask(task);
        // Experience time is in seconds, so 30 becomes a 30000 ms delay. The same runnable object
        // is posted each time, so a second schedule adds another post rather than replacing the
        // first.
        handler.postDelayed(runnable, experienceTime * 1000L);
    }


    /**
     * 检查任务执行是否完成
     */
    public void checkAndComplete(boolean sendCallback) {
        // sendCallback decides only whether the task is marked COMPLETED and stored;
        // TaskDisplayManager.completeTask runs either way once the checks pass.
        try {
            // takeCurrentTask clears the saved executing task, so a repeated call finds nothing
            // and returns.
            Task executeTask = takeCurrentTask();
            if (executeTask == null) {
                return;
            }
            if (TaskUtils.isTimedTask(executeTask)) {
                if (!TaskUtils.isInstallTask(executeTask)) {
                    return;
                }
                if (TaskUtils.isInstalledTask(executeTask)) {
                    return;
                }
            }
            TaskBranch branch = TaskUtils.getBranch(executeTask);
            if (branch == null) {
                return;
            }
            // A task checked too early is not completed, and the finally block still cancels the
            // timer and clears state.
            if (!isExperienceElapsed(executeTask, branch)) {
                // 停留时间不够
                return;
            }
            if (sendCallback) {
                completeTask(executeTask);
            }
            TaskDisplayManager.getInstance().completeTask(executeTask);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            cancelTimer();
        }
    }


    final void onArrival() {
        // The task is read back from storage, so this uses whatever scheduleTask or
        // InstallCheckPresenter saved last.
        Task task = TaskDataManager.getInstance().getExecuteTask();
        if (task == null) {
            return;
        }
        if (Logger.isEnabled()) {
            Logger.log("arrival experience time!");
        }
        String actuatorType = task.getShowLocationType();
        TaskActuator actuator = TaskEventPresenter.getInstance().getActuator(actuatorType);
        if (actuator != null) {
            actuator.setTask(task);
            actuator.checkTask(AppInitializer.application);
        }
    }

    /**
     * 判断是否在停留相应时间内
     */
    private boolean isExperienceElapsed(Task executeTask, TaskBranch branch) {
        boolean checkPassed = true;
        long current = System.currentTimeMillis();
        long startTaskTime = executeTask.getStartTaskTime();
        long experienceTime = branch.getExperienceTime();

        // With no experience time the check passes unless the task is already COMPLETED, so a
        // finished task is not completed twice.
        if (experienceTime <= 0) {
            // 未配置体验时间，已完成的任务不再通过
            if (TaskState.COMPLETED.equals(executeTask.getTaskState())) {
                checkPassed = false;
            }
            return checkPassed;
        }

        // Elapsed whole seconds: a start of 10000 ms and a current time of 45500 ms give 35, which
        // passes an experience time of 30 but not 40.
        long intervalTime = (current - startTaskTime) / 1000;
        if (Logger.isEnabled()) {
            Logger.log("checkTaskExperienceTime, intervalTime:" + intervalTime + " experienceTime:" + experienceTime
                    + " taskId:" + executeTask.getId());
        }
        checkPassed = intervalTime >= experienceTime;
        return checkPassed;
    }

    /**
     * 标记任务完成
     */
    private void completeTask(Task executeTask) {
        // Close time and COMPLETED state are set before both saves, so the task store and the show
        // cache get the same values.
        executeTask.setCloseTaskTime(System.currentTimeMillis());
        executeTask.setTaskState(TaskState.COMPLETED);
        TaskDataManager.getInstance().updateTask(executeTask);
        // 更新下展示缓存
        TaskDataManager.getInstance().updateShowTask(executeTask);
    }

    /**
     * 取当前正在执行的任务
     */
    private Task takeCurrentTask() {
        // Returns the actuator's in-memory task with the saved start time copied onto it, not the
        // saved task itself. It returns null when nothing is saved or the actuator has no task.
        Task executeTask = TaskDataManager.getInstance().getExecuteTask();

        if (executeTask == null) {
            return null;
        }
        if (Logger.isEnabled()) {
            Logger.log("startTaskTime:" + executeTask.getStartTaskTime());
        }
        // The saved task is cleared before the actuator lookup, so it is consumed even when null
        // is returned.
        TaskDataManager.getInstance().saveExecuteTask(null);
        Task task = null;
        String actuatorType = executeTask.getShowLocationType();
        TaskActuator actuator = TaskEventPresenter.getInstance().getActuator(actuatorType);
        if (actuator != null) {
            task = actuator.getTask();
            if (task != null) {
                // 保存的时候存入了Task的开始时间
                task.setStartTaskTime(executeTask.getStartTaskTime());
            }
        }
        if (task != null) {
            copyExperienceTime(executeTask, task);
        }
        return task;
    }

    /**
     * Acts only for content type "share": the saved task's experience time overwrites the actuator
     * task's, so a saved 60 replaces whatever that copy held.
     */
    private void copyExperienceTime(Task from, Task to) {
        if (from == null) {
            return;
        }
        TaskContent fromTaskContent = from.getTaskContent();
        if (fromTaskContent == null) {
            return;
        }
        if (!"share".equals(fromTaskContent.getTaskType())) {
            return;
        }
        TaskBranch toBranch = TaskUtils.getBranch(to);
        TaskBranch fromBranch = TaskUtils.getBranch(from);
        if (fromBranch == null) {
            return;
        }
        long experienceTime = fromBranch.getExperienceTime();
        if (toBranch != null) {
            toBranch.setExperienceTime(experienceTime);
        }
    }

    /**
     * The install is reported only while TaskUtils still treats the task as an install task. In
     * both cases the saved install task is cleared, so it is handled once.
     */
    public void expireCurrentTask() {
        Task installTask = TaskDataManager.getInstance().getInstallTask();
        if (installTask == null) {
            return;
        }
        if (!TaskUtils.isInstallTask(installTask)) {
            TaskDataManager.getInstance().saveInstallTask(null);
            return;
        }
        TaskTracker.getInstance().reportInstall(installTask);
        TaskDataManager.getInstance().saveInstallTask(null);
    }

    /**
     * Removes every queued arrival callback and clears the saved executing task; the finally block
     * in checkAndComplete calls this on each exit.
     */
    private void cancelTimer() {
        handler.removeCallbacks(runnable);
        TaskDataManager.getInstance().saveExecuteTask(null);
    }
}
