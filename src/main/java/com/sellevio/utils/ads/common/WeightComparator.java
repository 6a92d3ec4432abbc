/*
 * Comparator that sorts AdInfo entries by their weight field, from the highest weight to the
 * lowest.
 */
package com.sellevio.utils.ads.common;

import com.sellevio.utils.ads.model.AdInfo;

import java.util.Comparator;

/**
 * Networks, highest weight first.
 */
class WeightComparator implements Comparator<AdInfo> {
    final AdStrategy owner;

    WeightComparator(AdStrategy owner) {
        this.owner = owner;
    }

    @Override
    public int compare(AdInfo a, AdInfo b) {
        // Swapped arguments give descending order; Integer.compare avoids the overflow a weight
        // subtraction could produce.
        return Integer.compare(b.weight, a.weight);
    }
}
