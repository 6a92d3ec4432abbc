/*
 * A configured ad extended with ranking inputs, an impression limit, a condition and priority
 * rules, which are used when choosing ads to load.
 */
package com.sellevio.utils.nads.model;

import com.sellevio.utils.ads.model.AdBase;

import java.util.ArrayList;

public class CachedAd extends AdBase {
    /**
     * Starts at 1 and is replaced by the value resolved from priorityList whenever AdCacheManager
     * accepts the ad as a candidate.
     */
    public int current_priority = 1;
    public ImpressionLimit current_impressions;
    public ArrayList<PriorityRule> priorityList;
    public ArrayList<ImpressionLimit> maxImpressionsList;
    /**
     * Added to current_priority * 10000 to rank ads, so it only decides between ads of equal
     * priority unless it reaches 10000.
     */
    public double score;
    public String condition;

    public CachedAd(String type, String name) {
        super(type, name);
        this.priorityList = new ArrayList();
        this.maxImpressionsList = new ArrayList(1);
        this.score = 0.0D;
        this.condition = "";
    }

    public boolean isSameOne(AdBase target) {
        boolean result = false;
        if (null != target) {
            if (this == target) {
                return  true;
            }

            try {
                // A null name, adId or type on this ad throws inside the try and leaves the result
                // false.
                result = this.name.equals(target.name) && this.adId.equals(target.adId) && this.type.equals(target.type);
            } catch (Exception e) {
            }
        }

        return result;
    }
}
