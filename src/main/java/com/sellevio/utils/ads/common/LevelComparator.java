/*
 * Sorts WeightedRule items by descending priority, a null priority counting as 0; for example,
 * priorities 5, null and -1 keep that order.
 */
package com.sellevio.utils.ads.common;

import com.sellevio.utils.plugin.WeightedRule;

import java.util.Comparator;

/**
 * Rules, highest priority first.
 */
class LevelComparator implements Comparator<WeightedRule> {
    final AdStrategy owner;

    LevelComparator(AdStrategy owner) {
        this.owner = owner;
    }

    @Override
    public int compare(WeightedRule a, WeightedRule b) {
        int pa = a.priority == null ? 0 : a.priority;
        int pb = b.priority == null ? 0 : b.priority;
        return Integer.compare(pb, pa);
    }
}
