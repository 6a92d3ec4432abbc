package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for Facebook Audience Network's banner view (an outside ad service): a plain blue strip
 * with a label. A load reports loaded (no fill without a placement id); the impression is reported
 * when the loaded view is put on screen, a tap reports a click.
 */
public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;
    private boolean loaded;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded && listener != null) {
                    listener.onAdClicked(AdView.this);
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(StandInAds.canFill(placementId));
    }

    public void loadAdFromBid(String bidPayload) {
        load(StandInAds.canFillFromBid(placementId, bidPayload));
    }

    private void load(final boolean fill) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (fill) {
                    showContent();
                }
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded(AdView.this);
                } else {
                    listener.onError(AdView.this, StandInAds.noFill());
                }
            }
        });
    }

    private void showContent() {
        removeAllViews();
        setBackgroundColor(Color.rgb(0x3b, 0x59, 0x98));
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
        TextView label = new TextView(getContext());
        label.setText("Facebook ad");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) {
            listener.onLoggingImpression(this);
        }
    }

    /** Drops the ad: it is no longer loaded and reports nothing more. */
    public void destroy() {
        loaded = false;
        listener = null;
    }
}
