/*
 * Comparator that sorts AdLayer entries by their price field, from the highest price to the
 * lowest.
 */
package com.sellevio.utils.ads.common;

import com.sellevio.utils.ads.model.AdLayer;

import java.util.Comparator;

/**
 * Price layers, highest price first.
 */
class PriceComparator implements Comparator<AdLayer> {
    final AdStrategy owner;

    PriceComparator(AdStrategy owner) {
        this.owner = owner;
    }

    @Override
    public int compare(AdLayer a, AdLayer b) {
        // The arguments are swapped to get descending order, so prices 1.5 and 2.0 sort as 2.0,
        // then 1.5.
        return Float.compare(b.price, a.price);
    }
}
