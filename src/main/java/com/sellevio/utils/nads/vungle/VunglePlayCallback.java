/*
 * Turns Vungle playback callbacks into listener events for the owning VungleVideoAd and clears its
 * loading flag on start, end and error. On end the events go in order: rewarded, then click when
 * isReview, then close in every case. An error whose Vungle exception code is 9 re-runs
 * VungleManager.init before the error is reported.
 */
package com.sellevio.utils.nads.vungle;

import com.sellevio.utils.ads.model.AdBase;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

class VunglePlayCallback implements PlayAdCallback
{
    final VungleVideoAd owner;

    VunglePlayCallback(VungleVideoAd owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAdStart(String placementID)
    {
        owner.loading = false;
        AdBase adBase = VungleManager.getAdBase("video",placementID);
        owner.callback.notifyShow(adBase);
    }

    @Override
    public void onAdEnd(String placementID, boolean isRound, boolean isReview)
    {
        owner.loading = false;
        AdBase adBase = VungleManager.getAdBase("video",placementID);
        // The reward needs both a completed view and owner.autoPlay; with autoPlay false, a
        // finished video gives no rewarded event.
        if(isRound && owner.autoPlay)
        {
            owner.callback.notifyRewarded(adBase);
        }
        if(isReview)
        {
            owner.callback.notifyClick(adBase);
        }
        owner.callback.notifyClose(adBase);
    }

    @Override
    public void onError(String placementID, Throwable throwable)
    {
        if(throwable != null && throwable instanceof VungleException)
        {
            if(((VungleException) throwable).getExceptionCode() == 9)
            {
                VungleManager.init();
            }
        }
        owner.loading = false;
        AdBase adBase = VungleManager.getAdBase("video",placementID);
        owner.callback.notifyError(adBase,throwable.getLocalizedMessage(),null);
    }
}
