/*
 * Decides whether a closed or completed task moves on to its next branch or is brought back to its
 * first branch, based on the seconds elapsed since the task's recorded close time. advanceBranch
 * steps INDEX_ONE to INDEX_TWO to INDEX_THREE and activates the next branch once that branch's
 * start delay has passed. tryReliveTask restarts a task at INDEX_ONE when its current and next
 * branch match, relives remain and the relive interval has passed. Both paths set the state to
 * ACTIVITY and persist the task through TaskDataManager. A close time later than the device clock
 * is reset to now and saved, so waiting starts over.
 */
package com.sellevio.utils.task.manager;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskBranch;
import com.sellevio.utils.task.model.TaskContent;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.util.BranchIndex;
import com.sellevio.utils.task.util.TaskState;
import com.sellevio.utils.task.util.TaskUtils;

/**
 * 任务分支升级以及任务复活的处理
 */

public class TaskActiveManager {
    /**
     * Eagerly created singleton; the private constructor keeps getInstance the only way to reach
     * it.
     */
    private static final TaskActiveManager instance = new TaskActiveManager();

    private TaskActiveManager() {
    }

    public static TaskActiveManager getInstance() {
        return instance;
    }

    /**
     * 任务升级
     */
    public boolean advanceBranch(Task task, TaskState taskState) {
        // Only CLOSE or COMPLETED tasks can advance, and the result is true only when
        // activateBranch actually switched the task to the next branch.
        boolean actived = false;
        if (TaskState.CLOSE.equals(taskState) || TaskState.COMPLETED.equals(taskState)) {
            //升级子任务
            TaskBranch branch = TaskUtils.getCurrentBranch(task);
            if (branch != null) {
                BranchIndex branchIndex = branch.getBranchIndex();
                BranchIndex nextBranchIndex = getNextBranchIndex(branchIndex);
                // INDEX_THREE maps to itself, so a task already on its last branch never advances.
                // If findBranch finds no such branch, activateBranch receives null and returns
                // false.
                if (!branchIndex.equals(nextBranchIndex)) {
                    TaskBranch nextBranch = TaskUtils.findBranch(task, nextBranchIndex);
                    actived = activateBranch(task, nextBranch, nextBranchIndex);
                }
            }
        }
        return actived;
    }

    private BranchIndex getNextBranchIndex(BranchIndex branchIndex) {
        // INDEX_ONE gives INDEX_TWO and INDEX_TWO gives INDEX_THREE; any other value, including
        // INDEX_THREE, comes back unchanged, which advanceBranch reads as having no next branch.
        switch (branchIndex) {
            case INDEX_ONE:
                branchIndex = BranchIndex.INDEX_TWO;
                break;
            case INDEX_TWO:
                branchIndex = BranchIndex.INDEX_THREE;
                break;
        }

        return branchIndex;
    }

    private boolean activateBranch(Task task, TaskBranch branch, BranchIndex branchIndex) {
        if (branch == null || task == null)
            return false;

        boolean actived = false;
        long closeTime = task.getCloseTaskTime();
        // The branch start time is used as a delay in seconds and compared with the seconds
        // elapsed since the task closed.
        long reliveTime = branch.getStartTime();

        long intervalTime = (System.currentTimeMillis() - closeTime) / 1000;
        if (Logger.isEnabled()) {
            String msg = "startTime:" + reliveTime + " closeTime:" + closeTime + " intervalTime:" + intervalTime + " taskId:" + task.getId();
            Logger.log(msg);
        }

        // Example: the task closed 90,000 ms ago, so intervalTime is 90. A start time of 60
        // activates the branch now, while a start time of 120 leaves the task untouched until a
        // later call.
        if (intervalTime >= reliveTime) {
            TaskContent taskContent = task.getTaskContent();
            task.setTaskState(TaskState.ACTIVITY);
            taskContent.setCurrentTaskBranchIndex(branchIndex);

            //更新任务内容
            TaskDataManager.getInstance().updateTask(task);
            actived = true;

            if (Logger.isEnabled()) {
                String msg = "TaskActiveManager active task next branch, taskId:" + task.getId() + " branchIndex" + branchIndex;
                Logger.log(msg);
            }
        } else if (intervalTime < 0) {
            //本地时间小于closeTime时重置closetime
            task.setCloseTaskTime(System.currentTimeMillis());
            // A negative interval means the device clock is behind the stored close time. Saving
            // the reset time makes later checks measure from now instead of staying negative;
            // nothing is activated on this call.
            TaskDataManager.getInstance().updateTask(task);
        }

        return actived;
    }

    /**
     * @return 成功:true 失败:false
     * 任务复活处理
     */
    public boolean tryReliveTask(Task task, TaskState taskState) {
        // The short-circuit order matters: reliveTask has side effects, so it runs only after the
        // state, branch and relive-count checks all pass. hasReliveLeft returns true when relives
        // are used up, so its negation means one is still available.
        return (TaskState.CLOSE.equals(taskState)
                || TaskState.COMPLETED.equals(taskState))
                && isSameBranch(task)
                && !hasReliveLeft(task)
                && reliveTask(task);
    }

    /**
     * True only when both the current and the next branch exist and share the same BranchIndex. If
     * either branch is null, the result is false.
     */
    private boolean isSameBranch(Task task) {
        boolean isSameBranch = false;
        TaskBranch currentBranch = TaskUtils.getCurrentBranch(task);
        if (currentBranch != null) {
            BranchIndex currentBranchIndex = currentBranch.getBranchIndex();
            TaskBranch nextBranch = TaskUtils.getNextBranch(task);
            if (nextBranch != null) {
                BranchIndex nextBranchIndex = nextBranch.getBranchIndex();
                isSameBranch = currentBranchIndex.equals(nextBranchIndex);
            }
        }

        return isSameBranch;
    }

    private boolean reliveTask(Task task) {
        boolean actived = true;
        int alreadyRelivedCount = task.getAlreadyRelivedCount();
        long closeTime = task.getCloseTaskTime();
        // The seconds are truncated to int for comparison with the int relive interval.
        int intervalTime = (int) ((System.currentTimeMillis() - closeTime) / 1000);
        int reliveIntervalTime = task.getReliveInterval();

        // Logging only; this has no effect on the result.
        if (alreadyRelivedCount >= 1) {
            if (Logger.isEnabled()) {
                String msg = "TaskActiveManager: reliveIntervalTime:" + reliveIntervalTime + ", taskId:" + task.getId();
                Logger.log(msg);
            }
        }

        // Example: with a relive interval of 3600 and a task closed 1800 s ago, the result is
        // false and nothing is saved, unless the interval is negative.
        if (intervalTime < reliveIntervalTime) {
            actived = false;

            //本地时间小于closeTime时重置closetime
            if (intervalTime < 0) {
                task.setCloseTaskTime(System.currentTimeMillis());
                TaskDataManager.getInstance().updateTask(task);
            }
        } else {
            //复活任务
            task.setAlreadyRelivedCount(++alreadyRelivedCount); //将已复活次数设置为已经复活的次数+1
            // The relive count was already incremented on the line above. The task then restarts
            // at INDEX_ONE, so advanceBranch can walk the branch chain again.
            task.setTaskState(TaskState.ACTIVITY);
            TaskContent taskContent = task.getTaskContent();
            taskContent.setCurrentTaskBranchIndex(BranchIndex.INDEX_ONE);

            //更新任务内容
            TaskDataManager.getInstance().updateTask(task);

            if (Logger.isEnabled()) {
                String msg = "TaskActiveManagerrelive task, taskId:" + task.getId();
                Logger.log(msg);
            }

        }

        return actived;
    }

    /**
     * 判断复活次数是否已用完
     */
    private boolean hasReliveLeft(Task task) {
        boolean hasReliveLeft = false;

        // A relive limit of zero or less counts as no relives allowed.
        int reliveTimes = task.getReliveTimes();
        int alreadyReliveCount = task.getAlreadyRelivedCount();

        if (reliveTimes <= 0) {
            hasReliveLeft = true;
        } else {
            if (alreadyReliveCount > reliveTimes) {
                hasReliveLeft = true;
            } else {
                if (Logger.isEnabled()) {
                    String msg = "TaskActiveManager It's reLive already count:"
                            + alreadyReliveCount + " reLiveCount:" + reliveTimes + " taskId:" + task.getId();
                    Logger.log(msg);
                }

                // Example: with a limit of 2, counts 0 and 1 give false, so a relive is allowed;
                // counts of 2 or more give true.
                hasReliveLeft = alreadyReliveCount >= reliveTimes;
            }
        }

        return hasReliveLeft;
    }
}
