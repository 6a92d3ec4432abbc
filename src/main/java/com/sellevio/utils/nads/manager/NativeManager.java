/*
 * Keeps one native ad on screen at a time. For each activity it adds a full-screen transparent
 * overlay, keyed by the activity's hashCode, and show places the adapter's view there. placeNative
 * instead posts a PlaceNativeRunnable that embeds the ad into a container the caller supplies.
 * currentAd is the shared state: show and takeAd release the previous ad before taking a new one
 * from AdCtrlManager and registering it in AdManager.showingAdapters. show needs ensureLayout to
 * have run for the activity, and removeLayout detaches that overlay again.
 */
package com.sellevio.utils.nads.manager;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.core.ViewUtils;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.ads.common.AdType;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.adapter.AdAdapter;
import com.sellevio.utils.nads.adapter.NativeAdAdapter;
import com.sellevio.utils.nads.adconfig.AdCtrlManager;
import com.sellevio.utils.nads.adconfig.MutexChecker;
import com.sellevio.utils.nads.vungle.VungleNativeAdWrapper;
import com.sellevio.utils.plugin.GdprManager;
import com.vungle.warren.VungleNativeAd;

public final class NativeManager
{
    /**
     * Overlay per activity, keyed by activity.hashCode(); an entry stays until removeLayout is
     * called for the same activity.
     */
    private SparseArray<RelativeLayout> layouts = new SparseArray<>(2);
    /**
     * The ad most recently taken by show or takeAd; it becomes null after releaseCurrent, and
     * hideNative leaves it set so showCurrent can reveal it again.
     */
    private NativeAdAdapter currentAd;

    private NativeManager(){}

    public static NativeManager getInstance()
    {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Runs only once per activity; later calls find the key and do nothing. The overlay is built
     * with the application context, matches its parent and gravitates children to the bottom. It
     * is attached to the content view or to the window's decor view, as AdConfig3.useContentView
     * selects.
     */
    public void ensureLayout(Activity activity)
    {
        int id = activity.hashCode();
        if(layouts.indexOfKey(id) < 0)
        {
            RelativeLayout layout = new RelativeLayout(activity.getApplicationContext());
            layout.setBackgroundColor(Color.TRANSPARENT);
            layout.setGravity(Gravity.BOTTOM);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup content = null;
            if(AdConfig3.useContentView)
            {
                content = (ViewGroup) activity.findViewById(android.R.id.content);
            }
            else
            {
                content = (ViewGroup) activity.getWindow().getDecorView();
            }
            content.addView(layout, params);
            layouts.put(id, layout);
        }
    }

    /**
     * Clears the overlay's children, which includes any ad view show put there, detaches the
     * overlay and forgets it. currentAd is kept, but its view is now unattached, so showCurrent
     * does nothing until the ad is shown again.
     */
    public void removeLayout(Activity activity)
    {
        int id = activity.hashCode();
        if(layouts.indexOfKey(id) > -1)
        {
            RelativeLayout layout = layouts.get(id);
            layout.removeAllViews();
            if(layout.getParent() != null)
            {
                ((ViewGroup)layout.getParent()).removeView(layout);
            }
            layouts.remove(id);
        }
    }

    /**
     * Posting defers the work to the UI thread, so PlaceNativeRunnable reads root's width and
     * height when it runs rather than now. A null root is ignored.
     */
    public void placeNative(final ViewGroup root, final int type, final String page)
    {
        if(root == null)
        {
            return;
        }
        root.post(new PlaceNativeRunnable(this,root,type,page));
    }

    /**
     * Acts only while the current view is still attached, so it undoes hideNative but not
     * releaseCurrent or removeLayout. For a Vungle ad it also tells the SDK the ad is visible.
     */
    public void showCurrent()
    {
        if(currentAd != null && currentAd.getView() != null && currentAd.getView().getParent() != null)
        {
            currentAd.getView().setVisibility(View.VISIBLE);
            if(currentAd instanceof VungleNativeAdWrapper)
            {
                VungleNativeAd ad = ((VungleNativeAdWrapper) currentAd).nativeAd;
                if(ad != null)
                {
                    ad.setAdVisibility(true);
                }
            }
        }
    }

    /**
     * Returns early when the activity has no overlay, so the ensureLayout call below never creates
     * one. The left, top, width and height values go unchanged to the adapter's layoutAd.
     */
    public void show(final Activity activity,int left,int top,int width,int height, final String page)
    {
        if(activity == null || layouts.indexOfKey(activity.hashCode()) < 0)
        {
            return;
        }
        AdAdapter adAdapter = AdCtrlManager.getInstance().getAdAdapter("native",page);
        if(adAdapter != null)
        {
            // The previous ad's view is detached and a Vungle ad is finished before the new ad
            // replaces it under TYPE_NATIVE_HASH.
            releaseCurrent();
            currentAd = (NativeAdAdapter) adAdapter;
            AdManager.getInstance().showingAdapters.put(AdType.TYPE_NATIVE_HASH, currentAd);
            currentAd.getAd().page = page;
            if(Logger.isDebug())
            {
                Logger.logEvent("NativeManager", "showNative", adAdapter.getAd().name, adAdapter.getAd().type, adAdapter.getAd().page, "will show");
            }

            View view = currentAd.getView();
            if(view != null)
            {
                ensureLayout(activity);

                RelativeLayout layout = layouts.get(activity.hashCode());
                if(layout != null)
                {
                    layout.addView(view);

                    try
                    {
                        // A layoutAd failure is logged so that the visibility and mutex steps
                        // below still run.
                        currentAd.layoutAd(left,top,width,height,page);
                    }
                    catch (Exception e)
                    {
                        Logger.logException(e);
                    }

                    // The view stays attached but GONE when MutexChecker reports a conflict for
                    // native on this page, so showCurrent can reveal it later. handleMutexHide
                    // runs in either case.
                    boolean ready = MutexChecker.getInstance().isNotConflicting("native",page);
                    if(!ready)
                    {
                        view.setVisibility(View.GONE);
                    }
                    else
                    {
                        view.setVisibility(View.VISIBLE);
                    }


                    AdManager.getInstance().handleMutexHide(currentAd.getAd());
                }
            }

        }

    }

    /**
     * Takes the ad the same way show does but attaches nothing; the caller places the returned
     * view. It returns null when AdCtrlManager has no adapter, and currentAd is then left
     * unchanged.
     */
    public NativeAdAdapter takeAd(final String page)
    {
        NativeAdAdapter na = null;
        AdAdapter adAdapter = AdCtrlManager.getInstance().getAdAdapter("native",page);
        if(adAdapter != null)
        {
            releaseCurrent();

            currentAd = (NativeAdAdapter) adAdapter;
            AdManager.getInstance().showingAdapters.put(AdType.TYPE_NATIVE_HASH, currentAd);
            currentAd.getAd().page = page;
            na = currentAd;
        }
        return na;
    }

    /**
     * Sizes the view to a fixed 320x250 dp canvas and scales it to fit inside width by height,
     * centred. Example at density 2: the canvas is 640x500 and the container is 320x250. The
     * ratios are equal, so the width scale 0.5 is used, tx = -(640-320)/2 = -160 and ty = -125.
     * The view's centre lands on (160,125), the container's centre, and scaling about the view's
     * default centre pivot shrinks it to exactly 320x250.
     */
    public void scaleView(View view, int width, int height)
    {
        int targetWidth = (int) (AdSize.density * 320);
        int targetHeight = (int) (AdSize.density * 250);
        if(view.getLayoutParams() != null)
        {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = targetWidth;
            lp.height = targetHeight;
        }
        float _sx;
        float _sy;
        float ty;
        float tx = -(targetWidth-width)/2.0f;
        // Picks the smaller scale, so the whole ad fits. A 1000x500 container at density 2 has
        // ratio 2.0 > 1.28, giving a scale of 500/500 = 1.0 and tx = 180.
        if(targetWidth*1.0f/(targetHeight*1.0f)<width*1.0f/(height*1.0f))
        {
            // container is relatively wider: scale by height
            _sx=_sy=height*1.0f/targetHeight;
        }
        else
        {
            // container is relatively narrower: scale by width
            _sx=_sy=width*1.0f/targetWidth;
        }
        ty = -(targetHeight-height)/2.0f;
        ViewUtils.setTranslationX(view, tx);
        ViewUtils.setTranslationY(view,ty);

        ViewUtils.setScaleX(view, _sx);
        ViewUtils.setScaleY(view, _sy);

        ViewUtils.setRotation(view,0);

        // Each placement also asks AdManager to cache another native ad, so the next placement has
        // one ready.
        getInstance().cacheNative();
    }

    public void cacheNative()
    {
        Logger.logDebug("NGAds_NativeManager_cacheNative");
        AdManager.getInstance().requestCache("native","native");
    }

    /**
     * Hides without releasing. The view change is queued on GdprManager.activity's UI thread, and
     * a Vungle ad is told it is no longer visible. Exceptions, such as a missing activity, are
     * logged.
     */
    public void hideNative()
    {
        try
        {
            if(currentAd != null)
            {
                final ViewGroup root = (ViewGroup) currentAd.getView();
                if(root != null)
                {
                    GdprManager.activity.runOnUiThread(new HideViewRunnable(this, root));
                }

                if(currentAd instanceof VungleNativeAdWrapper)
                {
                    VungleNativeAd ad = ((VungleNativeAdWrapper) currentAd).nativeAd;
                    if(ad != null)
                    {
                        ad.setAdVisibility(false);
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.logError("hide native failed", e);
        }

    }

    /**
     * Sends close through the ad's own callback, which tracks "close", then releases it. Release
     * runs even when there is no current ad, and then it only clears currentAd.
     */
    public void closeNative()
    {
        try
        {
            if(currentAd != null)
            {
                currentAd.callback.notifyClose(currentAd.getAd());
            }
            releaseCurrent();
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
    }

    /**
     * Detaches the view from whatever parent it has and ends a Vungle ad's display before
     * currentAd is cleared.
     */
    private void releaseCurrent()
    {
        if(currentAd != null)
        {
            ViewGroup view = (ViewGroup) currentAd.getView();
            if(view != null && view.getParent() != null)
            {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            if(currentAd instanceof VungleNativeAdWrapper)
            {
                VungleNativeAd ad = ((VungleNativeAdWrapper) currentAd).nativeAd;
                if(ad != null)
                {
                    ad.finishDisplayingAd();
                }
            }
        }
        currentAd = null;
    }


    /**
     * Holder idiom: the JVM creates INSTANCE lazily and once, on the first getInstance call.
     */
    private static class SingletonHolder
    {
        private static final NativeManager INSTANCE = new NativeManager();
    }
}
