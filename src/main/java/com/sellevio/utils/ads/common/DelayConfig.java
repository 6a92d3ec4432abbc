package com.sellevio.utils.ads.common;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Random;

/**
 * The interstitial "delay" rule of the strategy: per network whether the pause interstitial shows
 * before ("posweight" "before|after", e.g. "30|70") or after a delay ("delaytime" ms, "N" or
 * "min-max"). "startpos" ("before:N") makes the first N shows take that side. A network without
 * its own value takes "default".
 */
public class DelayConfig {
    public HashMap<String, String> posWeightMap = new HashMap<String, String>();
    public HashMap<String, String> delayTimeMap = new HashMap<String, String>();
    public HashMap<String, String> delayTypeMap = new HashMap<String, String>();
    public boolean startBefore;
    public int startPos;

    /** True: show now (before); false: show after the delay. */
    public boolean canShow(String name) {
        if (startPos > 0) {
            startPos--;
            return startBefore;
        }
        String weight = valueOf(posWeightMap, name);
        if (!TextUtils.isEmpty(weight)) {
            String[] parts = weight.split("\\|");
            if (parts.length == 2) {
                try {
                    int before = Integer.parseInt(parts[0].trim());
                    int after = Integer.parseInt(parts[1].trim());
                    if (before + after > 0) {
                        return new Random().nextInt(before + after) < before;
                    }
                } catch (NumberFormatException e) {
                    // unusable weight: before
                }
            }
        }
        return true;
    }

    /** The delay in ms, or -1 when the network has none (the caller's delay is used). */
    public int getDelayTime(String name) {
        String time = valueOf(delayTimeMap, name);
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        String[] parts = time.split("-");
        try {
            if (parts.length == 1) {
                return Integer.parseInt(parts[0].trim());
            }
            if (parts.length == 2) {
                int min = Integer.parseInt(parts[0].trim());
                int max = Integer.parseInt(parts[1].trim());
                return max > min ? min + new Random().nextInt(max - min + 1) : min;
            }
        } catch (NumberFormatException e) {
            // unusable delay
        }
        return -1;
    }

    private static String valueOf(HashMap<String, String> map, String name) {
        if (map == null) {
            return null;
        }
        return map.containsKey(name) ? map.get(name) : map.get("default");
    }
}
