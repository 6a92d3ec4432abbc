/*
 * Interstitial adapter base that tags the current ad with a page and offers a static layout helper
 * for views holding the sellevio_rootLayout and sellevio_nativeAdMedia ids. On tablets,
 * layoutMedia fits a 480x800 box into 90% of each screen side, resizes the root to that box and
 * caps the media image width. On other devices it caps that width at the screen width.
 */
package com.sellevio.utils.nads.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellevio.utils.R;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.common.Config;

public abstract class InterstitialAdAdapter extends AdAdapter {
    /**
     * 设置interstitial广告页面标记
     *
     * @param adPage
     */
    public void setPage(String adPage) {
        // Needs ad to be set first, by loadAd2 or setAd; with ad null this throws
        // NullPointerException.
        this.ad.page = adPage;
    }

    public static void layoutMedia(ViewGroup root) {
        View mediaView = root.findViewById(R.id.sellevio_nativeAdMedia);
        // 平板上按 480x800 的比例缩放
        float fixedMaxWidthRatio = 0.9f;
        if (Config.isTablet()) {
            float originW = 480;
            float originH = 800;
            float maxWidth = AdSize.getWidthPixels() * fixedMaxWidthRatio;
            float maxHeight = AdSize.getHeightPixels() * fixedMaxWidthRatio;
            float ratioPopupWindow = originW / originH;
            float ratioCustomerRoot = maxWidth / maxHeight;

            float finalWidth, finalHeight, scale;
            // Keeps the 480:800 ratio. Example: a 1200x1920 screen gives a 1080x1728 limit with
            // ratio 0.625, which is above 0.6, so height governs: scale 2.16 and box 1036.8x1728.
            if (ratioCustomerRoot > ratioPopupWindow) {
                // 以高度为标准进行缩放
                scale = maxHeight / originH;
                finalWidth = originW * scale;
                finalHeight = originH * scale;
            } else {
                // 以宽度为标准进行缩放
                scale = maxWidth / originW;
                finalWidth = originW * scale;
                finalHeight = originH * scale;
            }

            // 图片大图的宽高，这里是1024w 500h
            float originMediaW = 1024;
            float originMediaH = 500;
            float finalMediaWidth;
            float ratioPopupWindowMedia = originMediaW / originMediaH;
            float ratioMedia = finalWidth / finalHeight;
            // The box always has the 0.6 ratio, which is below 1024/500, so the width branch
            // applies and the media width equals the box width, 1036.8 in the example.
            if (ratioPopupWindowMedia < ratioMedia) {
                // 以高度为标准进行缩放
                scale = finalHeight / originMediaH;
                finalMediaWidth = originMediaW * scale;
            } else {
                // 以宽度为标准进行缩放
                scale = finalWidth / originMediaW;
                finalMediaWidth = originMediaW * scale;
            }

            View rootLayout = root.findViewById(R.id.sellevio_rootLayout);
            // 修改root的宽高
            if (rootLayout instanceof RelativeLayout) {
                RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams((int) finalWidth, (int) finalHeight);
                rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                rootLayout.setLayoutParams(rootParams);
            } else if (rootLayout instanceof FrameLayout) {
                FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams((int) finalWidth, (int) finalHeight);
                rootLayout.setLayoutParams(rootParams);
            }

            // 修改大图显示区域的大小
            if (mediaView instanceof ImageView) {
                ((ImageView) mediaView).setMaxWidth((int) finalMediaWidth);
            }
        } else if (mediaView instanceof ImageView) {
            ((ImageView) mediaView).setMaxWidth(AdSize.getWidthPixels());
        }
    }
}
