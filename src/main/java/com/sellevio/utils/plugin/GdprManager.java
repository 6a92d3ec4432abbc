/*
 * Coordinates user consent at startup. init runs startGdpr once; startGdpr loads config, replays a
 * confirmed choice to listeners at once or schedules a fallback check, then asks GeoService for
 * location. When the geo reply arrives, UpdateCheckCallback may show the consent dialog, but only
 * within 2 seconds of init and only for an EU user with no confirmed choice. The listeners,
 * current activity, callback and dialog flag are static state shared with ProtocolDialog and the
 * runnables. Dialog work is posted to the main-thread handler.
 */
package com.sellevio.utils.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sellevio.utils.common.GeoService;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.common.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public class GdprManager {
    public static Activity activity;
    public static EuStatusListener euListener;
    /**
     * Keeps startGdpr to one run per process; later init calls only replace the activity.
     */
    private static boolean initialized;

    /**
     * Epoch milliseconds of the first init; showGdprDialogIfNeeded measures its 2-second window
     * from here.
     */
    private static long startTime;

    public static void init(Activity value, Callback callback) {
        activity = value;
        try {
            if (!initialized) {
                startTime = System.currentTimeMillis();
                startGdpr(callback);
                initialized = true;
            }
        } catch (Exception e) {
            Logger.error("onCreate error!", e);
        }
    }

    static void showGdprDialogIfNeeded() {
        if (Logger.isDebug()) {
            Logger.debug("gdpr init confirm_gdpr=" + Config.gdprConfirmed + ",iseu=" + Config.euFlag + ",agree=" + Config.gdprAgreed);
        }
        // For example, a geo reply 1500 ms after init posts the dialog, while one at 2500 ms shows
        // nothing and leaves GdprDelayedCheck to report disagree.
        if (Config.euFlag == 1 && !Config.gdprConfirmed) {
            long limitTime = System.currentTimeMillis() - startTime;
            if (Logger.isDebug()) {
                Logger.debug("gdpr timeout time=" + limitTime);
            }
            if (limitTime <= 2000L) {
                if (Logger.isDebug()) {
                    Logger.debug("gdpr show confirm_gdpr=" + Config.gdprConfirmed + ",iseu=" + Config.euFlag + ",agree=" + Config.gdprAgreed);
                }
                handler.post(new ShowDialogTask());
            }
        }
    }

    public static void startGdpr(Callback callback) {
        try {
            // The callback is stored first so a later choice can fire it. A confirmed choice is
            // replayed right away, so listeners must be added before this runs in order to hear
            // it.
            GdprManager.callback = callback;
            AppConfigManager.getInstance().initConfig();
            if (Config.gdprConfirmed) {
                if (Config.gdprAgreed) {
                    notifyAgree();
                } else {
                    notifyDisagree();
                }
            } else if (Config.gdprEnabled) {
                handler.postDelayed(new GdprDelayedCheck(), 2500L);
            }
            requestGeo();
        } catch (Exception e) {
            Logger.error("init error!", e);
        }
    }

    public static void requestGeo() {
        requestGeoWithCallback((Callback) null);
    }

    public static void requestGeoWithCallback(Callback callback) {
        // A null callback keeps the one stored earlier.
        if (callback != null) {
            GdprManager.callback = callback;
        }
        GeoService.request(new UpdateCheckCallback());
    }

    public static void onActivityResumed(Activity value) {
        GdprManager.activity = value;
        long time = System.currentTimeMillis() / 1000;
        // Whole seconds since start; for example, with a 21600 s interval, a resume 7 hours after
        // start calls checkUpdate.
        long span = time - Config.appStartTime / 1000;
        if (Logger.isDebug()) {
            Logger.debug("update data time==>" + Config.dataRefreshInterval + ",diff==>" + span);
        }
        if (span >= Config.dataRefreshInterval) {
            AppConfigManager.getInstance().checkUpdate();
        }
    }

    public static void onActivityPaused(Activity activity) {
    }

    public static void clearListeners(Activity activity) {
        if (listeners.size() > 0) {
            listeners.clear();
        }
    }

    public static void setDebug(boolean debug) {
        Logger.setDebug(debug);
    }

    public static void showDialog() {
        new ProtocolDialog(activity).show();
    }

    /**
     * Uses the main looper, so posted dialog tasks run on the UI thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Notified in insertion order by notifyAgree and notifyDisagree.
     */
    public static List<AgreeListener> listeners = new ArrayList();

    public static void addListener(AgreeListener agreeListener) {
        if (agreeListener != null) {
            listeners.add(agreeListener);
        }
    }

    public static void notifyAgree() {
        for (AgreeListener agreeListener : listeners) {
            agreeListener.agree();
        }
    }

    public static void notifyDisagree() {
        for (AgreeListener agreeListener : listeners) {
            agreeListener.disagree();
        }
    }

    public static void updateGeo() {
        try {
            GeoService.request((Callback) null);
        } catch (Exception e) {
            Logger.error("updateGeo error", e);
        }
    }

    public static String getGeoInfo() {
        return Config.geoInfo;
    }

    public static void setEuListener(EuStatusListener euStatusListener) {
        if (euStatusListener != null) {
            euListener = euStatusListener;
        }
    }

    public static int getEuFlag() {
        // Reads the is_eu value stored in preferences, not Config.euFlag.
        return AppInitializer.prefs.getInt("is_eu");
    }

    public static String getDeviceInfo() {
        return RandomUtils.getDeviceInfo();
    }

    public static void setGdprEnabled(boolean value) {
        Config.gdprEnabled = value;
    }

    /**
     * Set in ProtocolDialog.onCreate and cleared when a choice is made; GdprDelayedCheck reports
     * nothing while it is true.
     */
    public static boolean dialogShowing = false;
    public static Callback callback;
    public static boolean ready = false;

    public static void applyGdprChoice(boolean agree) {
        // Saves the choice and the confirmed flag to both Config and preferences before notifying.
        // The callback fires only once the app list has been reported. These are the same steps as
        // ProtocolDialog.handleChoice, without its EU check and dismiss.
        Config.gdprAgreed = agree;
        AppInitializer.prefs.put("agree_policy", Config.gdprAgreed);
        Config.gdprConfirmed = true;
        AppInitializer.prefs.put("confirm_gdpr", Config.gdprConfirmed);
        if (agree) {
            notifyAgree();
        } else {
            notifyDisagree();
        }
        if (Config.appListReported && callback != null) {
            callback.onCall();
        }
    }
}
