/*
 * A weighted rule tied to one ad type; AppConfig builds one per comma-separated type.
 */
package com.sellevio.utils.ads.model;

import com.sellevio.utils.plugin.WeightedRule;

public class AdWeightItem extends WeightedRule {

    /**
     * 广告类型
     */
    public String adType;

}
