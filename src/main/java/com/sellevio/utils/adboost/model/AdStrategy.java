package com.sellevio.utils.adboost.model;

import org.json.JSONObject;

/**
 * The campaign's rules for one ad type: its layout template and, for the whole type or for one
 * page, its mode (-1 none given, 1 ad and task view by flag, 2 task view only, 3 ad only) and flag
 * (1: the ad before the task view).
 */
public class AdStrategy {
    private final JSONObject json;

    AdStrategy(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getTemplate() {
        return json.optString("template");
    }

    int getMode(String page) {
        return forPage(page).optInt("mode", json.optInt("mode", -1));
    }

    int getFlag(String page) {
        return forPage(page).optInt("flag", json.optInt("flag", 0));
    }

    private JSONObject forPage(String page) {
        JSONObject pages = json.optJSONObject("pages");
        JSONObject rules = (pages == null || page == null) ? null : pages.optJSONObject(page);
        return rules == null ? new JSONObject() : rules;
    }
}
