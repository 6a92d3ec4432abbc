package com.sellevio.utils.nads.manager;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.view.AdView;
import com.sellevio.utils.plugin.GdprManager;

/**
 * Keeps one banner container per Activity (a full-size, transparent FrameLayout on the activity's
 * content) and the one shared banner AdView, which refreshes itself while it is attached and
 * visible. hide() makes the banner invisible and release() shows it again (the mutex rules pair
 * them around interstitials and natives).
 */
public final class BannerAdManager
{
    /**
     * Banner containers keyed by Activity.hashCode().
     */
    private SparseArray<FrameLayout> containers = new SparseArray<>(2);
    private AdView adView;
    /**
     * The banner view on screen (the shared AdView once shown), hidden by InvisibleRunnable.
     */
    View bannerView;

    private BannerAdManager(){}

    public static BannerAdManager getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    public void onCreate(Activity activity)
    {
        if(activity == null || containers.indexOfKey(activity.hashCode()) >= 0)
        {
            return;
        }
        FrameLayout container = new FrameLayout(activity);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        containers.put(activity.hashCode(), container);
    }

    public void onDestroy(Activity activity)
    {
        if(activity == null)
        {
            return;
        }
        int id = activity.hashCode();
        FrameLayout container = containers.get(id);
        if(container != null)
        {
            container.removeAllViews();
            if(container.getParent() != null)
            {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            containers.remove(id);
        }
    }

    /**
     * The shared banner view, made on first use.
     */
    public AdView getBanner(Context context)
    {
        if(adView == null && context != null)
        {
            adView = new AdView(context.getApplicationContext());
        }
        return adView;
    }

    /**
     * Puts the banner at the bottom or top (gravity) of the activity's banner container and makes
     * it visible; a null activity means the current one.
     */
    public void show(Activity activity, int gravity)
    {
        if(activity == null)
        {
            activity = GdprManager.activity;
        }
        if(activity == null)
        {
            return;
        }
        onCreate(activity);
        FrameLayout container = containers.get(activity.hashCode());
        AdView banner = getBanner(activity);
        if(banner.getParent() != container)
        {
            if(banner.getParent() != null)
            {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
            int vertical = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? Gravity.TOP : Gravity.BOTTOM;
            container.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | vertical));
        }
        bannerView = banner;
        banner.setVisibility(View.VISIBLE);
        if(Logger.isDebug())
        {
            Logger.logDebug("NGAds_BannerAdManager_show gravity=" + gravity);
        }
    }

    public void hide()
    {
        if(bannerView != null)
        {
            GdprManager.handler.post(new InvisibleRunnable(this));
        }
    }

    public void release()
    {
        if(bannerView != null && bannerView.getParent() != null)
        {
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isReady()
    {
        return AdManager.getInstance().hasBannerReady();
    }

    // The ads pipeline calls the same operations under these names.
    public void showAd(Activity activity, int gravity)
    {
        show(activity, gravity);
    }

    public void showBanner(Activity activity, int gravity)
    {
        show(activity, gravity);
    }

    public void hideAd()
    {
        hide();
    }

    public AdView getAdView(Context context)
    {
        return getBanner(context);
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call.
     */
    private static class SingletonHolder
    {
        private static final BannerAdManager INSTANCE = new BannerAdManager();
    }
}
