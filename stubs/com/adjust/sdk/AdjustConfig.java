package com.adjust.sdk;

import android.content.Context;

/**
 * Stand-in for the Adjust attribution SDK (an outside analytics service): the settings it starts
 * with.
 */
public class AdjustConfig {
    final String appToken;
    final String environment;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }
}
