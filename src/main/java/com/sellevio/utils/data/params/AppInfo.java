/*
 * Collects app identity fields sent with statistics requests: package, version, app key, channel,
 * and fixed SDK and protocol versions. It also holds a token, a pid and a sign derived from the
 * pid. The constructor fills the fixed fields and then calls refresh for the rest; with a null
 * context every field stays null.
 */
package com.sellevio.utils.data.params;

import android.content.Context;
import android.text.TextUtils;

import com.sellevio.utils.common.Config;
import com.sellevio.utils.common.DeviceUtils;
import com.sellevio.utils.data.utils.HashUtils;
import com.sellevio.utils.plugin.AppInitializer;

public class AppInfo {
    public String packageName;
    public String versionName;
    public String appKey;
    public String pid;
    public String sign;
    public String channel;
    public String sdkVersionCode;
    public String protocolVersion;
    public String token;

    public AppInfo(Context context) {
        if (context == null) {
            return;
        }
        this.packageName = DeviceUtils.getPackageName(context);
        this.versionName = DeviceUtils.getVersionName(context);

        // plugin.Config.appKey overrides the APP_KEY config entry. The result is never null, only
        // "" when both are empty.
        String realKey = TextUtils.isEmpty(com.sellevio.utils.plugin.Config.appKey) ? Config.getString("APP_KEY") : com.sellevio.utils.plugin.Config.appKey;
        appKey = TextUtils.isEmpty(realKey) ? "" : realKey;
        this.channel = DeviceUtils.getChannel(context);
        this.sdkVersionCode = String.valueOf(3935);
        this.protocolVersion = "v3";

        refresh();
    }

    /**
     * Does work only while token is empty. Once a non-empty plugin Config.adSource has been
     * stored, later calls keep the existing token, pid and sign. pid falls back to the stored
     * "_pid" preference, and then to "0".
     */
    public void refresh() {
        if (TextUtils.isEmpty(token)){
            this.token = com.sellevio.utils.plugin.Config.adSource;
            this.pid = com.sellevio.utils.plugin.Config.adTask;
            if (TextUtils.isEmpty(pid)){
                if (AppInitializer.prefs != null){
                    this.pid = AppInitializer.prefs.getString("_pid");
                }
                if (TextUtils.isEmpty(pid)){
                    this.pid = "0";
                }
            }
            // sign is the hash of the device IMEI joined with pid, and it is recomputed whenever
            // pid is.
            this.sign = HashUtils.hash(DeviceUtils.getImei() + pid);
        }
    }
}
