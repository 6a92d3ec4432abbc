package com.sellevio.utils.adboost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sellevio.utils.adboost.model.AdDataRepository;

/**
 * The house ads' offer: is there one, and its page (OfferActivity in AdActivity).
 */
public final class SelfAgent {

    private SelfAgent() {
    }

    public static boolean hasOffer() {
        return AdDataRepository.hasAd("offer");
    }

    /**
     * Opens the page of the offer of this task type (0: the first offer).
     */
    public static void showOffer(Context context, int taskType) {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("ad_task_type", taskType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
