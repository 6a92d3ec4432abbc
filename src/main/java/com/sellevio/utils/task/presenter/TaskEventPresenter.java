/*
 * Keeps the actuator registered for a show location up to date with task events. Each of the three
 * event methods forwards to handleTask. handleTask looks up the location's actuator in
 * TaskDataManager and swaps in the incoming task object only when its id equals the id of the
 * actuator's current task.
 */
package com.sellevio.utils.task.presenter;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.task.actuator.TaskActuator;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.model.Task;

/**
 * Task events of a show location: the actuator that the location's view registered holds the
 * latest copy of its task, which the completion checks read.
 */
public class TaskEventPresenter {

    private static final TaskEventPresenter instance = new TaskEventPresenter();

    private TaskEventPresenter() {
    }

    public static TaskEventPresenter getInstance() {
        return instance;
    }

    public TaskActuator getActuator(String locationType) {
        return TaskDataManager.getInstance().getTaskHolder(locationType);
    }

    public void onTaskStarted(Task task, String locationType) {
        handleTask(task, locationType);
    }

    public void onTaskComplete(Task task, String locationType) {
        handleTask(task, locationType);
    }

    public void notifyTaskChanged(Task task, String locationType) {
        handleTask(task, locationType);
    }

    public void handleTask(Task task, String locationType) {
        // Checked first so the message string is not built while logging is off.
        if (Logger.isEnabled()) {
            Logger.log("task changed, taskId:" + (task == null ? null : task.getId()) + " state:"
                    + (task == null ? null : task.getTaskState()) + " locationType:" + locationType);
        }
        TaskActuator actuator = getActuator(locationType);
        // Every null case and any id mismatch are ignored without error. An event for another
        // task, or for a location with no registered actuator, leaves the held task unchanged.
        if (actuator != null && task != null && actuator.getTask() != null && task.getId() != null
                && task.getId().equals(actuator.getTask().getId())) {
            actuator.setTask(task);
        }
    }
}
