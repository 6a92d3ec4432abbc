package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the AppLovin SDK's ad service (an outside ad service): a load answers on the main
 * thread with a new ad, or with no fill (204) for an empty zone id.
 */
public class AppLovinAdService {
    public static final int NO_FILL = 204;

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        answer(listener, true);
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        answer(listener, !TextUtils.isEmpty(zoneId));
    }

    static void answer(final AppLovinAdLoadListener listener, final boolean fill) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    listener.adReceived(new AppLovinAd());
                } else {
                    listener.failedToReceiveAd(NO_FILL);
                }
            }
        });
    }
}
