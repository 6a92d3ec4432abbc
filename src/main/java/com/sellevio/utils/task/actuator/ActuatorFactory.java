/*
 * Maps the type string from TaskUtils.getTaskType to a new TaskActuator subclass, one per call.
 * Six type strings are recognised.
 */
package com.sellevio.utils.task.actuator;

import android.text.TextUtils;

import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.util.TaskUtils;

public class ActuatorFactory {
    /**
     * The returned actuator has no task set; callers such as TaskAgent.clickFollowTask call
     * setTask on it.
     */
    public static TaskActuator create(Task t) {
        TaskActuator taskActuator = null;
        String type = TaskUtils.getTaskType(t);
        // An empty type, or one outside the six cases, leaves the result null.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "web":
                    taskActuator = new WebActuator();
                    break;
                case "app":
                    taskActuator = new AppActuator();
                    break;
                case "shop":
                    taskActuator = new ShopActuator();
                    break;
                case "read":
                    taskActuator = new ReadActuator();
                    break;
                case "follow":
                    taskActuator = new FollowActuator();
                    break;
                case "share":
                    taskActuator = new ShareActuator();
                    break;
            }
        }
        return taskActuator;
    }
}
