/*
 * Both track methods pack their arguments into an ordered map and pass it to send with the kind
 * "ad" or "task". send checks that kind's switch in Config.priorityMap, writes the event to the
 * info log and, when Adjust is enabled, builds an AdjustEvent from the non-null parameters plus
 * each non-null public field of the app, device and network info objects. Those three objects are
 * built on the first event that reaches Adjust and refreshed on each later one; send is
 * synchronized, so this happens on one thread at a time.
 */
package com.sellevio.utils.data;

import com.adjust.sdk.AdjustEvent;
import com.sellevio.utils.data.analysis.AnalyticsManager;
import com.sellevio.utils.data.analysis.platform.AdjustPlatform;
import com.sellevio.utils.data.params.AppInfo;
import com.sellevio.utils.data.params.DeviceInfo;
import com.sellevio.utils.data.params.NetworkInfo;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's event tracking: ad events and task events, and how long the app has been in use.
 * An event goes out when the configuration's log switch (biz_log_ctrl, "ad" or "task", else
 * "default") is 1 or not yet known: to the log, and to Adjust where Adjust is present, as an
 * event named by its type whose callback parameters are the event's and the request parameters
 * (app, device, network).
 */
public final class DataAgent {

    /**
     * Set together with the other two, so a null appInfo means none of them exists yet.
     */
    private static AppInfo appInfo;
    private static DeviceInfo deviceInfo;
    private static NetworkInfo networkInfo;

    private DataAgent() {
    }

    public static void trackAdEvent(String type, String event, String adId, String page, String name, String extra) {
        // Insertion order is kept, so the log lists the parameters in this order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", type);
        params.put("adId", adId);
        params.put("page", page);
        params.put("name", name);
        params.put("extra", extra);
        send("ad", event, params);
    }

    public static void trackTaskEvent(String enterType, String eventType, String page, String targetId, String extra, String taskType, String adPubId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("enterType", enterType);
        params.put("page", page);
        params.put("targetId", targetId);
        params.put("extra", extra);
        params.put("taskType", taskType);
        params.put("adPubId", adPubId);
        send("task", eventType, params);
    }

    /**
     * Milliseconds since the app started.
     */
    public static long getAppUseTime() {
        // E.g. a start time of 1,000,000 and a current time of 1,090,000 give 90000.
        return System.currentTimeMillis() - Config.appStartTime;
    }

    private static boolean isSwitchedOn(String kind) {
        Map<String, Integer> switches = Config.priorityMap;
        // With no configuration yet, every kind counts as switched on.
        if (switches == null) return true;
        // A kind missing from the map falls back to "default"; e.g. {"default": 0} turns "task"
        // off, while {"task": 1, "default": 0} keeps it on.
        Integer value = switches.containsKey(kind) ? switches.get(kind) : switches.get("default");
        // A missing value counts as on; any number other than 1 is off.
        return value == null || value == 1;
    }

    private static synchronized void send(String kind, String event, Map<String, String> params) {
        if (!isSwitchedOn(kind)) {
            Logger.debug("DataAgent " + kind + " events are switched off, " + event + " not sent");
            return;
        }
        // Written to the log even when Adjust is disabled.
        Logger.event("DataAgent", kind + " " + event, params.toString());
        if (!AnalyticsManager.adjustEnabled) return;
        AdjustEvent adjustEvent = new AdjustEvent(event);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null parameters are left out of the Adjust event.
            if (entry.getValue() != null) adjustEvent.addCallbackParameter(entry.getKey(), entry.getValue());
        }
        if (appInfo == null) {
            appInfo = new AppInfo(AppInitializer.application);
            deviceInfo = new DeviceInfo(AppInitializer.application);
            networkInfo = new NetworkInfo(AppInitializer.application);
        } else {
            appInfo.refresh();
            deviceInfo.refresh();
            networkInfo.refresh();
        }
        // Added after the event's own parameters.
        addRequestParams(adjustEvent, appInfo);
        addRequestParams(adjustEvent, deviceInfo);
        addRequestParams(adjustEvent, networkInfo);
        AdjustPlatform.sendEvent(adjustEvent);
    }

    private static void addRequestParams(AdjustEvent adjustEvent, Object bean) {
        // getFields returns every public field, inherited and static ones included.
        for (Field field : bean.getClass().getFields()) {
            try {
                Object value = field.get(bean);
                if (value != null) adjustEvent.addCallbackParameter(field.getName(), String.valueOf(value));
            } catch (IllegalAccessException e) {
                Logger.error(e);
            }
        }
    }
}
