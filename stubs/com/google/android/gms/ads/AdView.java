package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for Google Mobile Ads' banner view (outside SDK). loadAd reports loaded on the main
 * thread and then shows a plain coloured box of the ad size, or reports no fill when no ad unit
 * id was given.
 */
public class AdView extends FrameLayout {
    private AdListener listener;
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    Log.i("AdMobStub", "banner: no fill (no ad unit id)");
                    if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                }
                if (getChildCount() == 0) {
                    float density = getResources().getDisplayMetrics().density;
                    TextView box = new TextView(getContext());
                    box.setText("AdMob ad " + adUnitId);
                    box.setTextColor(Color.WHITE);
                    box.setGravity(Gravity.CENTER);
                    box.setBackgroundColor(Color.rgb(0x1A, 0x73, 0xE8));
                    int w = adSize.getWidth() < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (adSize.getWidth() * density);
                    addView(box, new LayoutParams(w, (int) (adSize.getHeight() * density)));
                }
                Log.i("AdMobStub", "banner loaded: " + adUnitId);
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Drops the listener and the shown ad. */
    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
