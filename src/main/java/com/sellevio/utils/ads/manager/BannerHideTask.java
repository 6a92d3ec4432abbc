/*
 * Runnable that hides the banner view while keeping its layout space; bannerManager must be set
 * before it runs, and failures are logged.
 */
package com.sellevio.utils.ads.manager;

import android.view.View;

import com.sellevio.utils.log.Logger;

/**
 * Banner隐藏类
 */
class BannerHideTask implements Runnable {
    BannerManager bannerManager;

    @Override
    public void run() {
        try {
            bannerManager.adView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
