/*
 * Holds the rules that decide whether tasks may be shown: a start delay gated by both elapsed time
 * and app usage time, per-location permission checks, and fallbacks for photo-styled SDK images.
 * The image methods run before a view is built from the task. They switch to the "default" style
 * when no URL exists, and otherwise pass an uncached URL to TaskConfigManager.setServerUrl.
 */
package com.sellevio.utils.task.manager;

import android.content.Context;
import android.text.TextUtils;

import com.sellevio.utils.data.DataAgent;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.task.TaskAgent;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskContent;
import com.sellevio.utils.task.data.TaskConfigManager;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.presenter.TaskFacade;
import com.sellevio.utils.task.util.TaskConfig;
import com.sellevio.utils.task.util.TaskUtils;

import java.util.ArrayList;

public class TaskDisplayRules {
    private static final TaskDisplayRules instance = new TaskDisplayRules();

    private TaskDisplayRules(){}

    public static TaskDisplayRules getInstance(){
        return instance;
    }

    public boolean isDelayPassed(){
        // Once the delay has passed, TaskAgent.outDelay makes every later call return true
        // immediately.
        if(TaskAgent.outDelay){
            return true;
        }
        long curTime = System.currentTimeMillis();
        // The first call only records the start time and returns false.
        if(TaskConfig.firstCheckTime <= 0){
            TaskConfig.firstCheckTime = curTime;
            return false;
        }
        com.sellevio.utils.task.model.TaskConfig control = TaskDataManager.getInstance().getControl();
        if(control!= null) {
            long delayTime = control.getTaskDelayTime();
            // Seconds since the first check. For example, a delay of 30 with a call 45 s after the
            // first check gives 45 ≥ 30, so the app usage check decides the result.
            long intervalTime = (curTime - TaskConfig.firstCheckTime) / 1000;
            if(Logger.isEnabled()){
                Logger.log("delayTime:" + delayTime + " intervalTime:" + intervalTime);
            }
            if (intervalTime >= 0) {
                if (intervalTime >= delayTime) {
                    boolean interstitialTimePass = isOfferShowDelayPassed(control);
                    if(interstitialTimePass){
                        TaskAgent.outDelay = true;
                    }
                    return interstitialTimePass;
                }
            } else {
                //clock moved backwards, restart the delay
                TaskConfig.firstCheckTime = curTime;
            }
        }

        // False while the delay is still running. True when no control config exists, so a missing
        // config does not block display.
        return control == null;
    }

    private boolean isOfferShowDelayPassed(com.sellevio.utils.task.model.TaskConfig control){
        long offerShowDelayTime = control.getTaskOfferShowDelay();
        long appTime = DataAgent.getAppUseTime();
        if(Logger.isEnabled()){
            Logger.log("task offerShowDelayTime:" + offerShowDelayTime + " appTime:" + appTime);
        }
        // For example, an offer delay of 60 and app time of 75 gives 15 ≥ 0, which passes.
        return (appTime - offerShowDelayTime >= 0);
    }

    public void prepareSdkInterstitialImage(Context context, Task task){
        if(task != null){
            TaskContent taskContent = task.getTaskContent();
            if(taskContent != null && "photo".equals(taskContent.getSdkInterStyle())){
                // The image URL is chosen by the current orientation. An empty URL falls back to
                // the default style instead of a photo.
                String url = (TaskUtils.isPortrait(context)) ? taskContent.getSdkIntersPortraitImg() : taskContent.getSdkIntersLandscapeImg();
                if(TextUtils.isEmpty(url)){
                    taskContent.setSdkInterStyle("default");
                    return;
                }
                boolean isExists = TaskConfigManager.getInstance().getApiRequest().isCached(url);
                if(!isExists) {
                    TaskConfigManager.getInstance().setServerUrl(url);
                }
            }
        }

    }

    public void prepareSdkNativeImage(Task task){
        if(task != null) {
            TaskContent taskContent = task.getTaskContent();
            if ("photo".equals(taskContent.getSdkNativeStyle())) {
                String url = taskContent.getSdkNativePromoteImg();
                if(TextUtils.isEmpty(url)){
                    taskContent.setSdkNativeStyle("default");
                    return;
                }
                boolean isExists = TaskConfigManager.getInstance().getApiRequest().isCached(url);
                if(!isExists) {
                    TaskConfigManager.getInstance().setServerUrl(url);
                }
            }
        }
    }

    public void loadTaskList() {
        TaskFacade.runInBackground(new TaskLoadCallback(this));
    }

    public boolean isLocationAllowed(Task task, String locationType, boolean force){
        boolean isAllowed = false;
        ArrayList<String> locationList = task.getLocationTypeList();
        if (locationList != null && locationList.size() > 0) {
            // A null or empty list allows any location, and "none" blocks all. A list of only
            // "list" blocks everything unless force is set. Otherwise force allows, or the
            // location must be listed. For example, ["list","sdk_inter"] with "sdk_inter" returns
            // true.
            if(!locationList.contains("none") && (force || (locationList.size() != 1 || !locationList.contains("list")))) {
                if(force){
                    isAllowed = true;
                }else{
                    isAllowed = locationList.contains(locationType);
                }
            }
        }else{
            isAllowed = true;
        }
        return isAllowed;
    }
}
