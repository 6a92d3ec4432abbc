/*
 * Sets a native ad's container to GONE when run. NativeManager.hideNative queues it through
 * runOnUiThread so the change happens on the main thread.
 */
package com.sellevio.utils.nads.manager;

import android.view.View;
import android.view.ViewGroup;

class HideViewRunnable implements Runnable
{
    final NativeManager owner;
    final ViewGroup group;

    HideViewRunnable(NativeManager nativeManager, ViewGroup view)
    {
        this.owner = nativeManager;
        this.group = view;
    }

    @Override
    public void run()
    {
        group.setVisibility(View.GONE);
    }
}
