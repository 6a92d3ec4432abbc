/*
 * Singleton cache for task data, backed by AppInitializer.prefs under fixed string keys. The total
 * list, today's list, the persona and the holder map are also kept in fields. Today's list and the
 * holder map live only in memory, while the total list and persona are also persisted.
 * loadDailyTasks is the central path: it may merge today's list back into the total list, then
 * filters the total list by task state, then lets TaskListManager select up to a daily maximum,
 * which comes from the stored TaskConfig when one exists. Most getters swallow exceptions and
 * return null, and most writers do nothing while prefs is null.
 */
package com.sellevio.utils.task.data;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.task.actuator.TaskActuator;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskBranch;
import com.sellevio.utils.task.model.TaskConfig;
import com.sellevio.utils.task.model.TaskContext;
import com.sellevio.utils.task.manager.TaskDisplayManager;
import com.sellevio.utils.task.manager.TaskListManager;
import com.sellevio.utils.task.presenter.TaskFacade;
import com.sellevio.utils.task.presenter.TaskStateChecker;
import com.sellevio.utils.task.util.TaskConstants;
import com.sellevio.utils.task.util.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskDataManager {

    private static final TaskDataManager instance = new TaskDataManager();

    private TaskDataManager() {
    }

    public static TaskDataManager getInstance() {
        return instance;
    }

    /**
     * Updates the field and prefs together. While prefs is null, neither is changed, not even the
     * in-memory field. A null list is stored as well, which clears both copies.
     */
    public void saveTotalTaskList(ArrayList<Task> totalTaskList) {
        if (AppInitializer.prefs != null) {
            if (totalTaskList != null) {
                if (Logger.isEnabled()) {
                    Logger.log("save total taskList:" + totalTaskList.size());
                }
            }

            this.totalTaskList = totalTaskList;
            AppInitializer.prefs.putObject("totalCacheTaskKey", totalTaskList);
        }
    }

    /**
     * Merges updatedTasks into the current total list through TaskListManager.mergeTaskList, also
     * passing today's list and the expiry flag, then persists the merged result as the new total
     * list.
     */
    public void updateTaskList(ArrayList<Task> updatedTasks, boolean isFilterExpireTask) {
        ArrayList<Task> todayTaskList = getTodayTaskList();
        ArrayList<Task> totalTaskList = getTotalTaskList();

        saveTotalTaskList(TaskListManager.getInstance().mergeTaskList(updatedTasks, totalTaskList, todayTaskList, isFilterExpireTask));
    }

    /**
     * Prefers the in-memory list and reads prefs only when the field is null or empty. A null
     * prefs or a wrong stored type throws inside the try and yields null.
     */
    public ArrayList<Task> getTotalTaskList() {
        ArrayList<Task> taskList = null;
        try {
            if (totalTaskList != null && totalTaskList.size() > 0) {
                taskList = totalTaskList;
            } else {
                // The value read here is not copied into the field; only saveTotalTaskList sets
                // it, so each call with an empty field reads prefs again.
                taskList = (ArrayList) AppInitializer.prefs.getObject("totalCacheTaskKey");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskList;
    }

    /**
     * Memory only, yet still ignored while prefs is null, which keeps it consistent with the
     * persisted writers.
     */
    public void setTodayTaskList(ArrayList<Task> todayTaskList) {
        if (AppInitializer.prefs != null) {
            this.todayTaskList = todayTaskList;
            if (Logger.isEnabled() && todayTaskList != null) {
                Logger.log("task mTodayTaskList:" + todayTaskList.size());
            }
        }
    }

    /**
     * 计算当日的任务列表
     */
    public void loadDailyTasks() {
        // Today's list is read before the refresh so that the current selection is what gets
        // merged. The total list is read only afterwards, so it includes that merge.
        ArrayList<Task> todayTaskList = getTodayTaskList();
        // On refresh, today's tasks are merged into the total list without filtering expired
        // tasks.
        if (TaskUtils.needRefresh()) {
            updateTaskList(todayTaskList, false);
        }
        ArrayList<Task> totalTaskList = getTotalTaskList();

        totalTaskList = filterTasks(totalTaskList);

        // The constant is only a default. A stored TaskConfig replaces it with whatever it holds,
        // including zero or negative values.
        int maxDailyTasks = TaskConstants.TASK_MAX_DAILY;

        TaskConfig control = getControl();
        if (control != null) {
            maxDailyTasks = control.getTaskMaxDaily();
        }
        // When filtering leaves nothing, filterTasks returns null, and today's list keeps its
        // previous value.
        if (totalTaskList != null && totalTaskList.size() > 0) {
            ArrayList<Task> dailyTasks = TaskListManager.getInstance().updateTodayTaskList(totalTaskList, todayTaskList, maxDailyTasks);
            setTodayTaskList(dailyTasks);
        }
    }

    /**
     * 替换缓存中的任务
     */
    public void updateTask(Task task) {
        // Acts only when a task with the same id is already in today's list. The cached copy is
        // swapped for the new one in both lists, and the merge is persisted through
        // updateTaskList.
        if (task != null) {
            ArrayList<Task> todayTaskList = getTodayTaskList();
            HashMap<String, Task> taskMap = TaskUtils.toTaskMap(todayTaskList);
            if (null != taskMap) {
                String taskId = task.getId();
                if (taskMap.containsKey(taskId)) {
                    Task cacheTask = taskMap.get(taskId);
                    // The object found in the map is the one removed. The new task is appended at
                    // the end, so its position in the list changes.
                    todayTaskList.remove(cacheTask);
                    todayTaskList.add(task);
                    setTodayTaskList(todayTaskList);

                    ArrayList<Task> totalTaskList = getTotalTaskList();
                    // Edits the total list in place; when it came from the field, that field's
                    // list is changed directly before updateTaskList merges and saves.
                    totalTaskList.remove(cacheTask);
                    totalTaskList.add(task);

                    updateTaskList(todayTaskList, false);
                }
            }

        }
    }

    /**
     * Returns the same list with the matching task replaced and moved to the end. The list is
     * unchanged when the id is absent. The result is null when either argument is null or
     * toTaskMap returns null.
     */
    private ArrayList<Task> replaceTaskInList(ArrayList<Task> taskList, Task task) {
        if (taskList != null && task != null) {
            HashMap<String, Task> taskMap = TaskUtils.toTaskMap(taskList);
            if (null == taskMap) {
                return null;
            } else {
                String taskId = task.getId();
                if (taskMap.containsKey(taskId)) {
                    Task target = taskMap.get(taskId);
                    taskList.remove(target);
                    taskList.add(task);
                }
                return taskList;
            }
        }
        return null;
    }

    /**
     * 获取当日的任务列表
     */
    public ArrayList<Task> getTodayTaskList() {
        // Null until setTodayTaskList runs, for example from loadDailyTasks.
        return todayTaskList;
    }

    /**
     * 存储展示的任务
     */
    public void saveShowTaskMap(HashMap<String, Object> hashMap) {
        if (AppInitializer.prefs != null) {
            AppInitializer.prefs.putObject("showTaskKey", hashMap);
        }
    }

    /**
     * 获取当前展示的任务
     */
    public Object getShowTaskValue(String key) {
        try {
            // Reads the whole stored map on every call, so one lookup costs a full prefs read.
            HashMap hashMap = (HashMap) AppInitializer.prefs.getObject("showTaskKey");
            if (hashMap != null) {
                return hashMap.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 更新当前展示的任务
     */
    @SuppressWarnings("unchecked")
    public void updateShowTask(Task task) {
        // Only the "list" entry of the stored map is rewritten. The task with the same id is
        // replaced, and then the whole map is saved back. Any cast failure is caught and leaves
        // storage untouched.
        if (AppInitializer.prefs != null) {
            Object object = AppInitializer.prefs.getObject("showTaskKey");
            if (object != null) {
                try {
                    HashMap<String, Object> hashMap = (HashMap<String, Object>) object;
                    if (hashMap.size() > 0) {
                        if (hashMap.containsKey("list")) {
                            Object value = null;
                            // The type is fixed, so the branch below always runs once the map has
                            // a "list" key.
                            String type = "list";

                            if (type.equals("list")) {
                                value = getShowTaskValue("list");

                                ArrayList<Task> taskList = (ArrayList<Task>) value;
                                value = replaceTaskInList(taskList, task);

                                hashMap.put("list", value);
                                saveShowTaskMap(hashMap);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param locType sdk_inter:插屏
     */
    public void putTaskHolder(final String locType, final TaskActuator control) {
        // The map is created lazily with initial capacity 6. It holds one actuator per location
        // type, and a later put for the same type replaces the earlier one. It is kept in memory
        // only and does not check prefs.
        if (taskHolderMap == null) {
            taskHolderMap = new HashMap<>(6);
        }
        taskHolderMap.put(locType, control);
    }

    public TaskActuator getTaskHolder(String locType) {
        if (taskHolderMap != null && taskHolderMap.size() > 0) {
            return taskHolderMap.get(locType);
        }

        return null;
    }

    /**
     * 保存控制配置
     */
    public void saveControl(TaskConfig control) {
        if (AppInitializer.prefs != null) {
            AppInitializer.prefs.putObject("controlKey", control);
        }
    }

    /**
     * 获取控制配置
     */
    public TaskConfig getControl() {
        // Read from prefs on every call with no caching, so loadDailyTasks, saveRewardsMsg,
        // getNativeTaskType and getTaskFollowMaxMap all see the latest saved config.
        TaskConfig control = null;
        try {
            control = (TaskConfig) AppInitializer.prefs.getObject("controlKey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return control;
    }

    /**
     * Builds a new list in the original order, keeping tasks whose state TaskStateChecker accepts
     * or that TaskUtils.shouldKeep retains. A null or empty input returns null.
     */
    public ArrayList<Task> filterTasks(ArrayList<Task> list) {
        if (list != null && list.size() != 0) {
            final TaskStateChecker checker = TaskStateChecker.getInstance();

            int size = list.size();
            ArrayList<Task> temp = new ArrayList<>(size);
            // An exception stops the loop but still returns what was kept. For five tasks where
            // the third throws, only survivors among the first two are returned.
            try {
                for (int i = 0; i < size; i++) {
                    Task task = list.get(i);
                    if (checker.isStateValid(task, task.getTaskState()) || TaskUtils.shouldKeep(task)) {
                        temp.add(task);
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            return temp;
        }
        return null;
    }

    public String buildReportJson(boolean clientStats, Object extra) {
        // A fresh RemoteTaskLoader is created for every report and handed to
        // TaskListManager.taskToJson with both flags.
        RemoteTaskLoader remote = new RemoteTaskLoader();
        return TaskListManager.getInstance().taskToJson(remote, clientStats, extra);
    }

    /**
     * 获取任务
     *
     * @param taskId 任务id
     * @return Task 任务
     */
    public Task getTaskById(final String taskId) {
        Task targetTask = null;
        try {
            TaskFacade taskFacade = TaskFacade.getInstance();

            // The list comes from TaskFacade.loadTask rather than the cached fields. A failed load
            // or cast is caught and gives null.
            ArrayList<Task> list = (ArrayList<Task>) taskFacade.loadTask(true, TaskConstants.TASK_LIST_TYPE, "list");
            targetTask = findTaskById(list, taskId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetTask;
    }

    /**
     * 根据任务id查找目标任务
     */
    public Task findTaskById(ArrayList<Task> list, final String taskId) {
        // Gives null when the id is absent or toTaskMap returns null.
        HashMap<String, Task> hashMap = TaskUtils.toTaskMap(list);
        if (hashMap != null) {
            return hashMap.containsKey(taskId) ? hashMap.get(taskId) : null;
        }

        return null;
    }

    /**
     * header更新
     */
    public void saveTaskListHead(HashMap<String, String> listHead) {
        if (AppInitializer.prefs != null) {
            AppInitializer.prefs.putObject("taskListHeadKey", listHead);
        }
    }


    /**
     * 获取header
     */
    public HashMap<String, String> getTaskListHead() {
        HashMap<String, String> listHead = null;
        try {
            listHead = (HashMap<String, String>) AppInitializer.prefs.getObject("taskListHeadKey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listHead;
    }

    /**
     * Needs putTaskHolder to have run for this location type; otherwise it returns null. The held
     * task is tagged with the location type, which changes that task object.
     */
    public String loadTaskData(String locationType) {
        TaskDataManager manager = TaskDataManager.getInstance();
        TaskActuator taskHolder = manager.getTaskHolder(locationType);
        if (taskHolder == null) {
            return null;
        }

        Task task = taskHolder.getTask();
        task.setShowLocationType(locationType);
        // Only the interstitial type also reports a page change to TaskDisplayManager.
        if ("sdk_inter".equals(locationType)) {
            TaskDisplayManager.getInstance().onTaskPageChanged(task, true);
        }
        if (Logger.isEnabled()) {
            Logger.log("TaskDataImpl load task data，taskId:" + task.getId() + " locationType:" + locationType);
        }

        return TaskFacade.getInstance().getTaskKey(false, task);
    }

    /**
     * 完成的任务，保存在本地
     */
    public void addCompleteTask(Task task) {
        // Appends without checking ids, so completing a task twice stores it twice and also adds
        // its rewards twice. The reward totals are updated before the list is written.
        if (AppInitializer.prefs != null) {
            ArrayList<Task> tasks = getCompleteTasks();
            if (tasks == null) {
                tasks = new ArrayList<>();
            }

            tasks.add(task);
            saveRewardsMsg(task);
            AppInitializer.prefs.putObject("completeTaskKey", tasks);
        }
    }

    /**
     * Accumulates reward counts by reward name. For a stored {"coin":3} and a task whose branch is
     * "coin" with count 2, the result is {"coin":5}. A new name is inserted with its own count.
     * Tasks without a reward branch leave the stored map unchanged.
     */
    private void saveRewardsMsg(Task task) {
        try {
            HashMap<String, Integer> rewardsMap = (HashMap<String, Integer>) AppInitializer.prefs.getObject("completeTaskRewardsMsg");
            if (rewardsMap == null) {
                rewardsMap = new HashMap<>(5);
            }

            TaskBranch taskBranch = TaskUtils.getRewardsBranch(task);
            if (taskBranch != null) {
                String key = taskBranch.getRewardsName();
                // The count is derived from the task, its branch and the current stored
                // TaskConfig.
                int rewardsCount = TaskUtils.getRewardsCount(task, taskBranch, TaskDataManager.getInstance().getControl());
                if (rewardsMap.size() > 0 && rewardsMap.containsKey(key)) {
                    int count = rewardsMap.get(key);
                    rewardsMap.put(key, count + rewardsCount);
                } else {
                    rewardsMap.put(key, rewardsCount);
                }

                if (Logger.isEnabled()) {
                    Logger.log("task saveCompleteTaskRewardsMsg count:" + rewardsCount);
                }
                AppInitializer.prefs.putObject("completeTaskRewardsMsg", rewardsMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HashMap<String, Integer> getRewardsMsg() {
        HashMap<String, Integer> rewardsMap = null;
        try {
            rewardsMap = (HashMap<String, Integer>) AppInitializer.prefs.getObject("completeTaskRewardsMsg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rewardsMap;
    }

    /**
     * Stores null under the key, so getRewardsMsg returns null and the next saveRewardsMsg starts
     * from an empty map.
     */
    public void clearRewardsMsg() {
        clearKey("completeTaskRewardsMsg");
    }

    public ArrayList<Task> getCompleteTasks() {
        ArrayList<Task> tasks = null;
        try {
            tasks = (ArrayList<Task>) AppInitializer.prefs.getObject("completeTaskKey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tasks;
    }

    public void clearCompleteTasks() {
        clearKey("completeTaskKey");
    }

    /**
     * Writes null rather than removing the key, and does nothing while prefs is null.
     */
    private void clearKey(String key) {
        if (AppInitializer.prefs != null) {
            AppInitializer.prefs.putObject(key, null);
        }
    }

    /**
     * Updates the field and prefs together; both are left unchanged while prefs is null.
     */
    public void savePersona(TaskContext persona) {
        if (AppInitializer.prefs != null) {
            this.persona = persona;
            AppInitializer.prefs.putObject("taskPersonaKey", persona);
        }
    }

    /**
     * 获取用户画像
     */
    public TaskContext getPersona() {
        // Uses the field once it is set. Otherwise it reads prefs on each call without keeping the
        // result in the field.
        try {
            if (persona == null) {
                if (Logger.isEnabled()) {
                    Logger.log("task persona is null");
                }
                return (TaskContext) AppInitializer.prefs.getObject("taskPersonaKey");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return persona;
    }

    /**
     * Maps a location type to the matching setting in the stored config. Unknown types, a missing
     * config and negative values all give 0; for example, a banner setting of -1 returns 0.
     * locationType must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public int getNativeTaskType(String locationType) {
        int type = 0;
        TaskConfig control = TaskDataManager.getInstance().getControl();
        if (control != null) {
            switch (locationType) {
                case "sdk_native":
                    type = control.getNativeTaskType();
                    break;

                case "sdk_inter":
                    type = control.getInterstitialTaskType();
                    break;

                case "sdk_banner":
                    type = control.getBannerTaskType();
                    break;
            }
            if (type < 0) {
                type = 0;
            }
        }

        return type;
    }


    /**
     * 保存指定奖励的任务
     */
    public void saveSpecifyRewardsTasks(ArrayList<Task> tasks) {
        if (AppInitializer.prefs != null) {
            AppInitializer.prefs.putObject("specifyRewardsTaskKey", tasks);
        }
    }

    /**
     * 获取指定奖励的任务
     */
    public ArrayList<Task> getSpecifyRewardsTasks() {
        // Returns null while prefs is null or when nothing is stored under the key.
        if (AppInitializer.prefs != null) {
            Object object = AppInitializer.prefs.getObject("specifyRewardsTaskKey");
            if (object != null) {
                try {
                    return (ArrayList<Task>) object;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * 记录执行中的任务
     */
    public void saveExecuteTask(Task task) {
        // Single slot: each save overwrites the previously recorded task.
        if (AppInitializer.prefs != null) {
            AppInitializer.prefs.putObject("executeTask", task);
        }
    }

    public void saveInstallTask(Task task) {
        if (AppInitializer.prefs != null) {
            AppInitializer.prefs.putObject("installTask", task);
        }
    }

    /**
     * Anything stored under the key that is not a Task is treated as absent.
     */
    public Task getInstallTask() {
        Task task = null;
        if (AppInitializer.prefs != null) {
            Object object = AppInitializer.prefs.getObject("installTask");
            if (object != null) {
                if (object instanceof Task) {
                    task = (Task) object;
                }
            }
        }

        return task;
    }

    public Task getExecuteTask() {
        if (AppInitializer.prefs == null) {
            return null;
        }

        Object object = AppInitializer.prefs.getObject("executeTask");
        if (object != null) {
            if (object instanceof Task) {
                return (Task) object;
            }
        }

        return null;
    }

    /**
     * 获取任务追踪每日最大限制map
     */
    public HashMap<String, Integer> getTaskFollowMaxMap() {
        // Returns null when no TaskConfig has been saved.
        TaskConfig control = TaskDataManager.getInstance().getControl();
        if (control != null) {
            return control.getTaskFollowMaxMap();
        }

        return null;
    }

    /**
     * Persona cache filled only by savePersona.
     */
    private TaskContext persona;

    /**
     * In-memory copy of the total list, preferred over prefs by getTotalTaskList.
     */
    private ArrayList<Task> totalTaskList;
    /**
     * Today's selection, never persisted.
     */
    private ArrayList<Task> todayTaskList;
    /**
     * Actuators by location type, created on the first putTaskHolder call.
     */
    private HashMap<String, TaskActuator> taskHolderMap;
}
