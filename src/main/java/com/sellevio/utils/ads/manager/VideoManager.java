/*
 * Singleton that reports whether a rewarded video can be shown at a page, and starts showing it.
 * hasVideo checks the block rules in AdsAgent before it asks AdManager2. showVideo asks AdStrategy
 * which network serves the page, keeps that network's adapter in videoAdapter, and posts a
 * VideoShowTask to GdprManager.handler.
 */
package com.sellevio.utils.ads.manager;

import com.sellevio.utils.ads.AdManager2;
import com.sellevio.utils.ads.AdsAgent;
import com.sellevio.utils.ads.adapter.AbstractVideoAd;
import com.sellevio.utils.ads.common.AdStrategy;
import com.sellevio.utils.ads.model.AdInfo;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.GdprManager;

/**
 * 激励视频管理类: readiness and show of the rewarded video the strategy picks.
 */
public final class VideoManager {
    public AbstractVideoAd videoAdapter;

    private VideoManager() {
    }

    /**
     * The holder class is initialised by the JVM on the first getInstance call, which makes
     * creation lazy and thread-safe without locking.
     */
    private static class InstanceHolder {
        private static final VideoManager INSTANCE = new VideoManager();
    }

    public static VideoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean hasVideo(String page) {
        boolean flag = false;
        try {
            if (!AdsAgent.isAdBlocked("video", page)) {
                flag = AdManager2.getInstance().hasVideo(page);
            }
        } catch (Exception e) {
            // Any exception is logged and flag stays false, so callers treat an error as no video.
            Logger.error("hasVideo e", e);
        }
        return flag;
    }

    /** Shows the video of the network the strategy picks, on the main thread. */
    public void showVideo(String page) {
        AdInfo ai = AdStrategy.getInstance().getAdData("video", page, false);
        if (ai != null) {
            // The adapter is looked up by network name; a name with no registered adapter shows
            // nothing.
            videoAdapter = AdManager2.videoAds.get(ai.name);
            if (videoAdapter != null) {
                if (Logger.isEnabled())
                    Logger.log("VideoManager", "showVideo", ai.name, ai.type, page, "==>will show!");
                // The show is posted rather than run, so showVideo returns before the ad starts.
                GdprManager.handler.post(new VideoShowTask(this, page));
            }
        }
    }
}
