/*
 * "More" ads placement. hasMore reports true only when AdBoostConfig.moreCachePath exists and the
 * "more" list is non-empty. load registers a MoreAdReceiver created with this instance's UUID and
 * listener, then reports onLoaded. show opens AdActivity with view_type 4 and the same UUID, and
 * release unregisters the receiver. load must come before show, because show uses the stored
 * context.
 */
package com.sellevio.utils.adboost.placement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sellevio.utils.adboost.AdActivity;
import com.sellevio.utils.adboost.AdBoostConfig;
import com.sellevio.utils.adboost.model.AdDataRepository;
import com.sellevio.utils.adboost.receiver.MoreAdReceiver;
import com.sellevio.utils.log.Logger;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class MoreAd implements AdPlacement {
    private Context context;
    private AdListener2 listener;
    private MoreAdReceiver moreReceiver = null;
    private final String uniqueId = UUID.randomUUID().toString();

    public static boolean hasMore() {
        boolean has = false;
        try {
            // The list is read only if the cache path exists; any exception is logged and leaves
            // the result false.
            if (new File(AdBoostConfig.moreCachePath).exists()) {
                List adList = AdDataRepository.getAdList("more");
                if (adList != null && adList.size() > 0) {
                    has = true;
                }
            }
        } catch (Exception e) {
            Logger.log("hasMore error", e);
        }
        return has;
    }

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        this.context = context;
        // Built once and reused until release clears it; later loads keep the listener captured
        // when the receiver was created.
        if (this.moreReceiver == null) {
            this.moreReceiver = new MoreAdReceiver(context, this.uniqueId, this, this.listener);
        }
        this.moreReceiver.register();
        if (this.listener != null) {
            this.listener.onLoaded(this);
        }
    }

    public void show() {
        Intent intent = new Intent(this.context, AdActivity.class);
        intent.putExtra("unique_id", this.uniqueId);
        intent.putExtra("view_type", 4);
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start AdActivity.
        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.context.startActivity(intent);
    }

    public void release() {
        if (this.moreReceiver != null) {
            this.moreReceiver.unregister();
            this.moreReceiver = null;
        }
    }
}
