package com.sellevio.utils.ads.model;

import com.sellevio.utils.plugin.WeightedRule;

/**
 * Holds one video_task entry as parsed by AppConfig.parseAdRules.
 */
public class AdRule extends WeightedRule {

    /**
     * 对应 ecpmlevel 字段
     */
    public String ecpmLevel;

    /**
     * 对应 video 字段
     */
    public String videoFlag;

    /**
     * 对应 before 字段
     */
    public String beforeAd;
    /**
     * 对应 switch 字段
     */
    public int switchFlag;
}
