package com.fyber.inneractive.sdk.external;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Fyber (Inneractive) SDK's in-view unit (an outside ad service): binding puts a
 * plain coloured ad view into the given group; it reports an impression once it is on screen
 * (attached to a window) and a click when tapped.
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
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (eventsListener != null) eventsListener.onAdImpression(spot);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        group.removeAllViews();
        group.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
