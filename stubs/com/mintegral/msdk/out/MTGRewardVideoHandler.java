package com.mintegral.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mintegral.msdk.MIntegralSDK;

/**
 * Stand-in for Mintegral's reward video (an outside ad network): a load reports loaded on the main
 * thread (fails before init or without a unit id); a show reports shown, then closed with the
 * video completed and the reward.
 */
public class MTGRewardVideoHandler {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String unitId;
    private RewardVideoListener listener;
    private boolean loaded;

    public MTGRewardVideoHandler(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (!MIntegralSDK.initialized || unitId == null || unitId.isEmpty()) {
                    listener.onVideoLoadFail("no ads available");
                } else {
                    loaded = true;
                    listener.onVideoLoadSuccess(unitId);
                }
            }
        });
    }

    public void show(String rewardId) {
        show(rewardId, "");
    }

    public void show(final String rewardId, String userId) {
        final boolean ready = loaded;
        loaded = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (!ready) {
                    listener.onShowFail("no ad to show");
                    return;
                }
                listener.onAdShow();
                listener.onAdClose(true, rewardId, 1);
            }
        });
    }
}
