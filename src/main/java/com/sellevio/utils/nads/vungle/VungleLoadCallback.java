/*
 * Maps Vungle's load results onto the owning VungleVideoAd's flags and its listener. Success
 * reports fetched for the AdBase looked up by placement. An error clears both flags, re-runs
 * VungleManager.init when the exception code is 9, and then reports the error message.
 */
package com.sellevio.utils.nads.vungle;

import com.sellevio.utils.ads.model.AdBase;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

class VungleLoadCallback implements LoadAdCallback
{
    final VungleVideoAd owner;

    VungleLoadCallback(VungleVideoAd owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAdLoad(String placementID)
    {
        owner.adLoaded = false;
        owner.loading = true;
        AdBase adBase = VungleManager.getAdBase("video",placementID);

        owner.callback.notifyFetched(adBase);
    }

    @Override
    public void onError(String placementID, Throwable throwable)
    {
        owner.adLoaded = false;
        owner.loading = false;
        if(throwable != null && throwable instanceof VungleException)
        {
            if(((VungleException) throwable).getExceptionCode()==9)
            {
                VungleManager.init();
            }
        }
        AdBase adBase = VungleManager.getAdBase("video",placementID);

        owner.callback.notifyError(adBase,throwable.getLocalizedMessage(),null);
    }
}
