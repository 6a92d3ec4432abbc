/*
 * Runnable that NativeManager.loadNativeInto posts to a container view. When it runs, it fills the
 * container with a native ad (type 1) or a banner (type 2), each wrapped in a FrameLayout sized to
 * the container's current width and height. Any other type leaves the container unchanged, and any
 * exception is logged.
 */
package com.sellevio.utils.ads.manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.adapter.AdProvider;
import com.sellevio.utils.nads.manager.BannerAdManager;
import com.sellevio.utils.nads.view.AdView;
import com.sellevio.utils.plugin.AppInitializer;

class AdViewLayoutTask implements Runnable {
    final NativeManager owner;
    final ViewGroup container;
    final int adType;
    final String page;

    AdViewLayoutTask(NativeManager owner, ViewGroup adContentView, int adType, String page) {
        this.owner = owner;
        this.container = adContentView;
        this.adType = adType;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            // The size is read when the task runs after the post, not when the task was created.
            final int width = container.getWidth();
            final int height = container.getHeight();
            if (adType == 1) {
                AdProvider adapter = NativeManager.getInstance().getNative(page);
                if (adapter != null) {
                    View nativeView = adapter.getAdView();
                    if (nativeView != null) {
                        // An Android view can have only one parent, so the native view is detached
                        // before it is added to the new wrapper below.
                        if (nativeView.getParent() != null) {
                            ViewGroup p = (ViewGroup) nativeView.getParent();
                            p.removeView(nativeView);
                        }
                    }
                    // The adapter is asked to show even when it has no view to place.
                    adapter.showAd(page);
                    if (nativeView != null) {
                        // Scales the 320x250 design view to fit the container before it is
                        // wrapped.
                        NativeManager.getInstance().fitViewToScreen(nativeView,
                                width, height);
                        FrameLayout nativeContainer = new FrameLayout(
                                AppInitializer.application);
                        nativeContainer
                                .setLayoutParams(new ViewGroup.LayoutParams(
                                        width, height));
                        nativeContainer.addView(nativeView);
                        // Replaces whatever the container held, so repeated runs do not stack ads.
                        container.removeAllViews();
                        container.addView(nativeContainer);
                    }
                }
            } else if (adType == 2) {
                AdView adView = BannerAdManager.getInstance().getAdView(AppInitializer.application);
                if (adView != null) {
                    FrameLayout nativeContainer = new FrameLayout(AppInitializer.application);
                    nativeContainer.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                    nativeContainer.addView(adView);
                    // The banner is scaled to the container size after it joins the wrapper.
                    adView.applyScale(width, height);
                    container.removeAllViews();
                    container.addView(nativeContainer);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
