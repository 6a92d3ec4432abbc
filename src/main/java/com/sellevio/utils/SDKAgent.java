package com.sellevio.utils;

import android.app.Activity;

import com.sellevio.utils.data.analysis.AnalyticsManager;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.BaseApplication;
import com.sellevio.utils.plugin.Callback;
import com.sellevio.utils.plugin.Config;
import com.sellevio.utils.plugin.GdprManager;
import com.sellevio.utils.task.TaskAgent;
import com.sellevio.utils.task.manager.TaskDisplayManager;

/**
 * The SDK's facade for the game's host activity: start and lifecycle, ads, house ads, tasks and
 * their rewards.
 */
public final class SDKAgent {

    static AdListener adListener;
    static TaskActiveListener taskActiveListener;
    private static boolean tasksStarted;

    private SDKAgent() {
    }

    public static void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public static void setTaskActivedListener(TaskActiveListener listener) {
        taskActiveListener = listener;
        TaskAgent.taskActiveListener = listener;
    }

    /**
     * Fetches the configuration and asks for consent; the parts of the SDK start when the
     * configuration is known (the callback comes again with each new configuration).
     */
    public static void onCreate(Activity activity) {
        Logger.debug("SDKAgent onCreate " + activity.getClass().getSimpleName());
        // before the consent start: analytics listens for the EU flag and the user's agreement
        AnalyticsManager.detectSdks();
        AnalyticsManager.init(activity);
        GdprManager.init(activity, new Callback() {
            @Override
            public void onCall() {
                GdprManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onConfigReady();
                    }
                });
            }
        });
    }

    static void onConfigReady() {
        Logger.debug("SDKAgent config ready, ngads_ctrl=" + Config.count);
        if (!tasksStarted) {
            tasksStarted = true;
            TaskAgent.initData(GdprManager.activity);
        }
    }

    public static void onResume(Activity activity) {
        Logger.debug("SDKAgent onResume " + activity.getClass().getSimpleName());
        GdprManager.onActivityResumed(activity);
        AnalyticsManager.onResume(activity);
        TaskAgent.selfOnResume(activity);
    }

    public static void onPause(Activity activity) {
        Logger.debug("SDKAgent onPause " + activity.getClass().getSimpleName());
        GdprManager.onActivityPaused(activity);
        AnalyticsManager.onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        Logger.debug("SDKAgent onDestroy " + activity.getClass().getSimpleName());
        GdprManager.clearListeners(activity);
        AnalyticsManager.onKillProcess(activity);
        TaskAgent.onDestroy(activity);
    }

    public static void showInterstitial(String page) {
    }

    public static void showInterstitial(boolean isLastAds, int ctrlMode, String page) {
    }

    public static void showBanner(Activity activity, int position) {
    }

    public static void hideBanner(Activity activity) {
    }

    public static boolean hasNative(String page) {
        return false;
    }

    public static void showNative(Activity activity, int width, int height, int x, int y, String page) {
    }

    public static void hideNative(Activity activity) {
    }

    public static boolean hasVideo(String page) {
        return false;
    }

    public static void showVideo(String page) {
    }

    public static boolean hasInterstitialGift(String page) {
        return false;
    }

    public static void showInterstitialGift(String page) {
    }

    public static boolean hasIcon() {
        return false;
    }

    public static void showIcon(Activity activity, int width, int height, int x, int y, IconClickListener listener) {
    }

    public static void hideIcon(Activity activity) {
    }

    public static void showExit(Activity activity, ExitListener listener) {
    }

    public static void exit(Activity activity) {
        ((BaseApplication) activity.getApplication()).exitApp();
    }

    public static void showMore() {
    }

    /**
     * Opens the offer wall with the tasks of the type (0 all, 1 app, ... 6 follow).
     */
    public static void showOffer(int taskType) {
        TaskAgent.showTaskList(GdprManager.activity, taskType, "offer");
    }

    public static void setCoinUnit(String coinUnit) {
        TaskAgent.setCoinUnit(coinUnit);
    }

    /**
     * Pays the coins of the completed tasks to the task listener.
     */
    public static void exeActiveTaskReward() {
        TaskDisplayManager.getInstance().dispatchRewards(GdprManager.activity, false);
    }

    /**
     * Whether a follow task leads to the feature today, e.g. "facebook".
     */
    public static boolean hasTask(String feature) {
        return TaskAgent.hasFollowTask(feature);
    }

    /**
     * Carries out the feature's follow task (the index-th one when there are several).
     */
    public static void clickTask(String feature, int index) {
        TaskAgent.clickFollowTask(GdprManager.activity, feature, index);
    }

    /**
     * The configuration's sys_log_ctrl condition matches this device.
     */
    public static boolean getCheckCtrl() {
        return Config.cfgTestId == 1;
    }
}
