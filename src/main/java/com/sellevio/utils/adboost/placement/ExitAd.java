/*
 * Exit-page placement that launches AdActivity for the "exit" page. load registers an ExitReceiver
 * created with this instance's random UUID and listener, then reports onLoaded. show passes the
 * same UUID as the unique_id extra, plus whether an "exit" interstitial is available. load must
 * run before show, because show uses the context stored by load.
 */
package com.sellevio.utils.adboost.placement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sellevio.utils.adboost.AdActivity;
import com.sellevio.utils.adboost.model.AdDataRepository;
import com.sellevio.utils.adboost.receiver.ExitReceiver;

import java.util.UUID;

public class ExitAd implements AdPlacement {
    private Context context;
    private ExitReceiver exitReceiver;
    private ExitAdListener listener;
    private final String uniqueId = UUID.randomUUID().toString();

    public void setListener(ExitAdListener exitAdListener) {
        this.listener = exitAdListener;
    }

    public void load(Context context) {
        this.context = context;
        // The receiver is built once per instance, so later loads re-register it with the listener
        // captured at the first load.
        if (this.exitReceiver == null) {
            this.exitReceiver = new ExitReceiver(context, this.uniqueId, this, this.listener);
        }
        this.exitReceiver.register();
        if (this.listener != null) {
            this.listener.onLoaded(this);
        }
    }

    public void show() {
        // Only decides the show_ad extra; AdActivity is started whether or not an exit ad exists.
        boolean showSmall = AdDataRepository.hasAd("interstitial", "exit");
        Intent intent = new Intent(this.context, AdActivity.class);
        intent.putExtra("unique_id", this.uniqueId);
        intent.putExtra("view_type", 1);
        intent.putExtra("page", "exit");
        intent.putExtra("show_ad", showSmall);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.context.startActivity(intent);
    }
}
