/*
 * Loads and shows a Mintegral rewarded video. onLoadStarted derives the unit id from adId, builds
 * one MTGRewardVideoHandler with MobvistaRewardVideoListener and a connectivity receiver, then
 * loads. The listener's load result sets the loading flag that isReady returns. setPage shows the
 * video with the configured reward id or a default reward.
 */
package com.sellevio.utils.nads.mobvista;

import android.content.IntentFilter;
import android.text.TextUtils;

import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.adapter.VideoAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;
import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.mintegral.msdk.videocommon.download.NetStateOnReceive;

public class MobvistaRewardVideoAd extends VideoAdAdapter {
    private MTGRewardVideoHandler rewardVideoHandler;
    private String unitId;


    @Override
    public void onLoadStarted() {
        placement = ((AdBase) ad).adId;
        if (!TextUtils.isEmpty(placement)) {
            // adId must split on '_' into three parts, the third becoming unitId; otherwise only
            // an error is logged and the callback hears nothing, not even onAdInit.
            String s[] = placement.split("_");
            if (s.length != 3) {
                Logger.logError("adId is  error " + placement);
                return;
            }
            unitId = s[2];
        }

        callback.onAdInit(ad);

        try {
            // Everything in this block, including registering the receiver on the application,
            // runs once per instance, so the receiver is not registered again on later loads.
            if (rewardVideoHandler == null) {
                MIntegralConstans.IS_DOWANLOAD_FINSH_PLAY = true;
                rewardVideoHandler = new MTGRewardVideoHandler(GdprManager.activity, unitId);

                NetStateOnReceive netStateOnReceive = new NetStateOnReceive();
                IntentFilter netFilter = new IntentFilter();
                netFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                AppInitializer.application.registerReceiver(netStateOnReceive, netFilter);

                //set listener
                rewardVideoHandler.setRewardVideoListener(createListener());
            }

            rewardVideoHandler.load();
            callback.onAdStartLoad(ad);

        } catch (Exception e) {
            Logger.logException("loadAd error", e);
        }
    }

    @Override
    public void setPage(String page) {
        if (rewardVideoHandler != null) {
            ((AdBase) ad).page = page;
            // Clearing loading first keeps isReady false while the video plays. An empty
            // AdConfig3.rewardId falls back to the fixed reward name and amount passed here.
            loading = false;
            if (TextUtils.isEmpty(AdConfig3.rewardId)) {
                rewardVideoHandler.show("Virtual Item", "1");
            } else {
                rewardVideoHandler.show(AdConfig3.rewardId);
            }
        }
    }


    private RewardVideoListener createListener() {
        return new MobvistaRewardVideoListener(this);
    }

    @Override
    public boolean isReady() {
        return loading;
    }

    @Override
    public String getType() {
        return "mobvista";
    }
}
