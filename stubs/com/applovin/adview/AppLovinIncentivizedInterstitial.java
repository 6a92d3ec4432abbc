package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

/**
 * Stand-in for the AppLovin SDK's rewarded video (an outside ad service): preload fetches one ad;
 * show plays it once (displayed, played through, reward verified, hidden) on the main thread.
 */
public class AppLovinIncentivizedInterstitial {
    private final Context context;
    private AppLovinAd preloaded;

    private AppLovinIncentivizedInterstitial(Context context) {
        this.context = context;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial(context);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                preloaded = ad;
                if (listener != null) listener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (listener != null) listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public void show(Activity activity, AppLovinAdRewardListener reward, AppLovinAdVideoPlaybackListener playback,
                     AppLovinAdDisplayListener display, AppLovinAdClickListener click) {
        AppLovinAd ad = preloaded;
        preloaded = null;
        show(ad, activity, reward, playback, display, click);
    }

    public void show(final AppLovinAd ad, Activity activity, final AppLovinAdRewardListener reward,
                     final AppLovinAdVideoPlaybackListener playback, final AppLovinAdDisplayListener display,
                     AppLovinAdClickListener click) {
        if (ad == null) {
            return;
        }
        // All events fire in one main-thread turn, with the video marked fully watched at 100
        // percent; in the AppLovin SDK they follow real playback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (display != null) display.adDisplayed(ad);
                if (playback != null) playback.videoPlaybackBegan(ad);
                if (playback != null) playback.videoPlaybackEnded(ad, 100, true);
                // Always verifies with an empty map; the AppLovin SDK passes the server's
                // response, such as currency and amount.
                if (reward != null) reward.userRewardVerified(ad, new HashMap<String, String>());
                if (display != null) display.adHidden(ad);
            }
        });
    }
}
