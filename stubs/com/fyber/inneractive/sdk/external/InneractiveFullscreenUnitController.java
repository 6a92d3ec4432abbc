package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Fyber (Inneractive) SDK's full-screen unit (an outside ad service): showing the
 * spot's loaded ad reports an impression, plays its content through, then reports it dismissed,
 * on the main thread. The ad is used up by the show.
 */
public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenAdEventsListener eventsListener;

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) {
        eventsListener = listener;
    }

    public void show(Context context) {
        if (spot == null || !spot.isReady()) return;
        spot.ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (eventsListener != null) eventsListener.onAdImpression(spot);
                for (InneractiveContentController content : contentControllers) {
                    content.playThrough();
                }
                if (eventsListener != null) eventsListener.onAdDismissed(spot);
            }
        });
    }
}
