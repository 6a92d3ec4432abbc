/*
 * The ad is a plain TextView, made only when Vungle.init was given a non-null context; finishing
 * reports a completed end only once.
 */
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for a Vungle native (in-feed) ad (an outside ad network): a plain view that shows;
 * finishing it reports the end of the ad.
 */
public class VungleNativeAd {

    private final Context context;
    private final String placementId;
    private final PlayAdCallback callback;
    private TextView view;
    private boolean finished;

    VungleNativeAd(Context context, String placementId, PlayAdCallback callback) {
        this.context = context;
        this.placementId = placementId;
        this.callback = callback;
    }

    public View renderNativeView() {
        if (view == null && context != null) {
            view = new TextView(context);
            view.setText("Vungle ad");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(0x6a, 0x1b, 0x9a));
        }
        return view;
    }

    public void setAdVisibility(boolean visible) {
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void finishDisplayingAd() {
        if (finished) return;
        finished = true;
        Vungle.MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdEnd(placementId, true, false);
            }
        });
    }
}
