package com.appnext.base;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Appnext SDK's entry point (an outside ad network): it keeps the parameters it
 * is given and logs them.
 */
public class Appnext {

    private static final java.util.Map<String, String> params = new java.util.HashMap<>();

    public static void init(Context context) {
        Log.i("Appnext", "init");
    }

    public static void setParam(String key, String value) {
        params.put(key, value);
        Log.i("Appnext", "setParam " + key + "=" + value);
    }
}
