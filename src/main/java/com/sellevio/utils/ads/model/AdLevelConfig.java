/*
 * A weighted rule holding an ad name, an ad value and a per-type integer level map that starts
 * empty.
 */
package com.sellevio.utils.ads.model;

import com.sellevio.utils.plugin.WeightedRule;

import java.util.HashMap;
import java.util.Map;

public class AdLevelConfig extends WeightedRule {
    public String adName;
    public Map<String, Integer> levelsByType = new HashMap<>();
    public String adValue;
}
