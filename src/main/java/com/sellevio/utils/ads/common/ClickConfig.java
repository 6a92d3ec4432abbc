package com.sellevio.utils.ads.common;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * The click rule of the strategy ("click" of interstitial or native): per network, which parts of
 * an ad take a click ("clickctrl"), whether the close button is hidden ("hideclose") and the
 * action ("action"). Values are numbers; a network without its own value takes "default".
 */
public class ClickConfig {
    public HashMap<String, String> clickCtrlMap = new HashMap<String, String>();
    public HashMap<String, String> hideCloseMap = new HashMap<String, String>();
    public HashMap<String, String> actionMap = new HashMap<String, String>();

    /** The click type for the network's ads of this type; 0 (every part clickable) when unset. */
    public int getClickType(String name, String type) {
        return valueOf(clickCtrlMap, name, 0);
    }

    /** How many of the network's ads may be clicked through; 1 when unset. */
    public int getAdLimit(String name) {
        return valueOf(actionMap, name, 1);
    }

    private static int valueOf(HashMap<String, String> map, String name, int unset) {
        if (map == null) {
            return unset;
        }
        String value = map.containsKey(name) ? map.get(name) : map.get("default");
        if (TextUtils.isEmpty(value)) {
            return unset;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return unset;
        }
    }
}
