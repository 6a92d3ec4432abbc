/*
 * Home-key callback that sets AdsAgent.pendingSwitchIn to true when AdManager.showingAdapters is
 * null, empty or has no interstitial entry, and to false otherwise.
 */
package com.sellevio.utils.nads;

import com.sellevio.utils.ads.HomeKeyWatcher;
import com.sellevio.utils.ads.common.AdType;

final class InterstitialReadyListener implements HomeKeyWatcher.HomeKeyListener {
    @Override
    public void onHomeKeyPressed() {
        AdsAgent.pendingSwitchIn = AdManager.getInstance().showingAdapters == null
                || AdManager.getInstance().showingAdapters.size() == 0
                || AdManager.getInstance().showingAdapters.indexOfKey(AdType.TYPE_INTERSTITIAL_HASH) < 0;
    }
}
