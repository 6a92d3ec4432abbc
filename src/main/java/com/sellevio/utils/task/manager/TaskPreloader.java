/*
 * Picks which of today's tasks each display slot will show. preloadTasks has TaskDataManager load
 * the daily tasks, then builds a map from each slot key to either a task list or one randomly
 * drawn task. It hands that map back to TaskDataManager for storage. pickTask offers the same two
 * selections on demand. Both paths first run the list through TaskUtils.prepareTaskList, then
 * judge each task by its state, its location list and TaskUtils.matchesUptype.
 */
package com.sellevio.utils.task.manager;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskContent;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.util.TaskConfig;
import com.sellevio.utils.task.util.TaskState;
import com.sellevio.utils.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class TaskPreloader {

    private static final TaskPreloader instance = new TaskPreloader();

    private TaskPreloader(){}

    public static TaskPreloader getInstance() {
        return instance;
    }

    /**
     * preload tasks for each display position
     */
    public void preloadTasks() {
        // load tasks
        TaskDataManager taskDataManager = TaskDataManager.getInstance();
        // Must run before getTodayTaskList below, which reads the list this call loads.
        taskDataManager.loadDailyTasks();
        // preload tasks
        HashMap<String,Object> showTasks = buildPreloadMap(taskDataManager.getTodayTaskList());
        // save data
        taskDataManager.saveShowTaskMap(showTasks);
    }

    /**
     * generate preload tasks map
     */
    private HashMap<String,Object> buildPreloadMap(ArrayList<Task> taskList) {
        if(Logger.isEnabled()) {
            Logger.log("start preload task!");
        }
        // The list key holds an ArrayList of tasks or null, and the other four keys each hold one
        // Task or null, so readers must cast according to the key.
        HashMap<String,Object> taskMap = new HashMap<>(5);
        ArrayList<Task> list = TaskUtils.prepareTaskList(taskList);
        //load list tasks
        taskMap.put("list",filterAvailable(list,TaskConfig.UPTYPE_LIST));
        //load banner
        taskMap.put("sdk_banner",pickRandomTask(list,TaskConfig.UPTYPE_BANNER,"sdk_banner"));
        //load interstitial
        taskMap.put("sdk_inter",pickRandomTask(list,TaskConfig.UPTYPE_INTERSTITIAL,"sdk_inter"));
        //load native
        taskMap.put("sdk_native",pickRandomTask(list,TaskConfig.UPTYPE_NATIVE,"sdk_native"));
        //load icon
       Task iconTask = pickRandomTask(list, TaskConfig.UPTYPE_ICON, TaskConfig.LOCATION_ICON);
        taskMap.put(TaskConfig.LOCATION_ICON, iconTask);
        return taskMap;
    }

    /**
     * choice next suitable task
     * @param isCache true for the task list, false for a single task at showTaskType
     */
    public Object pickTask(ArrayList<Task> taskList,boolean isCache,String uptype,String showTaskType) {
        // Returns an ArrayList<Task> when isCache is true and a single Task otherwise, and either
        // may be null. The caller therefore casts based on the flag it passed.
        taskList = TaskUtils.prepareTaskList(taskList);
        if(isCache) {
            return filterAvailable(taskList,uptype);
        }else {
            return pickRandomTask(taskList, uptype, showTaskType);
        }
    }


    /**
     * filter all available for task
     * 找到应该显示在任务列表的任务
     */
    private ArrayList<Task> filterAvailable(ArrayList<Task> taskList,String uptype) {
        // Completed and closed tasks are always kept, even when their location is none or their
        // content fails the uptype rule. Other tasks are dropped for either reason. Null or empty
        // input returns null.
        ArrayList<Task> availableTasks = null;
        ArrayList<Task> finishTasks = null;
        if(taskList != null && taskList.size() > 0) {
            availableTasks = new ArrayList<>(taskList.size());
            finishTasks  = new ArrayList<>(taskList.size());
            for(Task task:taskList) {
                TaskState taskState = task.getTaskState();
                //说明此任务已完成或已领取
                if(TaskState.COMPLETED.equals(taskState) || TaskState.CLOSE.equals(taskState)) {
                    finishTasks.add(task);
                }else {
                    ArrayList<String> locationList = task.getLocationTypeList();
                    //如果是关闭位置，要关掉该任务
                    if (locationList != null && locationList.size() > 0 && locationList.contains("none")) {
                        continue;
                    }
                    //必须符合筛选规则
                    TaskContent taskContent = task.getTaskContent();
                    if (!TaskUtils.matchesUptype(taskContent, uptype)) {
                        continue;
                    }
                    availableTasks.add(task);
                }
            }
            if(finishTasks.size() > 0) {
                // Finished tasks go just before the last available task, or at the front when none
                // is available. With available A,B,C and finished X,Y the result is A,B,X,Y,C.
                int locationIndex = availableTasks.size();
                if(availableTasks.size() > 0) {
                    locationIndex = availableTasks.size() - 1;
                }
                //把已完成，或已领取的任务放在列表的数据上来
                availableTasks.addAll(locationIndex, finishTasks);
            }
            // Shrinks the capacity to the final size, since the list was sized for the whole
            // input.
            availableTasks.trimToSize();
        }
        return availableTasks;
    }

    /**
     * 随机找到应该显示在certLocation位置的icon任务或原生、banner或插屏
     */
    private Task pickRandomTask(ArrayList<Task> taskList,String uptype,String certLocation) {
        // Gathers candidates in list order and keeps only the first five that qualify, then draws
        // one uniformly at random. Null or empty input, or no candidate, returns null.
        Task availableTask = null;
        if(taskList != null && taskList.size() > 0) {
            ArrayList<Task> destTaskList = new ArrayList<>(taskList.size());
            for(Task task:taskList) {
                // Because of this cap, tasks later in the prepared list never compete once five
                // earlier ones have qualified.
                if(destTaskList.size() >= 5) {
                    break;
                }
                 TaskState taskState = task.getTaskState();
                 if(TaskState.COMPLETED.equals(taskState) || TaskState.CLOSE.equals(taskState)) {
                     continue;
                 }
                TaskContent taskContent = task.getTaskContent();
                ArrayList<String> locationList = task.getLocationTypeList();

                // Location rules, in order: a null or empty list needs only the uptype match; none
                // excludes the task; a single list entry excludes it; a single all entry accepts
                // it with the uptype match. Otherwise the list must contain certLocation and the
                // content must match the uptype.
                if (locationList == null) {
                    //未配置位置时，只要符合筛选规则即可
                    if (TaskUtils.matchesUptype(taskContent, uptype)) {
                        destTaskList.add(task);
                    }
                    continue;
                }
                if (locationList.size() == 0 && TaskUtils.matchesUptype(taskContent, uptype)) {
                    destTaskList.add(task);
                    continue;
                }
                if (locationList.contains("none")) {
                    //如果是关闭位置
                    continue;
                }
                //只配置了一个位置时：list 跳过，all 适用于各个位置
                if (locationList.size() == 1) {
                    if (locationList.contains("list")) {
                        continue;
                    }
                    if (locationList.contains("all") && TaskUtils.matchesUptype(taskContent, uptype)) {
                        destTaskList.add(task);
                        continue;
                    }
                }
                //符合该位置且符合rule规则的，放在一个ArrayList中，然后随机取一个
                if (locationList.contains(certLocation) && TaskUtils.matchesUptype(taskContent, uptype)) {
                    destTaskList.add(task);
                }
            }
            try {
                if (destTaskList.size() > 0) {
                    // nextInt returns a value from 0 to size-1, so with three candidates each has
                    // a one-in-three chance.
                    int index = new Random().nextInt(destTaskList.size());
                    if(index >= destTaskList.size()){
                        index = destTaskList.size() - 1;
                        availableTask = destTaskList.get(index);
                        return availableTask;
                    }
                    if(destTaskList.size()>0) {
                        availableTask = destTaskList.get(index);
                    }
                }
            }catch (IndexOutOfBoundsException e){
                e.printStackTrace();
            }
        }
        return availableTask;
    }


}
