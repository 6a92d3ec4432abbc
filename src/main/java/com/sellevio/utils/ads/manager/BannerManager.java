/*
 * Singleton that holds the banner view and decides whether a banner may be shown right now.
 */
package com.sellevio.utils.ads.manager;

import android.widget.FrameLayout;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.AdManager2;
import com.sellevio.utils.ads.AdsAgent;
import com.sellevio.utils.ads.model.AppConfig;
import com.sellevio.utils.nads.view.AdView;

import java.util.HashMap;
import java.util.Map;

/**
 * Banner广告管理类
 */
public class BannerManager {
    AdView adView;

    private BannerManager() {

    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation guards concurrent first access.
     */
    private static class InstanceHolder {
        private static final BannerManager INSTANCE = new BannerManager();
    }

    /**
     * 获取BannerManager单例
     */
    public static BannerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 检查Banner广告是否已准备好
     */
    public boolean hasBanner() {
        // Proceeds only when AdsAgent.isAdBlocked returns false. Any exception is logged and
        // reported as not ready.
        boolean flag = false;
        try {
            if (!AdsAgent.isAdBlocked("banner", null)) {
                // When banner_native_mutex is 1, a native ad marked as shown blocks banners;
                // NativeManager.removeNative clears nativeShown and shows the banner again.
                if (AppConfig.getInstance().bannerNativeMutex == 1
                        && NativeManager.getInstance().nativeShown) {
                    if (Logger.isEnabled())
                        Logger.debug("hasBanner return false because banner_native_mutex = 1 and nativeShow = true");
                } else if (AdManager2.getInstance().hasBanner()) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            Logger.error("hasBanner error", e);
        }
        return flag;
    }

    private static Map<Integer, FrameLayout> bannerViews = new HashMap<Integer, FrameLayout>();

}
