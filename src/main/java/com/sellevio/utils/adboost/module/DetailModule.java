/*
 * Serves the offer page's bridge calls by finding the OfferActivity that the calling AdActivity
 * hosts as its delegate, then forwarding each call to it. Each call returns a string to the page:
 * the offer data as JSON text for getOfferData, and an empty string for the two actions.
 */
package com.sellevio.utils.adboost.module;

import android.app.Activity;
import android.webkit.WebView;

import com.sellevio.utils.adboost.AdActivity;
import com.sellevio.utils.adboost.offer.OfferActivity;

import org.json.JSONObject;

/**
 * The offer page's "OfferBridge" calls: the offer's data, taking up the offer, closing the page.
 */
public final class DetailModule {

    private DetailModule() {
    }

    public static String getOfferData(Activity activity, WebView webView, JSONObject args) {
        OfferActivity offer = offer(activity);
        return offer == null ? "{}" : offer.getOfferData().toString();
    }

    public static String onOfferClick(Activity activity, WebView webView, JSONObject args) {
        OfferActivity offer = offer(activity);
        if (offer != null) offer.onOfferClick();
        return "";
    }

    public static String finishActivity(Activity activity, WebView webView, JSONObject args) {
        OfferActivity offer = offer(activity);
        if (offer != null) offer.finishActivity();
        return "";
    }

    /**
     * Null when the activity is not an AdActivity or hosts another screen. Each call then does
     * nothing, and getOfferData answers "{}".
     */
    private static OfferActivity offer(Activity activity) {
        if (activity instanceof AdActivity && ((AdActivity) activity).getDelegate() instanceof OfferActivity) {
            return (OfferActivity) ((AdActivity) activity).getDelegate();
        }
        return null;
    }
}
