/*
 * Supplies one InMobi banner view to the shared banner adapter. requestLoad builds a fresh
 * InMobiBanner on the activity held by GdprManager, sizes it in pixels from the device type,
 * banner style and AdSize settings, and starts a load; show then hands the view out once. The
 * ready and loading flags are shared with InMobiBannerListener, which sets ready on load success
 * and clears loading on load results, display, dismissal, interaction and leaving the app. Nothing
 * loads until InMobiSdkManager reports initialization.
 */
package com.sellevio.utils.ads.inmobi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.inmobi.ads.InMobiBanner;
import com.sellevio.utils.ads.adapter.AbstractBannerAd;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.ads.model.AppConfig;
import com.sellevio.utils.plugin.GdprManager;
import com.sellevio.utils.common.DeviceUtils;
import com.sellevio.utils.log.Logger;

/**
 * InMoBi横幅
 */
public class InMobiBannerAd extends AbstractBannerAd {
    private final String adName = "InMoBi banner";

    /**
     * Created eagerly; the private constructor makes getInstance the only access, so every caller
     * shares one banner and one set of flags.
     */
    private static final InMobiBannerAd instance = new InMobiBannerAd();

    private InMobiBanner banner;

    /**
     * Package-visible so InMobiBannerListener can clear it; while true, requestLoad starts
     * nothing.
     */
    boolean loading = false;

    private InMobiBannerAd() {
    }

    public static InMobiBannerAd getInstance() {
        return instance;
    }

    /**
     * Each successful load is handed out once: clearing ready makes later calls return null until
     * the listener reports another success.
     */
    @Override
    public View show() {
        Logger.debug(adName + " show, ready:" + ready);
        if (ready) {
            ready = false;
            return banner;
        } else {
            return null;
        }
    }

    /**
     * Returns true only when a loaded banner is waiting; every other path returns false, and a
     * started load reports its outcome through the listener. A zero or negative InMoBiBannerId
     * starts nothing and is not reported.
     */
    @Override
    public boolean requestLoad() {
        if (Logger.isDebug()) {
            Logger.debug(adName + " isReady:" + ready);
        }

        if (ready) {
            return true;
        } else {
            if (loading) {
                // 正在加载中
                if (Logger.isDebug()) {
                    Logger.debug(adName + " loading");
                }
                return false;
            } else {
                long adUnit = 0;
                try {
                    if (!InMobiSdkManager.initialized) {
                        // 未初始化
                        if (Logger.isDebug()) {
                            Logger.debug(adName + " un init");
                        }
                        return false;
                    }

                    // 获取配置
                    adUnit = InMobiSdkManager.getLongConfig("InMoBiBannerId");
                    if (adUnit > 0) {
                        // 加载
                        loadBanner(adUnit);

                        // banner stays null when GdprManager.activity is null, so no load starts
                        // and loading stays false.
                        if (banner != null) {
                            banner.load();
                            // Set after load(), so if load() throws, loading stays false and the
                            // next requestLoad can try again.
                            loading = true;

                            if (Logger.isDebug()) {
                                Logger.debug(adName + " start load");
                            }
                            listener.onAdStartLoad(adData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onAdError(adData, adName + " start load error", e);
                }

                return false;
            }
        }
    }

    private void loadBanner(long id) {
        // The previous banner is only released here; a view already returned by show stays
        // wherever the caller placed it.
        if (banner != null) {
            banner = null;
        }

        if (GdprManager.activity != null) {
            banner = new InMobiBanner(GdprManager.activity, id);
            banner.setListener(createListener());
            banner.setLayoutParams(createLayoutParams());

            // 关闭自动刷新
            banner.setEnableAutoRefresh(false);
            // 关闭动画
            banner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
        }
    }

    @Override
    public String getNetworkName() {
        return "inmobi";
    }

    private RelativeLayout.LayoutParams createLayoutParams() {
        int[] dimens = getAdSize();

        int width = 320, height = 50;
        if (dimens.length == 2) {
            width = dimens[0];
            height = dimens[1];
        }

        if (Logger.isDebug()) {
            Logger.debug(adName + " width:" + width + " height:" + height);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // These rules assume a RelativeLayout parent: the banner sits at its bottom, centred
        // horizontally.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return layoutParams;
    }

    /**
     * Tablets win over banner style and always get 640x100 dp; any style other than 0 follows
     * AdSize.adSize, and unknown sizes fall back to 320x50 dp.
     */
    private int[] getAdSize() {
        int[] dp = null;

        if (DeviceUtils.isTablet(GdprManager.activity)) {
            dp = new int[]{toPixels(640), toPixels(100)};
        } else if (AppConfig.getInstance().bannerStyle == 0) {
            dp = new int[]{toPixels(320), toPixels(50)};
        } else {
            if (AdSize.adSize == AdSize.AdSizeType.ADSIZE_UNIT_728) {
                // The 728 and 468 sizes span the parent width and only the height is scaled.
                dp = new int[]{ViewGroup.LayoutParams.MATCH_PARENT, toPixels(90)};
            } else if (AdSize.adSize == AdSize.AdSizeType.ADSIZE_UNIT_468) {
                dp = new int[]{ViewGroup.LayoutParams.MATCH_PARENT, toPixels(60)};
            } else {
                dp = new int[]{toPixels(320), toPixels(50)};
            }
        }

        return dp;
    }

    /**
     * Multiplies by AdSize.density and truncates; a non-positive density leaves the value as is.
     * Example: 50 dp at density 1.5 gives 75 px, and 90 dp at 2.75 gives 247.
     */
    private int toPixels(int dp) {
        int pixels;

        if (AdSize.density > 0) {
            pixels = (int) (dp * AdSize.density);
        } else {
            pixels = dp;
        }
        return pixels;
    }

    /**
     * Every new banner gets its own listener bound to this singleton, so all callbacks update the
     * same flags.
     */
    private InMobiBanner.BannerAdListener createListener() {
        return new InMobiBannerListener(this);
    }
}
