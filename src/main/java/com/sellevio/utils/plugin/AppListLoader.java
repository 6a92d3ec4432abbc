/*
 * Background task, started by AppInitializer.initialize, that fills Config.installedPackages from
 * the apps installed on the device.
 */
package com.sellevio.utils.plugin;

import com.sellevio.utils.common.AppUtils;
import com.sellevio.utils.log.Logger;

class AppListLoader implements Runnable {
    final AppInitializer owner;

    AppListLoader(AppInitializer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (Logger.isDebug()) {
            Logger.log("AppStart", "initialize", null, null, null, "Get the list of applications and network status of the phone installation");
        }
        // Replaces the shared set as a whole; other threads see the old set until this assignment
        // happens.
        Config.installedPackages = AppUtils.getInstalledPackages(AppInitializer.application);
    }
}
