/*
 * Sorts map entries by their integer value, highest first, by swapping the arguments to
 * Integer.compare.
 */
package com.sellevio.utils.ads.common;

import java.util.Comparator;
import java.util.Map;

/**
 * "name:weight" entries, highest weight first; a weight that is no number counts as 0.
 */
class EntryWeightComparator implements Comparator<Map.Entry<String, String>> {
    final AdStrategy owner;

    EntryWeightComparator(AdStrategy owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Map.Entry<String, String> a, Map.Entry<String, String> b) {
        return Integer.compare(weight(b), weight(a));
    }

    /**
     * Any parse failure, including a null value, gives 0, so "a:x" sorts with weight-zero entries,
     * while " 3" trims to 3.
     */
    private static int weight(Map.Entry<String, String> entry) {
        try {
            return Integer.parseInt(entry.getValue().trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
