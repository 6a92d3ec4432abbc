package com.sellevio.utils.adboost.model;

import com.sellevio.utils.plugin.Config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One house ad of the campaign: the promoted app, its texts and pictures, and for an offer its
 * coins. Serializable, since it travels in an Intent to AdActivity.
 */
public class SelfAdData implements Serializable {
    /** The creative last shown or clicked (a picture path), reported with the events. */
    public String res;
    /** Path of the icon on the image server, and its full URL. */
    public String icon;
    public String iconurl;
    public String pkgname;
    public String title;
    public String sdesc;
    public String ldesc;
    public String offer_title;
    public String offer_sdesc;
    public String offer_ldesc;
    public float coins;
    public int taskType;
    /** When the offer was taken up, in seconds. */
    public long taskStartTime;
    /** The pages the ad is for; empty means every page. */
    public List<String> pages = new ArrayList<>();
    public List<SelfImageInfo> images = new ArrayList<>();

    static SelfAdData fromJson(JSONObject json) {
        SelfAdData ad = new SelfAdData();
        ad.pkgname = json.optString("pkgname");
        ad.title = json.optString("title");
        ad.sdesc = json.optString("sdesc");
        ad.ldesc = json.optString("ldesc");
        ad.offer_title = json.optString("offer_title");
        ad.offer_sdesc = json.optString("offer_sdesc");
        ad.offer_ldesc = json.optString("offer_ldesc");
        ad.coins = (float) json.optDouble("coins", 0);
        ad.taskType = json.optInt("task_type");
        ad.icon = json.optString("icon");
        ad.iconurl = ad.icon.isEmpty() ? "" : Config.buildImageUrl(Config.serverDomain, ad.icon);
        ad.res = ad.icon;
        JSONArray pages = json.optJSONArray("pages");
        for (int i = 0; pages != null && i < pages.length(); i++) {
            ad.pages.add(pages.optString(i));
        }
        JSONArray images = json.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject image = images.optJSONObject(i);
            if (image == null) continue;
            SelfImageInfo info = new SelfImageInfo();
            info.type = image.optString("type");
            info.imgurl = image.optString("imgurl");
            ad.images.add(info);
        }
        return ad;
    }

    boolean isForPage(String page) {
        return page == null || pages.isEmpty() || pages.contains(page);
    }

    /**
     * A picture of this type, chosen at random; null when the ad has none.
     */
    public SelfImageInfo getRandomImageByType(String type) {
        List<SelfImageInfo> found = new ArrayList<>();
        for (SelfImageInfo image : images) {
            if (image.type != null && image.type.equals(type)) found.add(image);
        }
        return found.isEmpty() ? null : found.get(new Random().nextInt(found.size()));
    }
}
