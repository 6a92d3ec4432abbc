/*
 * Fills a caller's container with an ad on the UI thread after NativeManager.placeNative posts it.
 * Type 1 takes a native ad through takeAd, scales its view to the container's size and wraps it in
 * a FrameLayout of that size. Type 2 reuses the banner AdView from BannerAdManager and lets it
 * scale itself. Any other type does nothing, and exceptions are logged.
 */
package com.sellevio.utils.nads.manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.adapter.NativeAdAdapter;
import com.sellevio.utils.nads.view.AdView;
import com.sellevio.utils.plugin.AppInitializer;

class PlaceNativeRunnable implements Runnable
{
    final NativeManager owner;
    final ViewGroup group;
    final int type;
    final String page;

    PlaceNativeRunnable(NativeManager nativeManager, ViewGroup root, int insertType, String page)
    {
        this.owner = nativeManager;
        this.group = root;
        this.type = insertType;
        this.page = page;
    }

    @Override
    public void run()
    {
        try
        {
            // Sizes are read at run time; a container that has not been laid out yet reports 0,
            // and the wrapper is then built at that size.
            int width = group.getWidth();
            int height = group.getHeight();
            if(type == 1)
            {
                // native ad
                NativeAdAdapter na = NativeManager.getInstance().takeAd(page);
                if(na !=null)
                {
                    View view = na.getView();
                    if(view != null)
                    {
                        // A view can have only one parent, so it is removed from any earlier one
                        // before it is added to the new wrapper.
                        if(view.getParent()!=null)
                        {
                            ((ViewGroup)view.getParent()).removeView(view);
                        }
                    }
                    // setPage runs even when the adapter has no view; nothing is placed in that
                    // case.
                    na.setPage(page);
                    if(view != null)
                    {
                        NativeManager.getInstance().scaleView(view,width,height);


                        FrameLayout layout = new FrameLayout(AppInitializer.application);
                        layout.setLayoutParams(new ViewGroup.LayoutParams(width,height));
                        layout.addView(view);

                        // The container's previous contents are replaced, and mutex hiding runs
                        // only after the native ad is in place.
                        group.removeAllViews();
                        group.addView(layout);
                        na.getAd().page = page;
                        AdManager.getInstance().handleMutexHide(na.getAd());
                    }
                }
            }
            else if(type == 2)
            {
                //重用banner
                AdView av = BannerAdManager.getInstance().getBanner(AppInitializer.application);
                if(av != null)
                {
                    FrameLayout layout = new FrameLayout(AppInitializer.application);
                    layout.setLayoutParams(new ViewGroup.LayoutParams(width,height));
                    layout.addView(av);
                    // Scaling happens after av joins the wrapper, using the container's size read
                    // above.
                    av.applyScale(width, height);

                    group.removeAllViews();
                    group.addView(layout);
                }
            }
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }

    }
}
