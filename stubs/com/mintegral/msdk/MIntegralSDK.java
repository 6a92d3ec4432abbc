package com.mintegral.msdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mintegral SDK object (an outside ad network): it keeps the consent setting and
 * whether init was called with an app id and key.
 */
public class MIntegralSDK {

    public static boolean initialized;
    private int privateInfoType;

    public void setUserPrivateInfoType(Context context, String key, int value) {
        privateInfoType = value;
    }

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context) {
        initialized = config.get("appId") != null && config.get("appKey") != null;
        Log.i("MIntegralSDK", "init " + config + " consent=" + privateInfoType);
    }
}
