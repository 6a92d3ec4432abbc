/*
 * Makes the owner's bannerView INVISIBLE, so the banner keeps its layout space, unlike GONE. Any
 * exception, such as one from a null bannerView, is logged rather than thrown.
 */
package com.sellevio.utils.nads.manager;

import android.view.View;

import com.sellevio.utils.log.Logger;

class InvisibleRunnable implements Runnable
{
    final BannerAdManager owner;

    InvisibleRunnable(BannerAdManager bannerAdManager)
    {
        this.owner = bannerAdManager;
    }

    @Override
    public void run()
    {
        try
        {
            owner.bannerView.setVisibility(View.INVISIBLE);
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
    }
}
