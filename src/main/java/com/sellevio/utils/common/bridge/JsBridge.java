package com.sellevio.utils.common.bridge;

import android.app.Activity;
import android.webkit.WebView;

import com.sellevio.utils.log.Logger;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bridge between a page's JavaScript and Java modules. Each registered name becomes a page
 * object, e.g. OfferBridge.call("getTaskList", {...}), which reaches the page's prompt() and from
 * there the module method of that name: {@code public static String name(Activity, WebView,
 * JSONObject args)}. Its answer is the call's result.
 */
public final class JsBridge {

    private final Map<String, List<Class<?>>> modules = new LinkedHashMap<>();
    private String current;

    JsBridge() {
    }

    /**
     * Forgets the names and modules registered before.
     */
    public synchronized JsBridge prepare() {
        modules.clear();
        current = null;
        return this;
    }

    public JsBridge init() {
        return prepare();
    }

    /**
     * Adds a page object of this name; the modules added next serve it.
     */
    public synchronized JsBridge register(String name) {
        current = name;
        if (!modules.containsKey(name)) modules.put(name, new ArrayList<Class<?>>());
        return this;
    }

    public JsBridge bridge(String name) {
        return register(name);
    }

    public synchronized JsBridge addModule(Class<?> module) {
        if (current != null) modules.get(current).add(module);
        return this;
    }

    public JsBridge register(Class<?> module) {
        return addModule(module);
    }

    /**
     * Runs one call, a prompt message {"bridge": name, "method": m, "args": {...}}; null when no
     * module of the bridge has the method.
     */
    synchronized String call(Activity activity, WebView webView, String message) throws Exception {
        JSONObject json = new JSONObject(message);
        List<Class<?>> list = modules.get(json.optString("bridge"));
        String name = json.optString("method");
        JSONObject args = json.optJSONObject("args");
        if (list == null) return null;
        for (Class<?> module : list) {
            Method method;
            try {
                method = module.getMethod(name, Activity.class, WebView.class, JSONObject.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            if (Logger.isEnabled()) Logger.log("JsBridge " + json.optString("bridge") + "." + name);
            return (String) method.invoke(null, activity, webView, args == null ? new JSONObject() : args);
        }
        return null;
    }

    /**
     * The script that defines the page objects, then calls the page's onBridgeReady().
     */
    synchronized String script() {
        StringBuilder sb = new StringBuilder();
        for (String name : modules.keySet()) {
            sb.append("window.").append(name).append("={call:function(m,a){return prompt(JSON.stringify({bridge:'")
                    .append(name).append("',method:m,args:a||{}}));}};");
        }
        return sb.append("if(window.onBridgeReady)onBridgeReady();").toString();
    }
}
