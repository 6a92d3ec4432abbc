package com.adjust.sdk.purchase;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Adjust purchase verification SDK (a billing verification service, not rebuilt):
 * every purchase comes back "not verified" on the main thread, unless a test sets {@link #answer}.
 */
public class AdjustPurchase {
    /**
     * The outcome every verification gets; only a test changes it.
     */
    public static ADJPVerificationState answer = ADJPVerificationState.ADJPVerificationStateNotVerified;
    private static ADJPConfig config;

    public static void init(ADJPConfig adjpConfig) {
        config = adjpConfig;
        Log.i("AdjustPurchase", "started, app token " + adjpConfig.appToken + ", " + adjpConfig.environment);
    }

    public static void verifyPurchase(String sku, String token, String payload, final OnADJPVerificationFinished listener) {
        final ADJPVerificationState state = config == null ? ADJPVerificationState.ADJPVerificationStateNotVerified : answer;
        Log.i("AdjustPurchase", "verifyPurchase " + sku + " -> " + state);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onVerificationFinished(new ADJPVerificationInfo(state, "stand-in: " + state));
            }
        });
    }
}
