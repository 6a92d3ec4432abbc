/*
 * Handles the result of AdConfig2's remote ad config request. Both outcomes clear configRequested
 * and then post AdManager.initDataConfig through GdprManager.handler, so ads are set up from the
 * stored config even when the request fails. A successful body is read as UTF-8 and decrypted with
 * the app key. The result is stored under LAST_AD_CONFIG_DATA when it differs from the stored
 * copy, and lastUpdateTime is stamped.
 */
package com.sellevio.utils.nads.adconfig;

import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.common.RandomUtils;
import com.sellevio.utils.common.http.HttpRequest;
import com.sellevio.utils.common.http.HttpResponse;
import com.sellevio.utils.common.http.RequestCallback;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;
import com.sellevio.utils.plugin.GdprManager;

import java.io.IOException;

class ConfigLoadCallback implements RequestCallback {
    final AdConfig2 service;

    ConfigLoadCallback(AdConfig2 service) {
        this.service = service;
    }

    @Override
    public void onFailure(HttpRequest request, IOException e) {
        if (Logger.isDebug()) {
            Logger.error(e);
        }
        // Cleared first, on both outcomes, so no later exception or early return can leave the
        // flag set.
        service.configRequested = false;
        initDataConfig();
    }

    @Override
    public void onResponse(HttpResponse response) {
        service.configRequested = false;
        try {
            boolean needUpdateConfig = false;
            final String result = new String(response.body, "utf-8");

            final String loadRemoteData = RandomUtils.decrypt(result, Config.appKey);
            // An empty decrypted result returns at once, and this is the only path that does not
            // post initDataConfig.
            if (TextUtils.isEmpty(loadRemoteData)) {

                if (Logger.isDebug()) {
                    Logger.warn("NGAds_AdConfigService_loadRemoteData is empty ----------");
                }
                return;
            } else {
                String oldData = AppInitializer.prefs.getString("LAST_AD_CONFIG_DATA");
                // The string is written only when it changed, while the timestamp below is updated
                // either way.
                if (TextUtils.isEmpty(oldData) || !oldData.equals(loadRemoteData)) {
                    needUpdateConfig = true;
                }

                if (Logger.isDebug()) {
                    Logger.debug("NGAds_AdConfigService_needUpdateConfig: " + needUpdateConfig + "_loadRemoteData ---> " + loadRemoteData);
                }

                if (needUpdateConfig) {
                    AppInitializer.prefs.putString("LAST_AD_CONFIG_DATA", loadRemoteData);
                }

                // lastUpdateTime is in seconds, not milliseconds.
                AdConfig2.lastUpdateTime = System.currentTimeMillis() / 1000L;
            }
        } catch (Exception e) {
            // A failure to decode, decrypt or store is logged, and initialization still goes ahead
            // with the stored config.
            Logger.error("Receive cfg data Error!!!", e);
        }
        initDataConfig();
    }

    /**
     * The answer comes on the HTTP client's thread; the ad SDKs are started on the main thread.
     */
    private void initDataConfig() {
        GdprManager.handler.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().initDataConfig();
            }
        });
    }
}
