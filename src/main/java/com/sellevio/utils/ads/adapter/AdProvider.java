package com.sellevio.utils.ads.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.plugin.AppInitializer;

/**
 * A native ad of the ads pipeline (also named AbstractNativeAd): it draws into a 320x250 dp
 * container, which show(x, y, w, h, page) fits into the given area of the screen before the ad
 * is shown with showAd(page).
 */
public abstract class AdProvider extends AdLoadInfo {

    /** One container under the three names its subclasses use. */
    public ViewGroup adContainer;
    public ViewGroup container;
    public ViewGroup adHolder;

    /** The 320x250 dp box in pixels, under the two names its subclasses use. */
    public int adWidth;
    public int adHeight;
    public int nativeWidth;
    public int nativeHeight;

    @Override
    public void loadFromData(AdData data) {
        ensureContainer();
        super.loadFromData(data);
    }

    /** The view that is put on the screen: the container. */
    public View getAdView() {
        return ensureContainer();
    }

    protected ViewGroup ensureContainer() {
        if (adContainer == null) {
            adWidth = nativeWidth = (int) (320 * AdSize.density);
            adHeight = nativeHeight = (int) (250 * AdSize.density);
            RelativeLayout box = new RelativeLayout(AppInitializer.application);
            box.setLayoutParams(new RelativeLayout.LayoutParams(adWidth, adHeight));
            box.setBackgroundColor(Color.TRANSPARENT);
            adContainer = container = adHolder = box;
        }
        return adContainer;
    }

    /**
     * Scales the ad's view to fit w x h and centres it in that area at x, y (pixels; -1 for w or
     * h is the screen's size, -1 for x or y centres it on the screen), then shows the ad.
     */
    public void show(int x, int y, int w, int h, String page) {
        View view = getAdView();
        if (view != null) {
            int boxW = adWidth > 0 ? adWidth : (int) (320 * AdSize.density);
            int boxH = adHeight > 0 ? adHeight : (int) (250 * AdSize.density);
            w = w == -1 ? AdSize.getWidthPixels() : w;
            h = h == -1 ? AdSize.getHeightPixels() : h;
            x = x == -1 ? (AdSize.getWidthPixels() - w) / 2 : x;
            y = y == -1 ? (AdSize.getHeightPixels() - h) / 2 : y;
            if (view.getParent() instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(boxW, boxH);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                view.setLayoutParams(params);
            }
            float scale = Math.min(w * 1.0f / boxW, h * 1.0f / boxH);
            view.setPivotX(0);
            view.setPivotY(0);
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(x + (w - boxW * scale) / 2);
            view.setTranslationY(y + (h - boxH * scale) / 2);
        }
        showAd(page);
    }
}
