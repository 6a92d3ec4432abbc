package com.sellevio.utils.ads.manager;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hides a native view with GONE, so it takes no layout space.
 */
class NativeHideTask implements Runnable {
    final NativeManager owner;
    final ViewGroup view;

    NativeHideTask(NativeManager owner, ViewGroup view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
