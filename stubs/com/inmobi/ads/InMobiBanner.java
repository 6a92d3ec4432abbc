package com.inmobi.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the InMobi SDK's banner (an outside ad service): a plain coloured view; a load
 * answers on the main thread (fails before the SDK's init or for a placement id of 0); a tap
 * reports a click.
 */
public class InMobiBanner extends RelativeLayout {
    public enum AnimationType { ANIMATION_OFF }

    /** The older callback interface. */
    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner banner);
        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);
        void onAdDisplayed(InMobiBanner banner);
        void onAdDismissed(InMobiBanner banner);
        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);
        void onUserLeftApplication(InMobiBanner banner);
        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);
    }

    private final long placementId;
    private BannerAdEventListener listener;

    public InMobiBanner(Activity activity, long placementId) {
        super(activity);
        this.placementId = placementId;
        // A tap only reports the click here, whereas the InMobi SDK also opens the ad's landing
        // page.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(InMobiBanner.this, new HashMap<Object, Object>());
            }
        });
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setListener(final BannerAdListener old) {
        this.listener = new BannerAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiBanner banner) { old.onAdLoadSucceeded(banner); }
            @Override
            public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status) { old.onAdLoadFailed(banner, status); }
            @Override
            public void onAdClicked(InMobiBanner banner, Map<Object, Object> params) { old.onAdInteraction(banner, params); }
        };
    }

    /**
     * Ignored, so this stub never refreshes, whereas the InMobi SDK reloads banners on a timer
     * when auto refresh is on.
     */
    public void setEnableAutoRefresh(boolean enabled) {
    }

    public void setAnimationType(AnimationType type) {
    }

    /**
     * Fills the banner with a fixed label instead of fetching a creative from InMobi's servers.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InMobiAdRequestStatus failure = InMobiAdRequestStatus.check(placementId);
                if (listener == null) return;
                if (failure != null) {
                    listener.onAdLoadFailed(InMobiBanner.this, failure);
                    return;
                }
                removeAllViews();
                setBackgroundColor(Color.rgb(0x15, 0x65, 0xc0));
                TextView label = new TextView(getContext());
                label.setText("InMobi ad");
                label.setTextColor(Color.WHITE);
                label.setGravity(Gravity.CENTER);
                addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onAdLoadSucceeded(InMobiBanner.this);
            }
        });
    }
}
