package com.sellevio.utils.data.utils;

import com.sellevio.utils.plugin.Config;

/**
 * Whether the consent rules apply: then analytics waits for the geo answer (outside the EU) or
 * the user's agreement before it starts.
 */
public final class Compliance {

    private Compliance() {
    }

    public static boolean isCompliant() {
        return Config.gdprEnabled;
    }
}
