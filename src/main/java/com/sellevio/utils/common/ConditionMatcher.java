package com.sellevio.utils.common;

import android.text.TextUtils;

import com.sellevio.utils.plugin.Config;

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
