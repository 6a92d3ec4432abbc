package com.sellevio.utils.adboost.placement;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sellevio.utils.IconClickListener;
import com.sellevio.utils.adboost.AdError;
import com.sellevio.utils.log.Logger;

/**
 * Places the icon placement's view on the activity's screen at x, y (pixels from the top left)
 * with the size w x h, tells the game's listener of a click, and takes the view away again.
 */
public class IconViewListener implements AdListener2 {
    private final Activity activity;
    private final int width;
    private final int height;
    private final int x;
    private final int y;
    private final IconClickListener clickListener;
    private View view;

    public IconViewListener(Activity activity, int width, int height, int x, int y, IconClickListener clickListener) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.clickListener = clickListener;
    }

    @Override
    public void onViewReady(AdPlacement placement, View view) {
        remove();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.START);
        params.leftMargin = x;
        params.topMargin = y;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(view, params);
        this.view = view;
    }

    /**
     * Takes the icon off the screen.
     */
    public void remove() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    @Override
    public void onClick(AdPlacement placement) {
        if (clickListener != null) {
            clickListener.onIconClick();
        }
    }

    @Override
    public void onError(AdPlacement placement, AdError error) {
        Logger.log("adboost", "icon", null, "not shown: " + error);
    }

    @Override
    public void onLoaded(AdPlacement placement) {
    }

    @Override
    public void onShow(AdPlacement placement) {
    }

    @Override
    public void onClose(AdPlacement placement) {
    }
}
