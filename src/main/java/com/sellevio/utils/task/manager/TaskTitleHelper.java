/*
 * Gives the offer wall's default title from the app's string resources, or empty text while
 * AppInitializer.application is null.
 */
package com.sellevio.utils.task.manager;

import com.sellevio.utils.R;

/**
 * The offer wall's default title.
 */
class TaskTitleHelper {

    private static final TaskTitleHelper instance = new TaskTitleHelper();

    private TaskTitleHelper() {
    }

    static TaskTitleHelper getInstance() {
        return instance;
    }

    String getDefaultTitle() {
        return TaskTextHelper.text(R.string.sellevio_task_title);
    }
}
