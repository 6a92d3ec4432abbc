package com.sellevio.utils.task.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.sellevio.utils.task.actuator.ActuatorFactory;
import com.sellevio.utils.task.actuator.TaskActuator;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.data.TaskStorage;
import com.sellevio.utils.task.data.TaskTracker;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.util.TaskConfig;
import com.sellevio.utils.task.util.TaskConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The "OfferBridge" calls of the offer wall and task detail pages (see JsBridge).
 */
public final class OfferModule {

    private OfferModule() {
    }

    /**
     * The offer wall's tasks: {"list": [...]}.
     */
    @SuppressWarnings("unchecked")
    public static String getTaskList(Activity activity, WebView webView, JSONObject args) {
        Object list = TaskFacade.getInstance().loadTask(true, TaskConstants.TASK_LIST_TYPE, "list");
        TaskConfig.taskListLoaded = true;
        TaskTracker.getInstance().reportTaskList((ArrayList<Task>) list);
        return TaskFacade.getInstance().getTaskKey(true, list);
    }

    /**
     * The offer wall's title and background, and the game's coin unit.
     */
    public static String getTaskListHead(Activity activity, WebView webView, JSONObject args) throws JSONException {
        HashMap<String, String> head = TaskDataManager.getInstance().getTaskListHead();
        JSONObject json = head == null ? new JSONObject() : new JSONObject(head);
        return json.put("coinUnit", TaskConfig.coinUnit).put("showCoins", TaskConfig.showOfferCoins).toString();
    }

    /**
     * The task of the detail page: that of args.locationType, else of the page's location.
     */
    public static String getTaskData(Activity activity, WebView webView, JSONObject args) {
        String location = args.optString("locationType", TaskStorage.getInstance().getString("detailLocationTypeKey"));
        Task task = TaskDataManager.getInstance().getTaskHolder(location) == null ? null
                : TaskDataManager.getInstance().getTaskHolder(location).getTask();
        if (task != null) TaskTracker.getInstance().reportDetail(task);
        return TaskDataManager.getInstance().loadTaskData(location);
    }

    /**
     * Carries out the task args.id of the list; from the detail page (args.detail) it starts at
     * once instead of showing its rule or detail again.
     */
    public static String executeTask(Activity activity, WebView webView, JSONObject args) {
        Task task = TaskDataManager.getInstance().getTaskById(args.optString("id"));
        TaskActuator actuator = ActuatorFactory.create(task);
        if (actuator == null) return "false";
        task.setShowLocationType("list");
        task.setEnterType(TextUtils.isEmpty(TaskConfig.taskEnterType) ? "offer" : TaskConfig.taskEnterType);
        actuator.setTask(task);
        TaskDataManager.getInstance().putTaskHolder("list", actuator);
        TaskFacade.getInstance().executeTask(activity, actuator, !args.optBoolean("detail"));
        return "true";
    }

    public static String copy(Activity activity, WebView webView, JSONObject args) {
        TaskTracker.getInstance().reportCopy(TaskDataManager.getInstance().getTaskById(args.optString("id")));
        return "true";
    }

    public static String close(Activity activity, WebView webView, JSONObject args) {
        activity.finish();
        return "true";
    }
}
