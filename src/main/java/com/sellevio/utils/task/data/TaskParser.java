/*
 * Abstract base for task parsing. Every method passes its arguments unchanged to the singleton of
 * the same-named class in the manager package and returns that result, so the actual parsing and
 * serialization happen there. saveJsonConfig is the only method that adds a dependency: it hands
 * the TaskStorage singleton to parseTemplate together with the JSON.
 */
package com.sellevio.utils.task.data;

import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskBranch;
import com.sellevio.utils.task.model.TaskConfig;
import com.sellevio.utils.task.model.TaskContent;
import com.sellevio.utils.task.model.TaskSpec;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class TaskParser {

    Task parseTask(JSONObject jo) {
        return com.sellevio.utils.task.manager.TaskParser.getInstance().parseTask(jo);
    }

    /**
     * Delegates to parseContent, passing the list header map and task id unchanged.
     */
    TaskContent parseExtra(JSONObject jo, final HashMap<String, String> listHead, final String taskId) {
        return com.sellevio.utils.task.manager.TaskParser.getInstance().parseContent(jo, listHead, taskId);
    }

    /**
     * The task map and object id are passed unchanged to parseBranches.
     */
    ArrayList<TaskBranch> parseRewards(final HashMap<String, Task> list, JSONObject jsonObject, final HashMap<String, String> listHead, final String taskId, String objId) {
        return com.sellevio.utils.task.manager.TaskParser.getInstance().parseBranches(list, jsonObject, listHead, taskId, objId);
    }

    /**
     * Delegates to parseUserStrategy.
     */
    TaskSpec parseSpec(JSONObject jo) {
        return com.sellevio.utils.task.manager.TaskParser.getInstance().parseUserStrategy(jo);
    }

    public JSONObject toJson(Task task, TaskConfig data) {
        return com.sellevio.utils.task.manager.TaskParser.getInstance().toJson(task, data);
    }

    public void saveJsonConfig(JSONObject jsonObject) {
        TaskStorage taskStorage = TaskStorage.getInstance();

        com.sellevio.utils.task.manager.TaskParser.getInstance().parseTemplate(taskStorage, jsonObject);
    }

}
