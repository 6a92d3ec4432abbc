package com.sellevio.utils.adboost.placement;

import android.view.ViewGroup;

import com.sellevio.utils.log.Logger;

/**
 * Posted only when a listener was set: hands the built view to the listener, detached from any
 * parent first, since a View may have only one.
 */
class NativeShowRunnable implements Runnable {
    final NativeAd2 owner;

    NativeShowRunnable(NativeAd2 ad) {
        this.owner = ad;
    }

    @Override
    public void run() {
        ViewGroup parent = (ViewGroup) this.owner.view.getParent();
        if (parent != null) {
            parent.removeView(this.owner.view);
        }
        try {
            this.owner.listener.onViewReady(this.owner, this.owner.view);
        } catch (Exception e) {
            Logger.log(e);
        }
    }
}
