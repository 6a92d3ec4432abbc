/*
 * A weighted rule that carries placement, unit id, app id and extra strings.
 */
package com.sellevio.utils.ads.model;

import com.sellevio.utils.plugin.WeightedRule;

public class AdAppConfig extends WeightedRule {
    public String placement;
    public String unitId;
    public String appId;
    public String extra;
}
