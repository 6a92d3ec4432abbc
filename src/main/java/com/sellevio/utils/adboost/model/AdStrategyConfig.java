package com.sellevio.utils.adboost.model;

import org.json.JSONObject;

/**
 * The rules of the house ads, from the campaign's "strategy": the colour of the native ad's button
 * (hex without '#'), the task banner's view type, and for each ad type an AdStrategy. The ad
 * pipelines and placements ask the mode and flag under several names.
 */
public class AdStrategyConfig {

    private static final AdStrategyConfig instance = new AdStrategyConfig();

    public String buttonColor;
    public int taskViewType;
    private JSONObject strategy = new JSONObject();

    private AdStrategyConfig() {
    }

    public static AdStrategyConfig getInstance() {
        instance.refresh();
        return instance;
    }

    private synchronized void refresh() {
        JSONObject read = AdDataRepository.campaign().optJSONObject("strategy");
        if (read == null) {
            strategy = new JSONObject();
            buttonColor = null;
            taskViewType = 0;
        } else if (read != strategy) {
            strategy = read;
            buttonColor = read.optString("button_color");
            taskViewType = read.optInt("task_view_type");
        }
    }

    /**
     * The rules of this ad type; null when the campaign gives none.
     */
    public AdStrategy getStrategy(String type) {
        JSONObject rules = strategy.optJSONObject(type);
        return rules == null ? null : new AdStrategy(rules);
    }

    /**
     * -1 (no rules), 1 (ad or task view, by the flag), 2 (task view only), 3 (ad only).
     */
    public int getMode(String type, String page) {
        AdStrategy rules = getStrategy(type);
        return rules == null ? -1 : rules.getMode(page);
    }

    /**
     * 1 when, in mode 1, the ad comes before the task view.
     */
    public int getFlag(String type, String page) {
        AdStrategy rules = getStrategy(type);
        return rules == null ? 0 : rules.getFlag(page);
    }

    public int getPlayStatus(String type, String page) {
        return getMode(type, page);
    }

    public int getAdPriority(String type, String page) {
        return getFlag(type, page);
    }

    public int getLimit(String type, String page) {
        return getFlag(type, page);
    }

    /**
     * Seconds between two shows of the type: the ads pipeline's "ad_gap" (the banner refresh of
     * nads/view/AdView on that pipeline).
     */
    public int getAdGap(String type) {
        return com.sellevio.utils.ads.model.AppConfig.getInstance().getAdGap(type);
    }
}
