package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdSize;

/**
 * Stand-in for the AppLovin SDK's banner view (an outside ad service): a plain coloured view that
 * shows the rendered ad, reports it displayed, and reports a click when tapped.
 */
public class AppLovinAdView extends FrameLayout {
    private AppLovinAdClickListener clickListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAd ad;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
        setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad != null && clickListener != null) {
                    clickListener.adClicked(ad);
                }
            }
        });
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    /**
     * Drops the listener, so none of its events ever fire here; the AppLovin SDK keeps it and
     * reports fullscreen opens, closes and display failures to it.
     */
    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void renderAd(final AppLovinAd ad) {
        this.ad = ad;
        removeAllViews();
        setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        TextView label = new TextView(getContext());
        label.setText("AppLovin ad");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (displayListener != null) {
                    displayListener.adDisplayed(ad);
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Drops the rendered ad and its listeners. */
    public void destroy() {
        ad = null;
        clickListener = null;
        displayListener = null;
        removeAllViews();
    }
}
