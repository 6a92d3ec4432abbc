/*
 * Runs on GdprManager.handler after showIcon. It detaches the icon view from any earlier parent,
 * hands it to the owner's listener, and tracks a show if tracking is enabled.
 */
package com.sellevio.utils.adboost.placement;

import android.view.ViewGroup;

import com.sellevio.utils.adboost.AdBoostConfig;
import com.sellevio.utils.adboost.util.AdTracker;
import com.sellevio.utils.log.Logger;

class IconShowRunnable implements Runnable {
    final IconAd owner;

    IconShowRunnable(IconAd ad) {
        this.owner = ad;
    }

    @Override
    public void run() {
        // A view that still has a parent cannot be added to another container, so detaching first
        // lets the listener place it again.
        ViewGroup parent = (ViewGroup) this.owner.iconView.getParent();
        if (parent != null) {
            parent.removeView(this.owner.iconView);
        }
        if (this.owner.adData != null) {
            try {
                Logger.log("adboost", "icon", null, "show==>" + this.owner.adData.pkgname);
                // showIcon posts this runnable only when a listener is set; an exception here is
                // logged and also skips the tracking below.
                this.owner.listener.onViewReady(this.owner, this.owner.iconView);
                if (AdBoostConfig.trackingEnabled) {
                    AdTracker.track("icon", null, "show", this.owner.adData);
                }
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }
}
