/*
 * Handles a config refresh. Unlike CfgResponseCallback, it checks neither the version nor the
 * test-device list. It always overwrites the cached cfg, campaign and task, reloads the config,
 * and stores the update time in seconds.
 */
package com.sellevio.utils.plugin;

import android.util.Log;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.common.RandomUtils;
import com.sellevio.utils.common.http.HttpRequest;
import com.sellevio.utils.common.http.HttpResponse;
import com.sellevio.utils.common.http.RequestCallback;

import java.io.IOException;

import org.json.JSONObject;

class UpdateCfgCallback implements RequestCallback {
    final AppConfigManager manager;

    UpdateCfgCallback(AppConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(HttpRequest request, IOException e) {
        // Failure is logged only in debug mode, under its own tag, and the old cache stays.
        if (Logger.isDebug()) {
            Log.d("SDK_3935", "update cfg data onFailure");
        }
    }

    @Override
    public void onResponse(HttpResponse response) {
        try {
            String json = RandomUtils.decrypt(new String(response.body, "utf-8"), Config.appKey);
            JSONObject jsonObject = new JSONObject(json);
            String cfg = jsonObject.optString("cfg");
            String campaign = jsonObject.optString("campaign");
            String task = jsonObject.optString("task");
            // optString returns an empty string for a missing key, so an absent field overwrites
            // its cache entry with empty text.
            AppInitializer.prefs.put("last_app_cfg", cfg);
            AppInitializer.prefs.put("last_app_campaign", campaign);
            AppInitializer.prefs.put("last_app_task", task);
            manager.loadAppConfig();
            long t1 = System.currentTimeMillis() / 1000;
            AppInitializer.prefs.put("update_data_time", t1);
        } catch (Exception e) {
            Logger.error("update cfg data error", e);
        }
    }
}
