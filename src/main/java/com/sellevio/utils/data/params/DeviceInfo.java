/*
 * Gathers device fields for statistics requests: app id, OS version, brand and model text, Android
 * id, user agent, device and subscriber ids, and a persistent terminal id. refresh updates only
 * the app id, the OS version and the random model value. A null context leaves every field null.
 */
package com.sellevio.utils.data.params;

import android.content.Context;
import android.text.TextUtils;

import com.sellevio.utils.common.DeviceUtils;
import com.sellevio.utils.common.RandomUtils;
import com.sellevio.utils.data.utils.HashUtils;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;

public class DeviceInfo {
    public String appId;
    public String model;
    public String androidId;
    public String osVersion;
    public String userAgent;
    public String sdkType;
    public String systemInfo;
    public String deviceId;
    public String subscriberId;
    public String terminalId;

    public DeviceInfo(Context context) {
        if (context == null) {
            return;
        }
        // Config.geoCode overrides the device app id. Both are lowercased, so comparisons
        // see one case.
        this.appId = TextUtils.isEmpty(Config.geoCode) ? DeviceUtils.getAppId().toLowerCase() : Config.geoCode.toLowerCase();
        // model holds a fresh random id, not the device model; the brand and model go into
        // systemInfo instead.
        this.model = RandomUtils.randomId();
        this.androidId = DeviceUtils.getAndroidId();
        this.osVersion = DeviceUtils.getOsVersion();
        this.sdkType = "1";
        this.systemInfo = DeviceUtils.getBrand() + " " + DeviceUtils.getModel();
        // The terminal id is created once, from a hash of the IMEI plus the current time, and
        // saved under "gdpr_terminalId". Later instances reuse it until that entry is cleared.
        // AppInitializer.prefs is used without a null check here, so it must already be set.
        String terminalId = AppInitializer.prefs.getString("gdpr_terminalId");
        if(TextUtils.isEmpty(terminalId)) {
            terminalId = HashUtils.hash((DeviceUtils.getImei() + System.currentTimeMillis()));
            AppInitializer.prefs.putString("gdpr_terminalId", terminalId);
        }
        this.terminalId = terminalId;

        String userAgent = System.getProperty("http.agent");
        // A missing http.agent property gives "" rather than null.
        this.userAgent = TextUtils.isEmpty(userAgent) ? "" : userAgent;
        this.deviceId = DeviceUtils.getDeviceId(context);
        String subscriberId = DeviceUtils.getSubscriberId(context);
        this.subscriberId = TextUtils.isEmpty(subscriberId) ? "" : subscriberId;
    }

    public void refresh() {
        this.appId = TextUtils.isEmpty(Config.geoCode) ? DeviceUtils.getAppId().toLowerCase() : Config.geoCode.toLowerCase();
        this.model = RandomUtils.randomId();
        this.osVersion = DeviceUtils.getOsVersion();
    }
}
