/*
 * Interstitial placement that shows, per page, either the self ad in AdActivity or a task
 * interstitial from TaskAgent. load registers an InterstitialReceiver created with this instance's
 * UUID and listener, then reports onLoaded. showPage uses the page's strategy mode and limit to
 * decide which source to try, and release unregisters the receiver. Task interstitials report
 * onShow and onClose to the same listener through the two task listener classes.
 */
package com.sellevio.utils.adboost.placement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sellevio.utils.adboost.AdActivity;
import com.sellevio.utils.adboost.AdError;
import com.sellevio.utils.adboost.model.AdDataRepository;
import com.sellevio.utils.adboost.model.AdStrategyConfig;
import com.sellevio.utils.adboost.receiver.InterstitialReceiver;
import com.sellevio.utils.common.Config;
import com.sellevio.utils.task.TaskAgent;

import java.util.UUID;

public class InterstitialAd2 implements AdPlacement {
    private Context context;
    private InterstitialReceiver interstitialReceiver;
    AdListener2 listener;
    private final String uniqueId = UUID.randomUUID().toString();

    /**
     * The page argument is not used; the result is true when either the self-ad cache or TaskAgent
     * has interstitial data.
     */
    public static boolean hasInterstitial(String page) {
        return AdDataRepository.hasAd("interstitial") || TaskAgent.hasInterstitialTaskData();
    }

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        this.context = context;
        if (!Config.isNetworkAvailable()) {
            if (this.listener != null) {
                this.listener.onError(this, AdError.NETWORK_ERROR);
            }
        } else {
            // Created once and reused; after release sets it to null, the next load creates a
            // fresh one with the current listener.
            if (this.interstitialReceiver == null) {
                this.interstitialReceiver = new InterstitialReceiver(context, this.uniqueId, this, this.listener);
            }
            this.interstitialReceiver.register();
            if (this.listener != null) {
                this.listener.onLoaded(this);
            }
        }
    }

    public void showPage(String page) {
        boolean showSmall;
        boolean isTaskSmall = false;
        // The page's mode decides whether the self ad or the task interstitial is tried first
        int mode = AdStrategyConfig.getInstance().getMode("interstitial", page);
        // Mode 1 permits both sources and tries the self ad first only when the limit is exactly
        // 1; mode 2 uses only the task interstitial; mode 3 and any other value, including -1, use
        // only the self ad.
        switch (mode) {
            case 1:
                isTaskSmall = true;
                if (AdStrategyConfig.getInstance().getLimit("interstitial", page) != 1) {
                    showSmall = false;
                    break;
                } else {
                    showSmall = true;
                    break;
                }
            case 2:
                showSmall = false;
                break;
            case 3:
                showSmall = true;
                break;
            default:
                showSmall = true;
                break;
        }
        // Example: mode 1, limit 1, no self ad, task data present gives a task interstitial via
        // TaskInterstitialListener. Mode 3 with no self ad shows nothing and calls no listener.
        if (showSmall) {
            if (AdDataRepository.hasAd("interstitial")) {
                Intent intent = new Intent(this.context, AdActivity.class);
                intent.putExtra("unique_id", this.uniqueId);
                intent.putExtra("view_type", 1);
                intent.putExtra("page", page);
                if (!(this.context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                this.context.startActivity(intent);
            } else if (mode != -1 && isTaskSmall && TaskAgent.hasInterstitialTaskData()) {
                TaskAgent.showTaskInterstitialView(page, new TaskInterstitialListener(this));
            }
        } else if (TaskAgent.hasInterstitialTaskData()) {
            TaskAgent.showTaskInterstitialView(page, new TaskInterstitialFallbackListener(this));
        } else if (isTaskSmall && AdDataRepository.hasAd("interstitial")) {
            Intent intent2 = new Intent(this.context, AdActivity.class);
            intent2.putExtra("unique_id", this.uniqueId);
            intent2.putExtra("view_type", 1);
            intent2.putExtra("page", page);
            if (!(this.context instanceof Activity)) {
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            this.context.startActivity(intent2);
        }
    }

    public void release() {
        if (this.interstitialReceiver != null) {
            this.interstitialReceiver.unregister();
            this.interstitialReceiver = null;
        }
    }
}
