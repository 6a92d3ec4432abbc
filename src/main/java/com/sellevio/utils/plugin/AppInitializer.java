/*
 * Starts the plugin at application launch. initialize reads the debug flag, opens shared
 * preferences, and stops early when not running in the main process. In the main process it counts
 * launches, records the start time, loads the installed-package list on a background thread, reads
 * the app key, picks a server domain and prepares the storage folder. The static application must
 * be assigned before initialize runs. prefs is shared state that the callbacks and consent classes
 * read later. The domain is chosen from a weighted list kept in preferences, using
 * pickWeightedIndex.
 */
package com.sellevio.utils.plugin;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.sellevio.utils.common.AppUtils;
import com.sellevio.utils.common.FileUtils;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.common.RandomUtils;
import com.sellevio.utils.common.SdkInitializer;
import com.sellevio.utils.common.SharedPrefs;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {

    private AppInitializer() {
    }

    /**
     * Must be set before initialize; it is used for preferences, the process lookup, storage paths
     * and package listing.
     */
    public static BaseApplication application;

    /**
     * Assigned before the main-process check, so it is set after initialize in every process.
     */
    public static SharedPrefs prefs;

    public static AppInitializer getInstance() {
        return InstanceHolder.instance;
    }

    public void initialize() {
        Logger.setDebug(AppUtils.getMetaBoolean("APP_DEBUG"));
        if (Logger.isDebug()) {
            Logger.log("AppStart", "initialize", null, null, null, "init SharedPrefrence！");
        }
        prefs = SharedPrefs.getInstance(application);
        if (getInstance().isMainProcess(application) == false) {
            if (Logger.isDebug()) {
                Logger.log("AppStart", "initialize", null, null, null, "is not MainProcess, return！");
            }
            return;
        }
        // A stored value of -1 resets the counter to 0; any other value goes up by one, so 3
        // becomes 4. In the reset case the logged count stays -1.
        int count = prefs.getInt("first_run_app");
        if (count == -1) {
            prefs.put("first_run_app", 0);
        } else {
            count++;
            prefs.put("first_run_app", count);
        }
        if (Logger.isDebug()) {
            Logger.log("AppStart", "initialize", null, null, null, "Application startup times : " + count);
        }
        Config.appStartTime = System.currentTimeMillis();
        // The package list loads asynchronously, so Config.installedPackages may not be filled yet
        // when initialize returns.
        new Thread(new AppListLoader(this)).start();
        Config.appKey = AppUtils.getMetaString("APP_KEY");
        if (Logger.isDebug()) {
            Logger.log("AppStart", "initialize", null, null, null, "APP_KEY set : " + !TextUtils.isEmpty(Config.appKey));
        }
        // Falls back to the built-in domain when preferences hold no domain or the weighted pick
        // finds no entry.
        Config.serverDomain = loadServerDomain();
        if (TextUtils.isEmpty(Config.serverDomain)) {
            Config.serverDomain = "api-server.example";
        }
        initSdkModule();
        initStoragePath();
    }

    private void initSdkModule() {
        SdkInitializer.getInstance().init(application);
    }

    private void initStoragePath() {
        // Below Android 6.0 the SD card is preferred, with internal files as the fallback; from
        // 6.0 on, the app storage dir from FileUtils is used. Each path ends with the folder name
        // and a separator.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (FileUtils.isSdCardAvailable()) {
                Config.storageDir = FileUtils.getExternalStorageDir().getPath() + File.separator + FileUtils.getFolderName() + File.separator;
            } else {
                Config.storageDir = application.getFilesDir().getAbsolutePath() + File.separator + FileUtils.getFolderName() + File.separator;
            }
        } else {
            Config.storageDir = FileUtils.getAppStorageDir(application) + File.separator + FileUtils.getFolderName() + File.separator;
        }
        FileUtils.createDir(Config.storageDir);
    }

    /**
     * Finds this process's name by matching its pid among the running processes and compares it
     * with the package name. Any exception or a missing match returns false.
     */
    public boolean isMainProcess(Context context) {
        String processName = null;
        try {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
            Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = i.next();
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        if (processName != null) {
            if (processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while no more than adDelaySeconds have passed since lastAdTime, and a clock that went
     * backwards counts as 1 ms. For example, with a 30 s delay and the last ad 20 s ago, 20000 <=
     * 30000 gives true. With a zero delay it is true only when exactly no time has passed.
     */
    public boolean isAdDelayed() {
        long delayTime = System.currentTimeMillis() - Config.lastAdTime;
        if (delayTime < 0) {
            delayTime = 1;
        }
        if (delayTime <= Config.adDelaySeconds * 1000) {
            if (Logger.isDebug()) {
                Logger.debug("ad is delay delayTime=" + delayTime + ",delay=" + Config.adDelaySeconds);
            }
            return true;
        }
        return false;
    }

    /**
     * The stored value is either one entry, returned unchanged, or comma-separated domain|weight
     * pairs. For example, 'a|1,b|3' gives weights [1,3], so b wins about three times in four. An
     * entry that fails to parse gets weight 0 and is never picked.
     */
    private String loadServerDomain() {
        String serverDomain = prefs.getString("server_domain");
        if (TextUtils.isEmpty(serverDomain)) return null;
        String[] arr = serverDomain.split(",");
        if (arr.length != 1) {
            String[] domainArr = new String[arr.length];
            int[] weightArr = new int[arr.length];
            for (int i = 0; i < arr.length; i++) {
                int index = arr[i].indexOf("|");
                try {
                    domainArr[i] = arr[i].substring(0, index);
                    weightArr[i] = Integer.parseInt(arr[i].substring(index + 1));
                } catch (Exception e) {
                    weightArr[i] = 0;
                    Logger.error("get domain error", e);
                }
            }
            int domainIndex = pickWeightedIndex(weightArr);
            serverDomain = domainIndex != -1 ? domainArr[domainIndex] : "api-server.example";
        }
        if (Logger.isDebug()) {
            Logger.debug("app domain==>" + serverDomain);
        }
        return serverDomain;
    }

    // 按权重随机选择下标，没有命中时返回 -1
    private int pickWeightedIndex(int[] weights) {
        int total = 0;
        for (int w : weights) total += w;
        // Each index owns a run of its weight's length within the running sum. For example,
        // weights [2,0,3] map draws 0-1 to index 0 and draws 2-4 to index 2, so a zero weight is
        // never returned.
        int pick = RandomUtils.randomInt(total);
        int sum = 0;
        for (int i = 0; i < weights.length; i++) {
            sum += weights[i];
            if (pick < sum) return i;
        }
        return -1;
    }

    /**
     * Holder class whose single instance is created when getInstance first loads it.
     */
    private static class InstanceHolder {
        private static final AppInitializer instance = new AppInitializer();
    }
}
