package com.sellevio.utils.task.manager;

import com.sellevio.utils.R;
import com.sellevio.utils.plugin.AppInitializer;

import java.util.HashMap;
import java.util.Map;

/**
 * A task's texts in the player's language, and the default texts of the offer wall.
 */
class TaskTextHelper {

    private static final TaskTextHelper instance = new TaskTextHelper();

    private TaskTextHelper() {
    }

    static TaskTextHelper getInstance() {
        return instance;
    }

    /**
     * Replaces each "{key}" of the text by the key's text in the language (else in English).
     */
    String replacePlaceholders(HashMap<String, String> texts, String text, String lang) {
        if (texts == null || text == null || !text.contains("{")) return text;
        for (Map.Entry<String, String> e : texts.entrySet()) {
            String key = e.getKey().substring(e.getKey().indexOf(':') + 1);
            String value = texts.containsKey(lang + ":" + key) ? texts.get(lang + ":" + key) : texts.get("en:" + key);
            if (value != null) text = text.replace("{" + key + "}", value);
        }
        return text;
    }

    String getDefaultRewardsName() {
        return text(R.string.sellevio_task_rewards);
    }

    String getEarnRewards() {
        return text(R.string.sellevio_task_earn);
    }

    String getTaskDescTips() {
        return text(R.string.sellevio_task_desc_tips);
    }

    String getTaskPicDescTips() {
        return text(R.string.sellevio_task_pic_desc_tips);
    }

    static String text(int id) {
        return AppInitializer.application == null ? "" : AppInitializer.application.getString(id);
    }
}
