/*
 * Runs when the geo lookup finishes. It may show the consent dialog, reports the EU flag, and
 * requests a config update once updateCheckInterval seconds have passed since the stored update
 * time.
 */
package com.sellevio.utils.plugin;

final class UpdateCheckCallback implements Callback {
    @Override
    public void onCall() {
        if (Config.gdprEnabled) {
            GdprManager.showGdprDialogIfNeeded();
        }
        if (GdprManager.euListener != null) {
            GdprManager.euListener.onEuFlag(Config.euFlag);
        }
        long t = System.currentTimeMillis() / 1000;
        long updateTime = AppInitializer.prefs.getLong("update_data_time");
        // For example, with a 300 s interval, a last update 200 s ago skips the check, while one
        // 400 s ago calls checkUpdate.
        if (t - updateTime >= Config.updateCheckInterval) {
            AppConfigManager.getInstance().checkUpdate();
        }
    }
}
