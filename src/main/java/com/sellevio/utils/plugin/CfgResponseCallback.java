/*
 * Handles the config server's reply. The body is decrypted with the app key and parsed as JSON,
 * and its cfg field holds a nested JSON object. If that object lists this device as a test device,
 * the manager requests init data instead. Otherwise a new non-empty version replaces the cached
 * cfg, campaign and task in preferences, the config is reloaded, and the update time is stored.
 */
package com.sellevio.utils.plugin;

import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.common.RandomUtils;
import com.sellevio.utils.common.http.HttpRequest;
import com.sellevio.utils.common.http.HttpResponse;
import com.sellevio.utils.common.http.RequestCallback;

import java.io.IOException;

import org.json.JSONObject;

class CfgResponseCallback implements RequestCallback {
    final AppConfigManager manager;

    CfgResponseCallback(AppConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(HttpRequest request, IOException e) {
        Logger.error(e);
    }

    @Override
    public void onResponse(HttpResponse response) {
        try {
            String json = RandomUtils.decrypt(new String(response.body, "utf-8"), Config.appKey);
            JSONObject jsonObject = new JSONObject(json);
            String cfg = jsonObject.optString("cfg");
            JSONObject cfgObject = new JSONObject(cfg);
            if (manager.isTestDevice(cfgObject.optJSONArray("testid"))) {
                manager.requestInitData();
            } else {
                String version = jsonObject.optString("version");
                // An empty version, or one equal to cfgVersion, writes nothing.
                if (!TextUtils.isEmpty(version) && !version.equals(Config.cfgVersion)) {
                    String campaign = jsonObject.optString("campaign");
                    String task = jsonObject.optString("task");
                    AppInitializer.prefs.put("last_app_cfg", cfg);
                    AppInitializer.prefs.put("last_app_campaign", campaign);
                    AppInitializer.prefs.put("last_app_task", task);
                    Config.cfgVersion = version;
                    AppInitializer.prefs.put("last_app_version", version);
                    manager.loadAppConfig();
                    // Stored in seconds, the unit that UpdateCheckCallback compares against
                    // updateCheckInterval.
                    long time = System.currentTimeMillis() / 1000;
                    AppInitializer.prefs.put("update_data_time", time);
                }
            }
        } catch (Exception e) {
            Logger.error("Receive cfg data Error!!!", e);
        }
    }
}
