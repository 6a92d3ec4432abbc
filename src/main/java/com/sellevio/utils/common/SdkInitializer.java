/*
 * A single shared instance whose init, when the app starts, only writes a start entry with the
 * package name to the log, and only in debug mode.
 */
package com.sellevio.utils.common;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.BaseApplication;

/**
 * Starts the SDK's common modules when the application starts.
 */
public final class SdkInitializer {

    private static final SdkInitializer INSTANCE = new SdkInitializer();

    private SdkInitializer() {
    }

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public void init(BaseApplication application) {
        if (Logger.isDebug()) {
            Logger.log("AppStart", "initSdkModule", null, null, null, application.getPackageName());
        }
    }
}
