package com.sellevio.utils.common;

import android.text.TextUtils;

import com.sellevio.utils.common.http.HttpClient;
import com.sellevio.utils.common.http.HttpRequest;
import com.sellevio.utils.common.http.HttpResponse;
import com.sellevio.utils.common.http.RequestCallback;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Callback;
import com.sellevio.utils.plugin.Config;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the geo service where the device is. The service is picked by weight from
 * Config.sourceWeights ("geo.$DM$/g" with the server domain for $DM$); when one fails, the next
 * is tried. Its JSON answer {"ip", "country", "eu"} is stored (prefs "ip", "ipfeature", "is_eu")
 * and set on Config (region, country, euFlag, geoInfo). The callback runs after the answer, or
 * after every service failed.
 */
public final class GeoService {

    private GeoService() {
    }

    public static void request(Callback callback) {
        next(new ArrayList<String>(), callback);
    }

    static void next(final List<String> tried, final Callback callback) {
        String source = Config.pickWeightedSource(tried);
        if (TextUtils.isEmpty(source)) {
            Logger.warn("geo: no service answered");
            if (callback != null) callback.onCall();
            return;
        }
        tried.add(source);
        HttpClient.get(Config.buildDomainUrl(source, Config.serverDomain), new RequestCallback() {
            @Override
            public void onFailure(HttpRequest request, IOException e) {
                next(tried, callback);
            }

            @Override
            public void onResponse(HttpResponse response) {
                try {
                    String body = new String(response.body, "utf-8");
                    JSONObject geo = new JSONObject(body);
                    Config.region = geo.optString("ip");
                    Config.country = geo.optString("country");
                    Config.euFlag = geo.optInt("eu");
                    Config.geoInfo = body;
                    AppInitializer.prefs.put("ip", Config.region);
                    AppInitializer.prefs.put("ipfeature", Config.country);
                    AppInitializer.prefs.put("is_eu", Config.euFlag);
                    if (Logger.isEnabled()) {
                        Logger.log("geo: " + body);
                    }
                } catch (Exception e) {
                    Logger.error("geo answer error", e);
                    next(tried, callback);
                    return;
                }
                if (callback != null) callback.onCall();
            }
        });
    }
}
