/*
 * Native adapter base that owns a RelativeLayout container sized to 320x250 density units and
 * positions it on screen. It scales and translates the container, and for orientations 3 and 5
 * also rotates it. loadAd2 computes the pixel size into static fields shared by all native
 * adapters and creates each adapter's container once. layoutAd reads the container's layout
 * params, so it needs a successful loadAd2 first, and it calls the subclass's setPage before
 * laying out.
 */
package com.sellevio.utils.nads.adapter;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.core.ViewUtils;

public abstract class NativeAdAdapter extends AdAdapter {
    protected static int adWidth;
    protected static int adHeight;
    public RelativeLayout container;

    /**
     * 加载广告, 并按屏幕密度创建 320x250 的广告容器
     *
     * @param ad
     */
    @Override
    public void loadAd2(AdBase ad) {
        super.loadAd2(ad);

        // 0x0 means the size is not yet computed; the first adapter to load computes it for all.
        // Example: density 2.0 gives 640x500 px.
        if (adWidth == 0 && adHeight == 0) {
            WindowManager wm = (WindowManager) AppInitializer.application.getSystemService(Context.WINDOW_SERVICE);


            // Without a WindowManager this returns before the container is created; a later
            // loadAd2 tries the size again.
            if (wm == null) {
                return;
            }
            Display display = wm.getDefaultDisplay();

            DisplayMetrics dm = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealMetrics(dm);
            } else {
                display.getMetrics(dm);
            }
            adWidth = (int) (320.0f * dm.density);
            adHeight = (int) (250.0f * dm.density);
        }

        // Built once with the application context and kept across later loads of this adapter.
        if (container == null) {
            container = new RelativeLayout(AppInitializer.application);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adWidth, adHeight);
            container.setLayoutParams(params);
            container.setBackgroundColor(AdConfig3.backgroundColor);
        }

    }

    /**
     * 按给定区域缩放并定位广告容器
     *
     * @param w
     * @param h
     * @param x
     * @param y
     */
    public void layoutAd(int w, int h, int x, int y, String page) {
        setPage(page);

        if (AdConfig3.orientation == 0) {
            // A w or h of -1 means the full screen size on that side.
            w = w == -1 ? AdSize.getWidthPixels() : w;
            h = h == -1 ? AdSize.getHeightPixels() : h;
        } else {
            // 横屏时宽高互换
            w = w == -1 ? AdSize.getHeightPixels() : w;
            h = h == -1 ? AdSize.getWidthPixels() : h;
        }

        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = adWidth;
        params.height = adHeight;

        float rootRatio = (adWidth * 1.0f) / (adHeight * 1.0f);
        View containerWrapper = container;

        // 缩放比例
        float scaleRatio;
        // Fits the box inside w x h while keeping 320:250. Example: fitting 640x500 into
        // 1080x1920, 1.28 is not below 0.5625, so width governs: scale 1.6875 and scaled size
        // 1080x843.75.
        if (rootRatio < ((w * 1.0f) / (h * 1.0f))) {
            scaleRatio = (h * 1.0f) / (adHeight);
        } else {
            scaleRatio = (w * 1.0f) / (adWidth);
        }

        ViewUtils.setScaleX(container, scaleRatio);
        ViewUtils.setScaleY(container, scaleRatio);


        float mrw = adWidth * scaleRatio;
        float mrh = adHeight * scaleRatio;

        // Centres the scaled box in the target area; in the example the offset is (0, 538.125).
        float whiteOriginX = (w - mrw) / 2;
        float whiteOriginY = (h - mrh) / 2;

        // Half the size gained by scaling, which is how far each edge moves when the box grows
        // about its centre; in the example 220 and 171.875.
        float noOffScale_X = (mrw - adWidth) / 2;
        float noOffScale_Y = (mrh - adHeight) / 2;

        // Other orientation values keep the scale but set no translation or rotation.
        switch (AdConfig3.orientation) {
            case 0:
                // An x or y of -1 centres the area on screen.
                x = (x == -1) ? (AdSize.getWidthPixels() - w) / 2 : x;
                y = (y == -1) ? (AdSize.getHeightPixels() - h) / 2 : y;

                ViewUtils.setTranslationX(containerWrapper, x + whiteOriginX + noOffScale_X);
                ViewUtils.setTranslationY(containerWrapper, -(y + whiteOriginY + noOffScale_Y));
                break;
            case 3:
                // Orientation 3 measures x from the far side unless it is -1, and swaps the axes
                // before a 90-degree rotation. The landscape offset corrects for turning a
                // non-square box about its centre; it is 70 for 640x500.
                x = (x == -1) ? (AdSize.getHeightPixels() - w) / 2 : (AdSize.getHeightPixels() - w - x);
                y = (y == -1) ? (AdSize.getWidthPixels() - h) / 2 : y;

                float landscape_noOffScale_X = (adWidth - adHeight) / 2.0f;
                ViewUtils.setTranslationX(containerWrapper, y + whiteOriginY + noOffScale_Y - landscape_noOffScale_X);
                ViewUtils.setTranslationY(containerWrapper, -(x + whiteOriginX + noOffScale_X + landscape_noOffScale_X));
                ViewUtils.setRotation(containerWrapper, 90);
                break;
            case 5:
                // Mirrors case 3, with y measured from the far side instead of x and a -90-degree
                // rotation.
                x = (x == -1) ? (AdSize.getHeightPixels() - w) / 2 : x;
                y = (y == -1) ? (AdSize.getWidthPixels() - h) / 2 : (AdSize.getWidthPixels() - h - y);

                float landscape_noOffScale_X2 = (adWidth - adHeight) / 2.0f;
                ViewUtils.setTranslationX(containerWrapper, y + whiteOriginY + noOffScale_Y - landscape_noOffScale_X2);
                ViewUtils.setTranslationY(containerWrapper, -(x + whiteOriginX + noOffScale_X + landscape_noOffScale_X2));
                ViewUtils.setRotation(containerWrapper, -90);
                break;
        }
    }

    /**
     * 返回广告容器 View
     *
     * @return
     */
    public View getView() {
        return container;
    }

    /**
     * 这个地方处理设置 page
     *
     * @param adPage
     */
    public abstract void setPage(String adPage);
}
