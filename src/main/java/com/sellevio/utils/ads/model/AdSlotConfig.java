/*
 * A weighted rule naming an ad platform, an ad format and an ad slot.
 */
package com.sellevio.utils.ads.model;

import com.sellevio.utils.plugin.WeightedRule;

public class AdSlotConfig extends WeightedRule {
    public String adPlatform;
    public String adFormat;
    /**
     * 广告位
     */
    public String adSlot;
}
