/*
 * Shows task entry points (task list, banner, native view, pop window and interstitial) through
 * one shared singleton, and handles the completion and reward steps that follow. Every display
 * path follows the same pattern: load a task from TaskFacade for a slot, get an actuator from
 * ActuatorFactory, tag the task with entry and location types, then build and show the view. Pop
 * windows and interstitials share the dialog field and the global TaskConfig.dialogShowing flag,
 * so only one is tracked for dismissal at a time. Completion moves a task to COMPLETED and stores
 * it. dispatchRewards later pays out the stored rewards, moves completed tasks to CLOSE and clears
 * both stores.
 */
package com.sellevio.utils.task.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.sellevio.utils.R;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.GdprManager;
import com.sellevio.utils.task.TaskAgent;
import com.sellevio.utils.task.TaskViewListener;
import com.sellevio.utils.task.actuator.ActuatorFactory;
import com.sellevio.utils.task.actuator.TaskActuator;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.data.TaskTracker;
import com.sellevio.utils.task.presenter.TaskEventPresenter;
import com.sellevio.utils.task.presenter.TaskFacade;
import com.sellevio.utils.task.util.TaskConfig;
import com.sellevio.utils.task.util.TaskState;
import com.sellevio.utils.task.util.TaskUtils;
import com.sellevio.utils.task.view.TaskBanner;
import com.sellevio.utils.task.view.TaskInterstitial;
import com.sellevio.utils.task.view.TaskNative;
import com.sellevio.utils.task.view.TaskPopWindow;
import com.sellevio.utils.task.view.TaskShowMsg;
import com.sellevio.utils.task.view.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskDisplayManager{

    private static final TaskDisplayManager instance = new TaskDisplayManager();
    /**
     * The single tracked dialog. It is written by showPopWindow and InterstitialTaskRunnable, and
     * read and cleared by dismissDialog and onTaskPageChanged.
     */
    Dialog dialog;

    private TaskDisplayManager(){

    }

    public static TaskDisplayManager getInstance(){
        return instance;
    }


    public void showTaskList(Activity activity, String taskPage,String taskEnterType) {
        if(Logger.isEnabled()) Logger.log("TaskManager reset markTaskListExecute");
        // Both list flags are reset before the refresh request and the launch, so state left by an
        // earlier list session does not carry over.
        TaskConfig.markTaskListExecute = false;
        TaskConfig.showingTaskList = true;
        if(Logger.isEnabled()) Logger.log("Task_PeiQiPig showTaskList:" + taskPage + " taskEnterType:" + taskEnterType);
        TaskConfig.taskListPage = taskPage;
        TaskConfig.taskEnterType = taskEnterType;
        TaskFacade.getInstance().refreshTasks(true);
        Intent intent = new Intent(activity, WebActivity.class);
        TaskConfig.taskListLoaded = false;
        intent.putExtra("taskListKey", true);
        try {
            activity.startActivity(intent);
        }catch (ActivityNotFoundException e){
            // If no activity can handle the intent, the error is only printed; the flags set above
            // stay as they are.
            e.printStackTrace();
        }
    }

    public View showBanner(Activity activity, int adType, TaskViewListener listener){
        if(activity == null){
            return null;
        }
        Task task = (Task) TaskFacade.getInstance().loadTask(false, TaskConfig.bannerPage, "sdk_banner");
        // Returns null in three cases: no activity, no task for the banner slot, or no actuator
        // for the task. Callers must handle a null view.
        if (task == null) {
            return null;
        }
        TaskActuator taskActuator = ActuatorFactory.create(task);
        if (taskActuator == null) {
            return null;
        }
        task.setEnterType("sdk_banner");
        task.setShowLocationType("sdk_banner");
        taskActuator.setTask(task);
        TaskBanner taskBanner = new TaskBanner(activity, taskActuator, adType, listener);
        taskBanner.showTask();
        return taskBanner;
    }

    public View showNative(Activity activity,TaskViewListener listener){
        if(activity == null){
            return null;
        }
        Task task = (Task) TaskFacade.getInstance().loadTask( false, TaskConfig.nativePage, "sdk_native");
        if (task == null) {
            return null;
        }
        //判断是否大图
        TaskDisplayRules.getInstance().prepareSdkNativeImage(task);

        TaskActuator taskActuator = ActuatorFactory.create(task);

        if (taskActuator == null) {
            return null;
        }
        task.setEnterType("sdk_native");
        task.setShowLocationType("sdk_native");
        taskActuator.setTask(task);
        TaskNative taskNative = new TaskNative(activity, task, taskActuator, listener);
        taskNative.showTask();
        return taskNative;
    }

    public void showPopWindow(Activity activity, String page, String enterType, String showLocation, Task task){
        TaskConfig.popWindowPage = page;
        TaskConfig.popWindowLocation = showLocation;
        Task taskUse;
        // A caller-supplied task is marked as a banner pop window, and its interstitial page is
        // cleared. That clearing keeps scheduleHomeDismiss from treating it as a "home"
        // interstitial.
        if(task == null) {
            taskUse = (Task) TaskFacade.getInstance().loadTask(false, page, showLocation);
        }else{
            taskUse = task;
            taskUse.setBannerPopWindow(true);
            taskUse.setInterstitialPage(null);
        }
        TaskActuator taskActuator = ActuatorFactory.create(taskUse);
        if (taskActuator != null) {
            taskUse.setEnterType(enterType);
            taskUse.setShowLocationType(showLocation);
            taskActuator.setTask(taskUse);
            TaskPopWindow taskPopWindow = new TaskPopWindow(activity, R.style.sellevio_task_full_dialog, taskUse, taskActuator);
            dialog = taskPopWindow;
            // The dialog is recorded even if it is not shown. The flag is set before showTask so a
            // concurrent show sees it as taken.
            if(!TaskConfig.dialogShowing) {
                TaskConfig.dialogShowing = true;
                taskPopWindow.showTask();
            }
        }
    }


    public void showInterstitial(Activity activity,String page, TaskViewListener taskViewListener){
        Handler handler = GdprManager.handler;
        //此处需要在ui线程操作
        if(handler != null){
            // With no handler, nothing is posted and the listener is never called.
            handler.post(new InterstitialTaskRunnable(this, activity, page, taskViewListener));
        }
    }

    /**
     * 完成任务
     */
    public void completeTask(Task task) {

        if(task != null) {
            // Steps run in order: record the task for the reward message, mark it COMPLETED, clear
            // the saved executing task, report statistics, then persist and refresh before
            // notifying listeners.
            TaskShowMsg.showRewardsTask = task;
            task.setTaskState(TaskState.COMPLETED);
            TaskDataManager.getInstance().saveExecuteTask(null);
            reportStatistics(task);
            // reportStatistics reads this flag before it is set here, so the running report
            // depends on its prior value.
            task.setStatisticRunning(true);
            task.setCloseTaskTime(System.currentTimeMillis());
            TaskDataManager.getInstance().addCompleteTask(task);
            TaskDataManager.getInstance().updateTask(task);
            TaskFacade.getInstance().refreshTasks(true);
            String locationType = task.getShowLocationType();
            if(Logger.isEnabled()) Logger.log( " complete task, taskId:" + task.getId() + " locationType:" + locationType);
            TaskEventPresenter.getInstance().onTaskComplete(task, locationType);
        }
    }

    private void reportStatistics(Task task){
        // Running is reported only if the task needs usage statistics, the API level is above 23,
        // no statistic is already running and usage can be tracked. Completion is reported in
        // every case.
        boolean needStatics = TaskUtils.needsUsageStatistics(task) && (Build.VERSION.SDK_INT > 23) && !task.isStatisticRunning() && TaskUtils.canTrackUsage(task);
        if (needStatics) {
            if (Logger.isEnabled()) {
                Logger.log("statistics running");
            }
            TaskTracker.getInstance().reportRunning(task);
        }
        TaskTracker.getInstance().reportComplete(task);
    }

    /**
     * 用户奖励
     */
    public synchronized void dispatchRewards(Activity activity, boolean isGameOver){
        HashMap<String, Integer> rewardsMap = TaskDataManager.getInstance().getRewardsMsg();
        // Rewards are delivered either to rewardsListener or to taskActiveListener, never both.
        // active is true whenever rewardsListener exists, and that blocks the second path. For
        // example, with map {"coins":5,"gems":0}, only "coins" with 5 is delivered.
        if (rewardsMap != null && rewardsMap.size() > 0) {
            boolean active = false;
            if (TaskAgent.rewardsListener != null) {
                active = true;
                notifyRewards(activity,rewardsMap);

            }
            notifyActiveRewards(activity,rewardsMap, active);
        }
        // Must run before clearCompleteTasks, since it reads the completed list that the next line
        // empties.
        closeOpenTasks();
        TaskDataManager.getInstance().clearCompleteTasks();
        TaskDataManager.getInstance().clearRewardsMsg();
    }

    private void notifyRewards(Activity activity,HashMap<String, Integer> rewardsMap){
        for (String key : rewardsMap.keySet()) {
            int rewards = rewardsMap.get(key);
            if (rewards > 0) {
                if(Logger.isEnabled()) Logger.log( "Task_PeiQiPig rewards user:" + rewards + " " + key);
                TaskAgent.rewardsListener.onReward(activity, key, rewards);
            }
        }
    }

    private void notifyActiveRewards(Activity activity,HashMap<String, Integer> rewardsMap, boolean active){
        if (TaskAgent.taskActiveListener != null && !active) {
            for (String key : rewardsMap.keySet()) {
                int rewards = rewardsMap.get(key);
                if (rewards > 0) {
                    if(Logger.isEnabled()) Logger.log( "Task_PeiQiPig rewards user:" + rewards + " " + key);
                    TaskAgent.taskActiveListener.onReward(activity, rewards);
                }
            }
        }
    }

    private void closeOpenTasks(){
        ArrayList<Task> taskArrayList = TaskDataManager.getInstance().getCompleteTasks();
        if (taskArrayList != null && taskArrayList.size() > 0) {
            for (Task task : taskArrayList) {
                // Each completed task is moved to CLOSE, saved, and reported as rewarded.
                task.setTaskState(TaskState.CLOSE);
                TaskDataManager.getInstance().updateTask(task);
                TaskTracker.getInstance().reportRewards(task);
            }
        }
    }

    public void onTaskPageChanged(Task task, boolean pause) {
        if (task != null && dialog != null) {
            // A "home" interstitial schedules a forced dismissal and returns, whether or not the
            // page paused.
            if(scheduleHomeDismiss(task)){
                return;
            }
            if(pause){
                return;
            }
            //close interstitial box
            String locationType = task.getShowLocationType();
            if (!TextUtils.isEmpty(locationType)) {

                // On resume, only dialogs from the current pop window location or the SDK
                // interstitial are closed.
                if(locationType.equals(TaskConfig.popWindowLocation) || "sdk_inter".equals(locationType)) {
                    dismissDialog();
                }
            }
        }
    }

    /**
     * 主页展示时间过长，强制关闭
     */
    private boolean scheduleHomeDismiss(Task task){
        Handler handler = GdprManager.handler;
        boolean retPost = false;
        if (handler != null && "home".equals(task.getInterstitialPage())) {
            // Returns true only when the handler exists and the page is "home".
            // HomeDismissRunnable then runs 8 seconds (8000 ms) later.
            handler.postDelayed(new HomeDismissRunnable(this), 8000L);
            retPost = true;
        }
        return retPost;
    }

    public void dismissDialog() {
        if(dialog != null){
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
            // Recycling comes after dismiss. Clearing the field means a repeat call does nothing.
            if(dialog instanceof TaskPopWindow){
                ((TaskPopWindow)dialog).recycle();
            }
            if(dialog instanceof TaskInterstitial){
                ((TaskInterstitial)dialog).recycle();
            }
            dialog = null;
        }
    }
}
