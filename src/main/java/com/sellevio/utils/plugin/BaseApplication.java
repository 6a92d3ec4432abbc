/*
 * Application base class that, in onCreate, sets itself as AppInitializer.application, runs
 * AppInitializer's initialization, sets up DeviceUtils and registers an activity lifecycle
 * callback. exitApp finishes whatever activities ACTIVITY_LINKED_LIST holds.
 */
package com.sellevio.utils.plugin;

import android.app.Activity;
import android.app.Application;

import com.sellevio.utils.common.DeviceUtils;
import com.sellevio.utils.log.Logger;

import java.util.LinkedList;

public class BaseApplication extends Application {

    public static final LinkedList<Activity> ACTIVITY_LINKED_LIST = new LinkedList<>();

    public BaseApplication() {

    }

    public void init(BaseApplication application) {
        AppInitializer.application = application;
        // Initialization errors are logged and swallowed, so onCreate goes on to DeviceUtils and
        // callback registration.
        try {
            AppInitializer.getInstance().initialize();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        for (Activity activity : ACTIVITY_LINKED_LIST) {
            activity.finish();
        }
        // The process exits with status 0 right after the finish calls are issued.
        System.exit(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.init(this);
        DeviceUtils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallback(this));

    }
}
