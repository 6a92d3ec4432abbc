/*
 * Singleton that passes a resource address to the shared ImageLoader and starts loading the
 * default template on a background thread. setServerUrl and getApiRequest both create the loader
 * lazily in one static field, so either can be called first. fetchConfigAsync does nothing while
 * TaskConstants.templateDisabled is set.
 */
package com.sellevio.utils.task.data;

import android.text.TextUtils;

import com.sellevio.utils.common.ImageLoader;
import com.sellevio.utils.task.presenter.TaskFacade;
import com.sellevio.utils.task.util.TaskConstants;

public class TaskConfigManager {

    private static final TaskConfigManager instance = new TaskConfigManager();
    private static ImageLoader apiRequest;

    private TaskConfigManager() {
    }

    public static TaskConfigManager getInstance() {
        return instance;
    }


    public void setServerUrl(String serverUrl) {
        if (!TextUtils.isEmpty(serverUrl)) {
            // A value with neither scheme anywhere in it is treated as a relative name and gets a
            // fixed prefix, so "a.json" becomes the prefix followed by "a.json". A null or empty
            // value skips the whole method.
            if (!serverUrl.contains("http://") && !serverUrl.contains("https://")) {
                serverUrl = "http://res.example/res/1/" + serverUrl;
            }
            if (apiRequest == null) {
                apiRequest = ImageLoader.getInstance();
            }

            apiRequest.load(serverUrl);
        }
    }

    public void fetchConfigAsync() {
        if (!TaskConstants.templateDisabled) {
            TaskFacade.runInBackground(new TaskConfigRunnable(this));
        }
    }

    public ImageLoader getApiRequest() {
        if (apiRequest == null) {
            apiRequest = ImageLoader.getInstance();
        }

        return apiRequest;
    }
}
