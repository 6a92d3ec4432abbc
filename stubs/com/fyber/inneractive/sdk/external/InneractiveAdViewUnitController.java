package com.fyber.inneractive.sdk.external;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Fyber (Inneractive) SDK's in-view unit (an outside ad service): binding puts a
 * plain coloured ad view into the given group and reports an impression; a tap reports a click.
 */
public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListener eventsListener;

    public void setEventsListener(InneractiveAdViewEventsListener listener) {
        eventsListener = listener;
    }

    public void bindView(ViewGroup group) {
        if (group == null) return;
        TextView adView = new TextView(group.getContext());
        adView.setText("Fyber ad");
        adView.setTextColor(Color.WHITE);
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(Color.rgb(0xc6, 0x28, 0x28));
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventsListener != null) eventsListener.onAdClicked(spot);
            }
        });
        group.removeAllViews();
        group.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (eventsListener != null) eventsListener.onAdImpression(spot);
            }
        });
    }
}
