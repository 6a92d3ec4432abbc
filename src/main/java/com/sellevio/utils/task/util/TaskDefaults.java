package com.sellevio.utils.task.util;

/**
 * Defaults for values the configuration may leave out.
 */
public final class TaskDefaults {

    /** Tasks a day; the configuration's max_task_daily replaces it (at most 500). */
    public static int maxTaskDaily = TaskConstants.TASK_MAX_DAILY;
    /** Reward of a task branch whose own reward is empty. */
    public static String defaultRewardsName;
    public static String defaultRewardsIcon;
    public static int defaultRewardsCount;
    public static double defaultRewardsRate;

    private TaskDefaults() {
    }
}
