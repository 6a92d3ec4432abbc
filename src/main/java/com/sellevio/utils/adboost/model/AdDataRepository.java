package com.sellevio.utils.adboost.model;

import android.text.TextUtils;

import com.sellevio.utils.common.ImageLoader;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The house ads of the campaign that the configuration brings (prefs "last_app_campaign"): for
 * each ad type ("icon", "banner", "native", "interstitial", "more", "offer") a list of ads, and
 * the rules of each type ("strategy", read by AdStrategyConfig). The campaign is read again
 * whenever a new configuration has stored another one; its icons are then fetched into the image
 * cache (AdBoostConfig.moreCachePath).
 */
public final class AdDataRepository {

    private static String loaded;
    private static JSONObject campaign = new JSONObject();
    private static final Map<String, List<SelfAdData>> ads = new HashMap<>();

    private AdDataRepository() {
    }

    static synchronized JSONObject campaign() {
        String json = AppInitializer.prefs == null ? null : AppInitializer.prefs.getString("last_app_campaign");
        if (!TextUtils.isEmpty(json) && !json.equals(loaded)) {
            load(json);
        }
        return campaign;
    }

    private static void load(String json) {
        loaded = json;
        ads.clear();
        try {
            campaign = new JSONObject(json);
        } catch (Exception e) {
            Logger.error("campaign data not readable", e);
            campaign = new JSONObject();
        }
        for (Iterator<String> it = campaign.keys(); it.hasNext(); ) {
            String type = it.next();
            JSONArray list = campaign.optJSONArray(type);
            if (list == null) continue;
            List<SelfAdData> typeAds = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject ad = list.optJSONObject(i);
                if (ad != null) typeAds.add(SelfAdData.fromJson(ad));
            }
            ads.put(type, typeAds);
        }
        for (List<SelfAdData> typeAds : ads.values()) {
            for (SelfAdData ad : typeAds) {
                if (!TextUtils.isEmpty(ad.iconurl)) ImageLoader.getInstance().load(ad.iconurl);
            }
        }
        Logger.debug("adboost campaign: " + ads.keySet());
    }

    private static synchronized List<SelfAdData> ads(String type, String page) {
        campaign();
        List<SelfAdData> found = new ArrayList<>();
        List<SelfAdData> typeAds = ads.get(type);
        if (typeAds != null) {
            for (SelfAdData ad : typeAds) {
                if (ad.isForPage(page)) found.add(ad);
            }
        }
        return found;
    }

    /**
     * One ad of this type, chosen at random; null when there is none.
     */
    public static SelfAdData getAdData(String type) {
        return getAdData(type, null);
    }

    /**
     * One ad of this type for this page (null: any page), chosen at random; null when none.
     */
    public static SelfAdData getAdData(String type, String page) {
        List<SelfAdData> found = ads(type, page);
        return found.isEmpty() ? null : found.get(new Random().nextInt(found.size()));
    }

    public static boolean hasAd(String type) {
        return hasAd(type, null);
    }

    public static boolean hasAd(String type, String page) {
        return !ads(type, page).isEmpty();
    }

    public static boolean hasAdData(String type) {
        return hasAd(type, null);
    }

    public static boolean hasAdData(String type, String page) {
        return hasAd(type, page);
    }

    public static List<SelfAdData> getAdList(String type) {
        return ads(type, null);
    }

    /**
     * The offer of this task type (0: the first offer); null when there is none.
     */
    public static SelfAdData getByTaskType(int taskType) {
        for (SelfAdData ad : ads("offer", null)) {
            if (taskType == 0 || ad.taskType == taskType) return ad;
        }
        return null;
    }
}
