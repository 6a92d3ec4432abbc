/*
 * Adapts Vungle video ads to VideoAdAdapter. It loads through Vungle.loadAd and plays through
 * Vungle.playAd, and results come back through the two callback objects created in its field
 * initializers. A load needs an initialized SDK; otherwise it reports an error and starts
 * VungleManager.init so a later load attempt can succeed. isAvailable, not isReady, tells whether
 * an ad can play, and it may swap ad for the AdBase matching the page's placement, which setPage
 * then plays.
 */
package com.sellevio.utils.nads.vungle;

import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.VideoAdAdapter;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public class VungleVideoAd extends VideoAdAdapter
{
    /**
     * Created once per instance and reused for every load and play; both write their results back
     * into this object's flags and callback.
     */
    private final LoadAdCallback loadCallback = new VungleLoadCallback(this);
    protected final PlayAdCallback playCallback = new VunglePlayCallback(this);

    @Override
    public void onLoadStarted()
    {
        // Without an ad nothing is requested and no listener event is sent.
        if(ad == null)
        {
            adLoaded = false;
            return;
        }
        if(!Vungle.isInitialized())
        {
            if(Logger.isDebug())
            {
                Logger.logEvent("VungleVideo","load ad","vungle","all","","not init");
            }
            adLoaded = false;
            callback.notifyError(ad,"VungleSdk not init",null);

            VungleManager.init();

            return;
        }

        //Vungle广告位id
        String instanceId =  VungleManager.parsePlacementId(ad.adId);

        if(Logger.isDebug())
        {
            Logger.logDebug("NGAds_Vungle_video_loadAd_placementId: "+instanceId);
        }
        // adLoaded is set as soon as the request goes out, and notifyLoad is sent before
        // Vungle.loadAd, so the listener sees load before fetched or error.
        if (!TextUtils.isEmpty(instanceId))
        {
            adLoaded = true;
            callback.notifyLoad(ad);

            Vungle.loadAd(instanceId, loadCallback);

        }
        else
        {
            adLoaded = false;
            callback.notifyError(ad,"Vungle video AdStartLoad error, instanceId is null",null);
        }
    }



    /**
     * Always false; callers must use isAvailable(page) instead.
     */
    @Override
    @Deprecated
    public boolean isReady()
    {
        return false;
    }

    /**
     * Derives a placement from page and asks Vungle.canPlayAd. When it can play and VungleManager
     * has an AdBase for that placement, ad is replaced, so the next setPage plays and reports
     * under it. Any exception yields false.
     */
    @Override
    public boolean isAvailable(String page)
    {
        boolean ret = false;
        try
        {
            //Vungle广告位id
            String instanceId = VungleManager.parsePlacementId(page);
            if(!TextUtils.isEmpty(instanceId))
            {
                ret = Vungle.canPlayAd(instanceId);
                if(ret)
                {
                    AdBase tmpAd = VungleManager.getAdBase("video",instanceId);
                    if(tmpAd!=null)
                    {
                        ad = tmpAd;
                    }
                }
            }
            else
            {
                if(Logger.isDebug())
                {
                    Logger.logDebug("Vungle video show error, placementId is null");
                }
            }
        }
        catch (Exception e)
        {
            Logger.logDebug("Vungle video ready Exception!");
        }
        return ret;
    }

    @Override
    public String getType()
    {
        return "vungle";
    }

    /**
     * Starts playback; the page argument is not read, and the placement comes from ad.adId.
     * Auto-rotate is on and the back button is not enabled at once. An exception from playAd, or
     * an empty placement, is reported as an error, and all other results arrive through
     * playCallback.
     */
    @Override
    public void setPage(String page)
    {
        //展示视频广告
        AdConfig adConfig = new AdConfig();
        adConfig.setAutoRotate(true);
        adConfig.setBackButtonImmediatelyEnabled(false);
        //Vungle广告位id
        String instanceId =  VungleManager.parsePlacementId(ad.adId);

        if(Logger.isDebug())
        {
            Logger.logDebug("NGAds_Vungle_video_show_placementId: "+instanceId);
        }
        if (!TextUtils.isEmpty(instanceId))
        {
            try
            {
                Vungle.playAd(instanceId, adConfig, playCallback);
            }
            catch (Exception e)
            {
                Logger.logException(e);
                callback.notifyError(ad, "Vungle video show error, playAd exception", null);
            }
        }
        else
        {
            callback.notifyError(ad, "Vungle video show error, placementId is null", null);
        }
    }
}
