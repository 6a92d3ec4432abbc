/*
 * A weighted rule that caps how often an ad may be shown and tracks the count shown so far.
 */
package com.sellevio.utils.nads.model;

import com.sellevio.utils.plugin.WeightedRule;

import java.io.Serializable;

public class ImpressionLimit extends WeightedRule implements Serializable {
    public int max_impressions = 1000;
    public int had_impressions = 0;

    public ImpressionLimit() {
    }

    /**
     * Compares expression, max_impressions and priority only; had_impressions is ignored, so
     * limits that differ only in shown count compare equal.
     */
    public boolean compare(ImpressionLimit target) {
        if (this == target) {
            return true;
        }

        return this.expression.equals(target.expression) &&
                this.max_impressions == target.max_impressions &&
                this.priority.intValue() == target.priority.intValue();
    }
}
