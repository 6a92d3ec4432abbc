package com.sellevio.utils.data;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.Config;

/**
 * The SDK's event tracking: ad events and task events, and how long the app has been in use.
 */
public final class DataAgent {

    private DataAgent() {
    }

    public static void trackAdEvent(String type, String event, String adId, String page, String name, String extra) {
        Logger.event("DataAgent", "ad " + event, "type=" + type + " name=" + name + " adId=" + adId + " page=" + page + " extra=" + extra);
    }

    public static void trackTaskEvent(String enterType, String eventType, String page, String targetId, String extra, String taskType, String adPubId) {
        Logger.event("DataAgent", "task " + eventType, "enter=" + enterType + " page=" + page + " target=" + targetId + " extra=" + extra + " taskType=" + taskType + " pubId=" + adPubId);
    }

    /**
     * Milliseconds since the app started.
     */
    public static long getAppUseTime() {
        return System.currentTimeMillis() - Config.appStartTime;
    }
}
