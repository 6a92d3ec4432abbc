/*
 * Singleton that places native ads on screen. Each Activity gets one transparent, full-window
 * RelativeLayout keyed by its hashCode, added by ensureContainer and removed by removeContainer.
 * showNative puts the chosen ad's view into that container. loadNativeInto fills a caller's view
 * through AdViewLayoutTask, which calls getNative and fitViewToScreen. currentNative tracks the
 * last ad looked up, and hideNative, removeNative and detachCurrentNative act on it.
 */
package com.sellevio.utils.ads.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.core.ViewUtils;
import com.sellevio.utils.ads.AdManager2;
import com.sellevio.utils.ads.AdsAgent;
import com.sellevio.utils.ads.adapter.AdProvider;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.ads.common.AdStrategy;
import com.sellevio.utils.ads.model.AdInfo;
import com.sellevio.utils.ads.model.AppConfig;
import com.sellevio.utils.nads.manager.BannerAdManager;
import com.sellevio.utils.plugin.GdprManager;

import java.util.HashMap;
import java.util.Map;

public final class NativeManager {
    private AdProvider currentNative;
    /**
     * Read by BannerManager.hasBanner for the banner/native mutex; removeNative sets it back to
     * false.
     */
    public boolean nativeShown;
    /**
     * Containers keyed by Activity hashCode, so each Activity gets at most one.
     */
    private Map<Integer, RelativeLayout> containers = new HashMap<Integer, RelativeLayout>();

    private NativeManager() {

    }

    private static class InstanceHolder {
        private static final NativeManager INSTANCE = new NativeManager();
    }

    /**
     * 获取NativeManager单例
     */
    public static NativeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 为 Activity 创建一个铺满窗口、底部对齐的原生广告容器
     */
    public void ensureContainer(Activity activity) {
        int key = activity.hashCode();
        if (!containers.containsKey(key)) {
            RelativeLayout container = new RelativeLayout(activity
                    .getApplicationContext());
            container.setBackgroundColor(Color.TRANSPARENT);
            container.setGravity(Gravity.BOTTOM);
            ViewGroup.LayoutParams lapLayoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            // AdConfig3.useContentView selects the app content view; otherwise the container goes
            // into the window's decor view.
            ViewGroup content = AdConfig3.useContentView ? (ViewGroup) activity
                    .findViewById(Window.ID_ANDROID_CONTENT) : (ViewGroup) activity
                    .getWindow().getDecorView();
            content.addView(container, lapLayoutParams);
            containers.put(key, container);
        }
    }

    /**
     * Clears and detaches the Activity's container and forgets it; does nothing if ensureContainer
     * never ran for this Activity.
     */
    public void removeContainer(Activity activity) {
        int key = activity.hashCode();
        if (containers.containsKey(key)) {
            RelativeLayout relativeLayout = containers.get(key);
            relativeLayout.removeAllViews();
            if (relativeLayout.getParent() != null) {
                ViewGroup parent = (ViewGroup) relativeLayout.getParent();
                parent.removeView(relativeLayout);
            }
            containers.remove(key);
        }
    }

    public void loadNativeInto(ViewGroup adContentView, int adType, String location) {
        // The task is posted through the view, so it runs later on the UI thread and reads the
        // view's size at that point. Nothing is posted for a null view or when AdsAgent reports no
        // ready ad.
        if (adContentView != null && AdsAgent.isAdReady(adType, location)) {
            adContentView.post(new AdViewLayoutTask(this, adContentView, adType,
                    location));
        }
    }

    /**
     * Makes the current native visible again only if its view is still attached to a parent.
     */
    public void showNativeView() {
        if (currentNative != null && currentNative.getAdView() != null
                && currentNative.getAdView().getParent() != null) {
            currentNative.getAdView().setVisibility(View.VISIBLE);
        }
    }

    public void showNative(Activity activity, int x, int y, int width, int height,
                           String location) {
        // Requires a ready ad and a container already made for this Activity, so ensureContainer
        // below finds the existing one.
        if (activity != null && hasNative(location)
                && containers.containsKey(activity.hashCode())) {
            AdInfo ai = AdStrategy.getInstance().getAdData("native",
                    location, true);
            if (ai != null) {
                currentNative = AdManager2.nativeAds.get(ai.name);
                ai.name = currentNative.getProviderName();
                if (Logger.isEnabled())
                    Logger.log("NativeManager", "showNative", ai.name, ai.type, ai.page, "will show");
                // The view is detached first because it can be added to only one parent.
                detachCurrentNative();
                View layout = currentNative.getAdView();
                ensureContainer(activity);
                containers.get(activity.hashCode()).addView(layout);
                currentNative.show(x, y, width, height, location);
                currentNative.getAdView().setVisibility(View.VISIBLE);
            }
            // Preloads the next native after every show attempt, even when no ad data came back.
            NativeManager.getInstance().refreshNative();
        }
    }

    /**
     * Returns null when ConditionMatcher matches the native location or no ad data exists.
     * Otherwise the adapter becomes currentNative with its view detached, ready for the caller to
     * add.
     */
    public AdProvider getNative(String location) {
        AdProvider nativeAd = null;
        if (!ConditionMatcher.matches("native", location, null)) {
            AdInfo ai = AdStrategy.getInstance().getAdData("native",
                    location, true);
            if (ai != null) {
                currentNative = AdManager2.nativeAds.get(ai.name);
                detachCurrentNative();
                nativeAd = currentNative;
            }
        }
        return nativeAd;
    }

    /**
     * 将 320x250 设计尺寸的原生广告视图缩放并居中到给定区域
     */
    public void fitViewToScreen(View nativeView, int width, int height) {
        // The design size is 320x250 scaled by AdSize.density, which gives 640x500 px at density
        // 2.
        int designWidth = (int) (320.0f * AdSize.density);
        int designHeight = (int) (250.0f * AdSize.density);

        // The view is forced to the design size only when it already has layout params.
        if (nativeView.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = nativeView
                    .getLayoutParams();
            layoutParams.width = designWidth;
            layoutParams.height = designHeight;
        }
        float scale;
        // Scales to fit the tighter side. For a 1080x600 area at density 2, 640/500 = 1.28 is less
        // than 1080/600 = 1.8, so the scale is 600/500 = 1.2.
        if ((designWidth * 1.0f / (designHeight * 1.0f)) < (width * 1.0f / (height * 1.0f))) {
            scale = height * 1.0f / designHeight;
        } else {
            scale = width * 1.0f / designWidth;
        }
        // The offsets move the design-sized view's centre onto the area's centre. In the same
        // example, x is (640-1080)/2 = -220 and y is (500-600)/2 = -50, so the view shifts 220
        // right and 50 down.
        float offsety = (designHeight - height) / 2.0f;
        float offsetx = (designWidth - width) / 2.0f;
        ViewUtils.setTranslationX(nativeView, -offsetx);
        ViewUtils.setTranslationY(nativeView, -offsety);
        ViewUtils.setScaleX(nativeView, scale);
        ViewUtils.setScaleY(nativeView, scale);
        ViewUtils.setRotation(nativeView, 0);

        NativeManager.getInstance().refreshNative();
    }

    public void refreshNative() {
        AdManager2.getInstance().preloadAd("native");
    }

    public void hideNative() {
        try {
            if (currentNative != null) {
                final ViewGroup nativeView = (ViewGroup) currentNative.getAdView();
                if (nativeView != null) {
                    // Hiding runs on the UI thread of GdprManager.activity; failures, including a
                    // view that is not a ViewGroup, only produce a warning.
                    GdprManager.activity.runOnUiThread(new NativeHideTask(this, nativeView));
                }
            }
        } catch (Exception e) {
            Logger.warn("hide native failed");
        }
    }

    public void removeNative() {
        try {
            if (currentNative != null) {
                // Listeners are told the ad closed through the adapter's adData; currentNative
                // itself is kept.
                AdsAgent.adListenerHolder.onAdClosed(currentNative.adData);
                NativeManager.getInstance().nativeShown = false;
                if (AppConfig.getInstance().bannerNativeMutex == 1) {
                    if (Logger.isEnabled())
                        Logger.log("NativeManager", "removeNative", currentNative.adData.name, currentNative.adData.type, currentNative.adData.page, "show banner because banner_native_mutex = 1 and nativeShow = false");
                    // With the mutex on, closing a native shows the banner again.
                    BannerAdManager.getInstance().showBanner(null, 0);
                }
            }
            detachCurrentNative();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Takes the current native's view out of its parent, if it has one.
     */
    private void detachCurrentNative() {
        if (currentNative != null) {
            ViewGroup p = (ViewGroup) currentNative.getAdView();
            if (p != null && p.getParent() != null) {
                ViewGroup parent = (ViewGroup) p.getParent();
                parent.removeView(p);
            }
        }
    }

    /**
     * 检查指定广告位点的原生广告是否已准备好
     */
    public boolean hasNative(String location) {
        boolean flag = false;
        try {
            // The block check uses no location, while readiness is checked for the given location.
            if (!AdsAgent.isAdBlocked("native", null)) {
                if (AdManager2.getInstance().hasNative(location)) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            Logger.error("hasNative error", e);
        }
        return flag;
    }

}
