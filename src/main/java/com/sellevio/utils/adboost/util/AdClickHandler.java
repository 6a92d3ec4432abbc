/*
 * Opens a house ad's promoted app in a store. handle tries a market: link first, then the Play
 * Store web page, and logs a warning when neither opens. track takes the current ad of a type,
 * resets its reported creative to the icon, opens it with the current activity, and reports a
 * click when tracking is on.
 */
package com.sellevio.utils.adboost.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sellevio.utils.adboost.AdBoostConfig;
import com.sellevio.utils.adboost.model.AdDataRepository;
import com.sellevio.utils.adboost.model.SelfAdData;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;

/**
 * Opens the promoted app's store page when a house ad is clicked.
 */
public final class AdClickHandler {

    private AdClickHandler() {
    }

    public static void handle(Context context, SelfAdData ad, String type) {
        if (ad == null || ad.pkgname == null) return;
        // With no context the application is used; it is not an Activity, so the new-task flag
        // below gets added.
        if (context == null) context = AppInitializer.application;
        Logger.log("adboost", type, null, "open " + ad.pkgname);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ad.pkgname));
        // Android throws when an activity is started from a non-activity context without a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same intent, flags kept, now points at the web URL; this is used when no app
            // handles market: links.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + ad.pkgname));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                Logger.warn("nothing opens " + ad.pkgname);
            }
        }
    }

    /**
     * The house ad of this type taken up at once, without its own screen: the promoted app is
     * opened and the click reported.
     */
    public static void track(String type) {
        SelfAdData ad = AdDataRepository.getAdData(type);
        if (ad == null) return;
        ad.res = ad.icon;
        handle(GdprManager.activity, ad, type);
        if (AdBoostConfig.trackingEnabled) {
            AdTracker.track(type, null, "click", ad);
        }
    }
}
