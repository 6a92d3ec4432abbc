/*
 * Shows one offer ad in a web view that loads a local HTML page, and supplies that page's display
 * data and click handling. onCreate reads a unique id and task type from the launching intent,
 * loads the page, registers DetailModule on the "OfferBridge" bridge and broadcasts a displayed
 * action. getOfferData looks up the ad for the stored task type on first use and builds a JSON
 * object of display fields, logging a show event. onOfferClick passes that ad to AdClickHandler,
 * and onClose broadcasts a dismissed action and logs a close.
 */
package com.sellevio.utils.adboost.offer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sellevio.utils.R;
import com.sellevio.utils.data.utils.HashUtils;
import com.sellevio.utils.common.ImageLoader;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.common.bridge.BridgeFactory;
import com.sellevio.utils.adboost.AdBoostConfig;
import com.sellevio.utils.adboost.util.AdClickHandler;
import com.sellevio.utils.adboost.util.AdTracker;
import com.sellevio.utils.adboost.model.AdDataRepository;
import com.sellevio.utils.adboost.model.SelfAdData;
import com.sellevio.utils.adboost.module.DetailModule;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferActivity extends BaseAdActivity {

    private Activity activity;
    private SelfAdData ad;
    /**
     * Static, so it keeps the value read by the most recently created instance, and getOfferData
     * uses that value for its lookup.
     */
    private static int taskType = 0;

    private String uniqueId;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

        this.activity = activity;

        if (activity != null) {
            if (activity.getIntent() != null) {
                // If the extra is absent this stays null, and string concatenation then puts
                // "null" at the end of both broadcast actions.
                uniqueId = activity.getIntent().getStringExtra("unique_id");

                // Defaults to 0 when the launching intent has no task type.
                taskType = activity.getIntent().getIntExtra("ad_task_type", 0);
            }
        }

        try {
            webView.loadUrl(buildTaskUrl());

            BridgeFactory.getInstance().init();
            // Register the module that implements the "OfferBridge" methods
            BridgeFactory.getInstance().bridge("OfferBridge").register(DetailModule.class);

            if (activity != null) {
                String packageName = activity.getPackageName();
                // The action joins the package name and the unique id, for example
                // "<package>.offer.displayed:abc", so a receiver can match one specific offer.
                activity.sendBroadcast(new Intent(packageName + ".offer.displayed:" + uniqueId));
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    public void finishActivity() {
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.finish();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    private String buildTaskUrl() {
        return "file:///" + AdBoostConfig.htmlDir + File.separator + "taskdetail.htm";
    }

    @Override
    public void onClose() {
        try {
            // Uses the application rather than the activity, so the broadcast can still be sent
            // when the activity reference is unavailable.
            String packageName = AppInitializer.application.getPackageName();
            Intent intent = new Intent(packageName + ".offer.dismissed:" + uniqueId);
            AppInitializer.application.sendBroadcast(intent);
        } catch (Exception ex) {
            Logger.error(ex);
        }

        // This block is separate from the broadcast above, so the dismissed broadcast is still
        // sent if ad is null and reading ad.pkgname throws.
        try {
            Logger.event("adboost", "offer", null, "close==>" + ad.pkgname);

            if (AdBoostConfig.trackingEnabled) {
                AdTracker.track("offer", null, "close", ad);
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    @Override
    public boolean canClose() {
        return true;
    }

    public JSONObject getOfferData() {
        JSONObject jsonObject = new JSONObject();

        if (ad == null) {
            // The ad is resolved only on the first call. If the repository has nothing for the
            // task type, ad stays null and an empty JSON object is returned.
            SelfAdData selfAdData = AdDataRepository.getByTaskType(taskType);
            if (selfAdData != null) {
                ad = selfAdData;
            }
        }

        if (ad != null) {
            try {
                ad.res = ad.icon;

                String _text_to = activity.getString(R.string.sellevio_offer_tip_earn);
                String _text_next_instruction = activity.getString(R.string.sellevio_offer_next);
                jsonObject.putOpt("showTaskTitle", 1);
                if (AdBoostConfig.showCoins) {
                    // The reward is coins times coinRate, cast to int. For example, 15 coins at a
                    // rate of 0.5 gives 7.5, which the cast shortens to 7.
                    jsonObject.putOpt("offerTipEarn", _text_to + " " + (int) (ad.coins * AdBoostConfig.coinRate));
                    jsonObject.putOpt("offerCoins", AdBoostConfig.coinUnit);
                } else {
                    jsonObject.putOpt("offerTipEarn", _text_next_instruction);
                    jsonObject.putOpt("offerCoins", "");
                }
                // Prefer the locally cached icon file
                if (ImageLoader.getInstance().isCached(ad.iconurl)) {
                    int startIndex = (ad.iconurl.lastIndexOf("/") == -1) ? 0 : ad.iconurl.lastIndexOf("/") + 1;
                    String path = ad.iconurl.substring(startIndex);
                    jsonObject.putOpt("icon", "file://" + Config.storageDir + HashUtils.hash(path));
                } else if (!TextUtils.isEmpty(ad.iconurl)) {
                    jsonObject.putOpt("icon", ad.iconurl);
                } else {
                    jsonObject.putOpt("icon", "file:///android_res/drawable/sellevio_placeholder.png");
                }

                // Each text field uses its offer-specific value when that value is non-empty, and
                // otherwise falls back to the general ad field.
                if (!TextUtils.isEmpty(ad.offer_ldesc)) {
                    jsonObject.putOpt("ldesc", ad.offer_ldesc);
                } else {
                    jsonObject.putOpt("ldesc", ad.ldesc);
                }

                if (!TextUtils.isEmpty(ad.offer_sdesc)) {
                    jsonObject.putOpt("sdesc", ad.offer_sdesc);
                } else {
                    jsonObject.putOpt("sdesc", ad.sdesc);
                }


                if (!TextUtils.isEmpty(ad.offer_title)) {
                    jsonObject.putOpt("title", ad.offer_title);
                } else {
                    jsonObject.putOpt("title", ad.title);
                }

                // Tracking has its own catch, so a tracking failure does not abandon the JSON that
                // is already filled. A show event is logged on every call.
                try {
                    Logger.event("adboost", "offer", null, "show==>" + ad.pkgname);
                    if (AdBoostConfig.trackingEnabled) {
                        AdTracker.track("offer", null, "show", ad);
                    }
                } catch (Exception ex) {
                    Logger.error(ex);
                }
            } catch (JSONException ex) {
                Logger.error(ex);
            }
        }

        return jsonObject;
    }

    public void onOfferClick() {
        if (ad != null) {
            ad.res = ad.icon;
            // The start time is stored in whole seconds since the epoch.
            ad.taskStartTime = System.currentTimeMillis() / 1000L;

            AdClickHandler.handle(this.activity, ad, "offer");

            try {
                if (AdBoostConfig.trackingEnabled) {
                    AdTracker.track(getTaskType(), null, "click", ad);
                }
            } catch (Exception ex) {
                Logger.error(ex);
            }
        }
    }

    @Override
    public String getTaskType() {
        return "offer";
    }
}
