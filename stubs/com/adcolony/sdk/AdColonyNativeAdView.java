package com.adcolony.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for AdColony's native ad view (an outside ad network): a plain view that shows. */
public class AdColonyNativeAdView extends TextView {

    AdColonyNativeAdView(Context context, String zoneId) {
        super(context);
        setText("AdColony ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
    }

    public void pause() {
    }

    public void resume() {
    }

    public boolean destroy() {
        return true;
    }
}
