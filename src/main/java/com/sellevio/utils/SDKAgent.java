package com.sellevio.utils;

import android.app.Activity;

import com.sellevio.utils.adboost.AdBoostConfig;
import com.sellevio.utils.adboost.placement.ExitAd;
import com.sellevio.utils.adboost.placement.ExitResultListener;
import com.sellevio.utils.adboost.placement.IconAd;
import com.sellevio.utils.adboost.placement.IconViewListener;
import com.sellevio.utils.adboost.placement.MoreAd;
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
 * their rewards. The ad calls go to the pipeline that the configuration's ngads_ctrl selects
 * (Config.count 1: nads, else ads); the lifecycle calls go to both.
 */
public final class SDKAgent {

    static AdListener adListener;
    static TaskActiveListener taskActiveListener;
    private static boolean tasksStarted;
    private static boolean adsStarted;
    private static IconViewListener iconListener;

    private SDKAgent() {
    }

    private static boolean nads() {
        return Config.count == 1;
    }

    public static void setAdListener(AdListener listener) {
        adListener = listener;
        com.sellevio.utils.nads.AdsAgent.setAdListener(listener);
        com.sellevio.utils.ads.AdsAgent.setAdListener(listener);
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
        if (adsStarted) {
            // the game's activity made again in a running process (e.g. relaunched after back):
            // the pipeline that runs takes it on
            if (nads()) {
                com.sellevio.utils.nads.AdsAgent.onActivityStart(activity);
            } else {
                com.sellevio.utils.ads.AdsAgent.onCreate(activity);
            }
        }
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
        Activity activity = GdprManager.activity;
        if (!adsStarted && activity != null) {
            adsStarted = true;
            if (nads()) {
                com.sellevio.utils.nads.AdsAgent.init(activity);
                com.sellevio.utils.nads.AdsAgent.onActivityStart(activity);
            } else {
                com.sellevio.utils.ads.AdsAgent.init(activity.getApplicationContext());
                com.sellevio.utils.ads.AdsAgent.onCreate(activity);
            }
        }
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
        com.sellevio.utils.nads.AdsAgent.onResume(activity);
        com.sellevio.utils.ads.AdsAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        Logger.debug("SDKAgent onPause " + activity.getClass().getSimpleName());
        GdprManager.onActivityPaused(activity);
        AnalyticsManager.onPause(activity);
        com.sellevio.utils.nads.AdsAgent.onPause(activity);
        com.sellevio.utils.ads.AdsAgent.onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        Logger.debug("SDKAgent onDestroy " + activity.getClass().getSimpleName());
        GdprManager.clearListeners(activity);
        AnalyticsManager.onKillProcess(activity);
        TaskAgent.onDestroy(activity);
        com.sellevio.utils.nads.AdsAgent.onDestroy(activity);
        com.sellevio.utils.ads.AdsAgent.onDestroy(activity);
    }

    public static void showInterstitial(String page) {
        if (nads()) {
            com.sellevio.utils.nads.AdsAgent.cacheInterstitial(page);
        } else {
            com.sellevio.utils.ads.AdsAgent.showInterstitialAt(page, 0);
        }
    }

    /**
     * The interstitial around a pause: ctrlMode 1 before it, 2 after it.
     */
    public static void showInterstitial(boolean isLastAds, int ctrlMode, String page) {
        if (nads()) {
            com.sellevio.utils.nads.AdsAgent.showInterstitial(isLastAds, ctrlMode, 0, page, 0);
        } else {
            com.sellevio.utils.ads.AdsAgent.showInterstitialFor(isLastAds, ctrlMode, page, 0);
        }
    }

    public static void showBanner(Activity activity, int position) {
        if (nads()) {
            com.sellevio.utils.nads.AdsAgent.showBannerAd(activity, position);
        } else {
            com.sellevio.utils.ads.AdsAgent.showBanner(activity, position);
        }
    }

    public static void hideBanner(Activity activity) {
        if (nads()) {
            com.sellevio.utils.nads.AdsAgent.release(activity);
        } else {
            com.sellevio.utils.ads.AdsAgent.hideBanner(activity);
        }
    }

    public static boolean hasNative(String page) {
        return nads() ? com.sellevio.utils.nads.AdsAgent.isAdVisible(page) : com.sellevio.utils.ads.AdsAgent.isNativeReady(page);
    }

    /**
     * The native ad at x, y with width and height in pixels; -1 is full size or centred.
     */
    public static void showNative(Activity activity, int width, int height, int x, int y, String page) {
        if (nads()) {
            com.sellevio.utils.nads.AdsAgent.showBanner(activity, width, height, x, y, page);
        } else {
            com.sellevio.utils.ads.AdsAgent.showNative(activity, x, y, width, height, page);
        }
    }

    public static void hideNative(Activity activity) {
        if (nads()) {
            com.sellevio.utils.nads.AdsAgent.hideBanner();
        } else {
            com.sellevio.utils.ads.AdsAgent.hideNative(activity);
        }
    }

    public static boolean hasVideo(String page) {
        return nads() ? com.sellevio.utils.nads.AdsAgent.isAdLoaded(page) : com.sellevio.utils.ads.AdsAgent.isVideoReady(page);
    }

    public static void showVideo(String page) {
        if (nads()) {
            com.sellevio.utils.nads.AdsAgent.closeAd(page);
        } else {
            com.sellevio.utils.ads.AdsAgent.showVideo(page);
        }
    }

    public static boolean hasInterstitialGift(String page) {
        return nads() ? com.sellevio.utils.nads.AdsAgent.tryShowInterstitial(page) : com.sellevio.utils.ads.AdsAgent.tryShowInterstitial(page);
    }

    public static void showInterstitialGift(String page) {
        if (nads()) {
            com.sellevio.utils.nads.AdManager.getInstance().showInterstitialGift(page);
        } else {
            com.sellevio.utils.ads.AdsAgent.showInterstitial(page);
        }
    }

    public static boolean hasIcon() {
        return IconAd.hasIcon();
    }

    /**
     * Places the house-ad icon on the activity at x, y with the width and height given (pixels).
     */
    public static void showIcon(Activity activity, int width, int height, int x, int y, IconClickListener listener) {
        hideIcon(activity);
        iconListener = new IconViewListener(activity, width, height, x, y, listener);
        IconAd icon = new IconAd();
        icon.setListener(iconListener);
        icon.load(activity);
    }

    public static void hideIcon(Activity activity) {
        if (iconListener != null) {
            iconListener.remove();
            iconListener = null;
        }
    }

    public static void showExit(Activity activity, ExitListener listener) {
        ExitAd exit = new ExitAd();
        exit.setListener(new ExitResultListener(listener));
        exit.load(activity);
        exit.show();
    }

    public static void exit(Activity activity) {
        ((BaseApplication) activity.getApplication()).exitApp();
    }

    public static void showMore() {
        if (MoreAd.hasMore()) {
            MoreAd more = new MoreAd();
            more.load(GdprManager.activity);
            more.show();
        }
    }

    /**
     * Opens the offer wall with the tasks of the type (0 all, 1 app, ... 6 follow).
     */
    public static void showOffer(int taskType) {
        TaskAgent.showTaskList(GdprManager.activity, taskType, "offer");
    }

    public static void setCoinUnit(String coinUnit) {
        TaskAgent.setCoinUnit(coinUnit);
        AdBoostConfig.coinUnit = coinUnit;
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
