/*
 * Handles the reply that carries the app info list. The UTF-8 body is decrypted with a fixed key,
 * passed to the manager to parse, and then cached in preferences as last_app_info. Parsing comes
 * before caching, so a parse exception leaves the old cache untouched. Failures are only logged.
 */
package com.sellevio.utils.plugin;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.common.RandomUtils;
import com.sellevio.utils.common.http.HttpRequest;
import com.sellevio.utils.common.http.HttpResponse;
import com.sellevio.utils.common.http.RequestCallback;

import java.io.IOException;

class SynseedCallback implements RequestCallback {
    final AppConfigManager manager;

    SynseedCallback(AppConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(HttpRequest request, IOException e) {
        Logger.error(e);
    }

    @Override
    public void onResponse(HttpResponse response) {
        try {
            String responseString = new String(response.body, "utf-8");
            String apps = RandomUtils.decrypt(responseString, "synseed");
            manager.parseAppInfoList(apps);
            AppInitializer.prefs.put("last_app_info", apps);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
