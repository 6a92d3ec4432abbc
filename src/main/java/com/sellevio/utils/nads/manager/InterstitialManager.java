package com.sellevio.utils.nads.manager;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.adconfig.AdConfig2;

/**
 * The gift flow: a gift is a rewarded video or a fullscreen interstitial, chosen by the server's
 * video_task weights and what is ready (AdConfig2.getCtrlMode: 0 video, 1 fullscreen, -1 none).
 */
public final class InterstitialManager
{
    private InterstitialManager(){}

    public static InterstitialManager getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Whether a gift can be shown at page now.
     */
    public boolean isReady(String page)
    {
        return AdConfig2.getInstance().getCtrlMode(page) != -1;
    }

    /**
     * The gift button at page was pressed: shows the video or the fullscreen gift; nothing when
     * neither is ready.
     */
    public void notifyEvent(String page)
    {
        int mode = AdConfig2.getInstance().getCtrlMode(page);
        if(Logger.isEnabled())
        {
            Logger.debug("NGAds_InterstitialManager_notifyEvent_page: " + page + "_mode: " + mode);
        }
        if(mode == 0)
        {
            AdManager.getInstance().showVideo(page, true);
        }
        else if(mode == 1)
        {
            AdManager.getInstance().showInterstitialGift(page);
        }
    }

    private static class SingletonHolder
    {
        private static final InterstitialManager INSTANCE = new InterstitialManager();
    }
}
