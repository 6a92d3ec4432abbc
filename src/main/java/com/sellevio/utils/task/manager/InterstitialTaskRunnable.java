/*
 * Runs on the handler that TaskDisplayManager.showInterstitial posts to. It loads the interstitial
 * task, prepares its image, and tags the task with the caller's page and the "sdk_inter" location.
 * It then builds a TaskInterstitial and records it as the manager's current dialog. The dialog is
 * shown only while TaskConfig.dialogShowing is false, and the flag is set before showing, so a
 * second runnable arriving meanwhile does not show its own.
 */
package com.sellevio.utils.task.manager;

import android.app.Activity;

import com.sellevio.utils.task.TaskViewListener;
import com.sellevio.utils.task.actuator.ActuatorFactory;
import com.sellevio.utils.task.actuator.TaskActuator;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.presenter.TaskFacade;
import com.sellevio.utils.task.util.TaskConfig;
import com.sellevio.utils.task.util.TaskUtils;
import com.sellevio.utils.task.view.TaskInterstitial;

class InterstitialTaskRunnable implements Runnable{
    final TaskDisplayManager outer;
    final Activity activity;
    final String page;
    final TaskViewListener listener;

    InterstitialTaskRunnable(TaskDisplayManager manager,Activity activity,String page, TaskViewListener listener){
        this.outer = manager;
        this.activity = activity;
        this.page = page;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The slot loaded is always TaskConfig.interstitialPage. The page argument is only stored
        // on the task, where TaskDisplayManager.onTaskPageChanged later checks it for "home".
        Task task = (Task) TaskFacade.getInstance().loadTask(false, TaskConfig.interstitialPage, "sdk_inter");
        TaskDisplayRules.getInstance().prepareSdkInterstitialImage(activity, task);
        final TaskActuator taskActuator = ActuatorFactory.create(task);
        if (taskActuator != null) {
            task.setInterstitialPage(page);
            task.setShowLocationType("sdk_inter");
            task.setEnterType("sdk_interstitial");
            taskActuator.setTask(task);
            int showType = TaskUtils.getInterstitialTheme(task);
            TaskInterstitial taskInterstitial = new TaskInterstitial(activity, showType, task, taskActuator, listener);
            outer.dialog = taskInterstitial;
            if(!TaskConfig.dialogShowing) {
                TaskConfig.dialogShowing = true;
                taskInterstitial.showTask();
            }
        }
    }
}
