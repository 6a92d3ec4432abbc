package com.sellevio.utils.task.data;

import com.sellevio.utils.task.manager.TaskJsonParser;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskBranch;
import com.sellevio.utils.task.model.TaskConfig;
import com.sellevio.utils.task.model.TaskContent;
import com.sellevio.utils.task.model.TaskSpec;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

abstract class TaskParser {

    Task parseTask(JSONObject jo) {
        return TaskJsonParser.getInstance().parseTask(jo);
    }

    TaskContent parseExtra(JSONObject jo, final HashMap<String, String> listHead, final String taskId) {
        return TaskJsonParser.getInstance().parseExtra(jo, listHead, taskId);
    }

    ArrayList<TaskBranch> parseRewards(final HashMap<String, Task> list, JSONObject jsonObject, final HashMap<String, String> listHead, final String taskId, String objId) {
        return TaskJsonParser.getInstance().parseRewards(list, jsonObject, listHead, taskId, objId);
    }

    TaskSpec parseSpec(JSONObject jo) {
        return TaskJsonParser.getInstance().parseSpec(jo);
    }

    public JSONObject toJson(Task task, TaskConfig data) {
        return TaskJsonParser.getInstance().toJson(task, data);
    }

    public void saveJsonConfig(JSONObject jsonObject) {
        TaskStorage taskStorage = TaskStorage.getInstance();

        TaskJsonParser.getInstance().saveJsonConfig(taskStorage, jsonObject);
    }

}
