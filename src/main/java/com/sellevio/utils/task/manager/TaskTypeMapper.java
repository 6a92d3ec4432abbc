/*
 * Translates task type names, entry-point names and close-event names into the numeric string
 * codes used for them, and picks the value a task of a given type targets. Each mapping is a fixed
 * switch or if-chain with a fallback, so unknown or empty input yields allTask or 0 rather than an
 * error. markNativeTaskEntered is the only method with effects. It finds the task behind the
 * native-ad actuator in today's list and reports it as closed through TaskTracker.
 */
package com.sellevio.utils.task.manager;

import android.text.TextUtils;

import com.sellevio.utils.task.actuator.TaskActuator;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskBranch;
import com.sellevio.utils.task.model.TaskContent;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.data.TaskTracker;
import com.sellevio.utils.task.presenter.TaskEventPresenter;
import com.sellevio.utils.task.util.TaskState;
import com.sellevio.utils.task.util.TaskUtils;

import java.util.ArrayList;

public class TaskTypeMapper {
    private static final TaskTypeMapper instance = new TaskTypeMapper();

    private TaskTypeMapper(){}

    public static TaskTypeMapper getInstance() {
        return instance;
    }

    /**
     * get task types name
     */
    public String getTaskTypeName(int taskTypeCode) {
        // Codes 1 to 6 name a type; 0 and any other value fall back to allTask.
        switch (taskTypeCode) {
            case 0:
                return "allTask";
            case 1:
                return "app";
            case 2:
                return "web";
            case 3:
                return "read";
            case 4:
                return "shop";
            case 5:
                return "share";
            case 6:
                return "follow";
            default:
                return "allTask";
        }
    }

    /**
     * task enter type mapping code
     */
    public String getTypeCode(String entertype) {
        // Several entry names share a code: more and offer_on_more both give 2, and gameover and
        // offer_on_gameover both give 5. Null, empty and unlisted names give 0.
        String typeCode = "0";
        if(!TextUtils.isEmpty(entertype)) {
            switch (entertype) {
                case "offer":
                    typeCode =  "1";
                    break;
                case "more":
                    typeCode = "2";
                    break;
                case "offer_on_more":
                    typeCode = "2";
                    break;
                case "oneTask":
                    typeCode = "3";
                    break;
                case "skd_icon":
                    typeCode = "4";
                    break;
                case "gameover":
                    typeCode = "5";
                    break;
                case "offer_on_gameover":
                    typeCode = "5";
                    break;
                case "gamestart":
                    typeCode = "6";
                    break;
                case "offer_on_gamestart":
                    typeCode = "6";
                    break;
                case "shop":
                    typeCode = "7";
                    break;
                case "offer_on_shop":
                    typeCode = "7";
                    break;
                case "sdk_native":
                    typeCode = "101";
                    break;
                case "sdk_interstitial":
                    typeCode = "102";
                    break;
                case "sdk_banner":
                    typeCode = "103";
                    break;
                case "un_know":
                    typeCode = "0";
                    break;
                default:
                    typeCode = "0";
            }
        }
        return typeCode;
    }


    /**
     * pre screen close type code
     * @param type: close type
     */
    public String getPreCode(String type) {
        // Close-type names map to codes 201 to 205; null, empty or other names give 0.
        String typeCode = "0";
        if(!TextUtils.isEmpty(type)) {
            switch (type) {
                case "Pre_ClickOffer":
                    typeCode = "203";
                    break;
                case "Pre_ClickVideo":
                    typeCode = "202";
                    break;
                case "Pre_ShowWindow":
                    typeCode = "201";
                    break;
                case "Pre_ClickClose":
                    typeCode = "204";
                    break;
                case "Pre_ShowWindow_NoTask":
                    typeCode = "205";
                    break;
                default:
                    typeCode = "0";
                    break;
            }
        }
        return typeCode;
    }

    /**
     * web returns the content's web URL. share returns the detail copy of the task's branch, or
     * null when there is no branch. Every other type returns the content's target id. A null
     * taskContent gives null whatever the type.
     */
    public String getTargetValue(Task task,TaskContent taskContent,String taskType) {
        String target = null;
        if(taskContent != null) {
            switch (taskType) {
                case "web":
                    target = taskContent.getWebUrl();
                    break;
                case "share":
                    TaskBranch taskBranch = TaskUtils.getTaskBranch(task);
                    if(taskBranch != null) {
                        target = taskBranch.getDetailCopy();
                    }
                    break;
                default:
                    target = taskContent.getTargetId();
                    break;
            }
        }
        return target;
    }

    /**
     * task type mapping code
     */
    public String getTaskTypeCode(String taskType) {
        // Uses a different numbering from getTaskTypeName: allTask is 7 here but 0 there, so the
        // two methods are not inverses. Null or unknown names give 0.
        String typeCode = "0";
        if("app".equals(taskType)) {
            typeCode = "1";
        }else if("web".equals(taskType)) {
            typeCode = "2";
        }else if("read".equals(taskType)) {
            typeCode = "3";
        }else if("shop".equals(taskType)) {
            typeCode = "4";
        }else if("share".equals(taskType)) {
            typeCode = "5";
        }else if("follow".equals(taskType)) {
            typeCode = "6";
        }else if("allTask".equals(taskType)) {
            typeCode = "7";
        }
        return typeCode;
    }


    /**
     * 进入原生时，上报关闭当前原生位置的任务
     */
    public void markNativeTaskEntered() {
        // Finds the task in today's list by the id of the actuator's task, and the enter type and
        // close report then go to the object held in that list.
        TaskEventPresenter taskEventPresenter = TaskEventPresenter.getInstance();
        String uptype = "sdk_native";
        TaskActuator taskActuator = taskEventPresenter.getActuator(uptype);// 获取原生 taskActuator
        if (taskActuator != null) {
            Task nativeTask = taskActuator.getTask();
            if (nativeTask != null) {
                String id = nativeTask.getId();
                ArrayList<Task> tasks = TaskDataManager.getInstance().getTodayTaskList();
                Task nativeSrc = TaskDataManager.getInstance().findTaskById(tasks, id);
                if (nativeSrc != null){
                    TaskState taskState = nativeSrc.getTaskState();
                    // A closed or completed task returns here with no enter-type change and no
                    // report.
                    if (TaskState.CLOSE.equals(taskState)
                            || TaskState.COMPLETED.equals(taskState)) {
                        return;
                    }

                    if(uptype.equals("sdk_native")){
                        // uptype is fixed to sdk_native above, so this branch always sets
                        // sdk_native before the close is reported.
                        nativeSrc.setEnterType("sdk_native");
                    }else if (uptype.equals("sdk_banner")){
                        nativeSrc.setEnterType("sdk_banner");
                    }
                    TaskTracker.getInstance().reportClose(nativeSrc, uptype);
                }
            }
        }
    }
}
