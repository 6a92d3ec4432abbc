package com.sellevio.utils.common;

import android.text.TextUtils;

import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.plugin.Config;
import com.sellevio.utils.plugin.WeightedRule;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions of the server's configuration. A condition is a list of terms joined by "&";
 * a term is "name=v1|v2" (the value is one of them) or "name!=v1|v2" (it is none of them). The
 * names: "geo" (the country code), "lang" (the language), "type" (the ad type asked about),
 * "page" (the page asked about). An empty condition always matches; an unknown name never does.
 */
public final class ConditionMatcher {

    private ConditionMatcher() {
    }

    public static boolean matches(String condition, String type, String page, String extra) {
        if (TextUtils.isEmpty(condition)) return true;
        for (String term : condition.split("&")) {
            term = term.trim();
            if (term.isEmpty()) continue;
            boolean negate = term.contains("!=");
            String[] kv = term.split(negate ? "!=" : "=", 2);
            if (kv.length != 2) return false;
            String value = value(kv[0].trim(), type, page);
            if (value == null) return false;
            boolean listed = false;
            for (String v : kv[1].split("\\|")) {
                if (v.trim().equalsIgnoreCase(value)) listed = true;
            }
            if (listed == negate) return false;
        }
        return true;
    }

    /**
     * The configuration's own condition (adtype_ctrl.sys_log_ctrl) holds for this device: the
     * result that AppConfigManager keeps in Config.cfgTestId.
     */
    public static boolean matches() {
        return Config.cfgTestId == 1;
    }

    public static boolean isEnabled() {
        return matches();
    }

    /** matches(condition, type, null, null). */
    public static boolean matches(String condition, String type) {
        return matches(condition, type, null, null);
    }

    /**
     * The ad-control check: true (hold the ad back) when one of the configuration's "ctrl"
     * conditions (plugin.Config.weightRules) matches the ad type and page. A ctrl entry with an
     * empty condition controls nothing.
     */
    public static boolean matches(String type, String page, String extra) {
        for (WeightedRule rule : Config.weightRules) {
            if (rule != null && !TextUtils.isEmpty(rule.expression) && matches(rule.expression, type, page, extra)) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesAdCtrl(String type, String page, String extra) {
        return matches(type, page, extra);
    }

    /** The app is set as child-directed (designed for families). */
    public static boolean isDesignedForFamilies() {
        return AdConfig3.childDirected;
    }

    /** Index of the first rule whose condition matches, or -1. */
    public static int indexOfMatch(List<? extends WeightedRule> rules, String type, String page, String extra) {
        if (rules != null) {
            for (int i = 0; i < rules.size(); i++) {
                WeightedRule rule = rules.get(i);
                if (rule != null && matches(rule.expression, type, page, extra)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Index of the matching rule of highest priority (the first of equal ones), or -1 when no
     * rule matches.
     */
    public static int pickIndex(List<? extends WeightedRule> rules, String type, String page, String extra) {
        int best = -1;
        if (rules != null) {
            for (int i = 0; i < rules.size(); i++) {
                WeightedRule rule = rules.get(i);
                if (rule != null && matches(rule.expression, type, page, extra)) {
                    int priority = rule.priority == null ? 1 : rule.priority;
                    WeightedRule current = best < 0 ? null : rules.get(best);
                    if (current == null || priority > (current.priority == null ? 1 : current.priority)) {
                        best = i;
                    }
                }
            }
        }
        return best;
    }

    public static int matchIndex(List<? extends WeightedRule> rules, String type, String page, String extra) {
        return pickIndex(rules, type, page, extra);
    }

    public static int selectIndex(List<? extends WeightedRule> rules, String type, String page, String extra) {
        return pickIndex(rules, type, page, extra);
    }

    /** The rules whose condition holds for the ad type (in their order). */
    public static List<WeightedRule> filterByType(List<WeightedRule> rules, String type) {
        return filterByPage(rules, type, null);
    }

    public static List<WeightedRule> filterList(List<WeightedRule> rules, String type) {
        return filterByPage(rules, type, null);
    }

    /** The rules whose condition holds for the ad type and page (in their order). */
    public static List<WeightedRule> filterByPage(List<WeightedRule> rules, String type, String page) {
        List<WeightedRule> result = new ArrayList<WeightedRule>();
        if (rules != null) {
            for (WeightedRule rule : rules) {
                if (rule != null && matches(rule.expression, type, page, null)) {
                    result.add(rule);
                }
            }
        }
        return result;
    }

    /** The matching rule of highest priority for the page (the first of equal ones), or null. */
    public static WeightedRule findMatch(List<WeightedRule> rules, String page) {
        int index = pickIndex(rules, null, page, null);
        return index < 0 ? null : rules.get(index);
    }

    private static String value(String name, String type, String page) {
        switch (name) {
            case "geo":
                return Config.geoCode;
            case "lang":
                return Config.language;
            case "type":
                return type == null ? "" : type;
            case "page":
                return page == null ? "" : page;
            default:
                return null;
        }
    }
}
