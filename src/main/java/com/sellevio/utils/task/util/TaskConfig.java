package com.sellevio.utils.task.util;

import android.view.View;

/**
 * The task views' shared state: what is showing, the pages and locations in use, the game's coin
 * settings and the template's host and folder.
 */
public final class TaskConfig {

    /** Argument of TaskUtils.parseDate. */
    public enum DateHolder {
        DATE
    }

    // task type names (uptypes) that the preloaded slots are picked for
    public static final String UPTYPE_LIST = "allTask";
    public static final String UPTYPE_BANNER = "allTask";
    public static final String UPTYPE_INTERSTITIAL = "allTask";
    public static final String UPTYPE_NATIVE = "allTask";
    public static final String UPTYPE_ICON = "allTask";
    public static final String LOCATION_ICON = "sdk_icon";

    // what is showing or running
    public static boolean showingNative;
    public static boolean showingDetail;
    public static boolean showingBannerRule;
    public static boolean executingBannerRule;
    public static boolean showingTaskList;
    public static boolean dialogShowing;
    public static boolean interPopClosed;
    public static boolean listClosed;
    public static boolean nativeClosed;
    public static boolean detailPageFlag;
    public static boolean markTaskListExecute;
    public static boolean taskListLoaded;
    public static boolean templateDownloading;
    public static String bannerTaskId;
    public static View bannerView;

    // pages (task type names) and locations
    public static String listEnterType = "offer";
    public static String listCloseType = "offer";
    public static String lastEnterType;
    public static String lastShowLocationType;
    public static String popWindowPage;
    public static String popWindowLocation;
    public static String interLocationType = "sdk_inter";
    public static String interstitialPage = "allTask";
    public static String bannerPage = "allTask";
    public static String nativePage = "allTask";
    public static String taskListPage;
    public static String taskEnterType;

    // the game's coins
    public static String coinUnit = "";
    public static float coinCurrency = 1f;
    public static boolean showOfferCoins = true;
    public static String rewardsIcon;
    public static int rewardsCount;
    public static boolean openRemindDialog;

    // times in ms
    public static long recordTime;
    public static long firstCheckTime;
    public static long startTime;

    // the template: fetched from templateHost, unpacked under templateRootDir (= TASK_DIR)
    public static String templateHost = "res.example";
    public static String templateRootDir;
    public static String TASK_DIR;

    private TaskConfig() {
    }
}
