package com.sellevio.utils.task.util;

/**
 * Fixed task settings.
 */
public final class TaskConstants {

    /** No offer wall template is fetched while set. */
    public static boolean templateDisabled = false;
    /** Tasks a day when the configuration gives no limit. */
    public static int TASK_MAX_DAILY = 20;
    /** The task type of the offer wall's list: every type. */
    public static String TASK_LIST_TYPE = "allTask";

    private TaskConstants() {
    }
}
