/*
 * Flattens a task's texts in several languages into one HashMap keyed "language:key".
 * TaskTextHelper.replacePlaceholders reads that map back by splitting each key at its first colon.
 */
package com.sellevio.utils.task.manager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A task's texts in several languages ("lang_str": {"en": {"key": "text"}, "de": {...}}), as one
 * map keyed "language:key".
 */
public class LanguageManager {

    private static final LanguageManager instance = new LanguageManager();

    private LanguageManager() {
    }

    public static LanguageManager getInstance() {
        return instance;
    }

    /**
     * Example: {"en":{"title":"Hi"},"de":5} gives {"en:title":"Hi"}, and "de" is skipped because
     * its value is no object. Text that is not JSON throws in the constructor, so the map comes
     * back empty.
     */
    public HashMap<String, String> getLanguageMap(String langStr) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(langStr);
            for (Iterator<String> langs = json.keys(); langs.hasNext(); ) {
                String lang = langs.next();
                JSONObject texts = json.optJSONObject(lang);
                if (texts == null) continue;
                for (Iterator<String> keys = texts.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(lang + ":" + key, texts.optString(key));
                }
            }
        } catch (JSONException e) {
            // no texts: the task's own texts stay
        }
        return map;
    }
}
