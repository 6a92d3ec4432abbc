/*
 * Sorts AdLoadInfo entries by descending getPrice by swapping the arguments to Float.compare; for
 * example, prices 0.5 and 2.0 order as 2.0, 0.5.
 */
package com.sellevio.utils.ads.common;

import com.sellevio.utils.ads.adapter.AdLoadInfo;

import java.util.Comparator;

/**
 * Loaded ads, highest price of their layer first.
 */
class AdPriceComparator implements Comparator<AdLoadInfo> {
    final AdStrategy owner;

    AdPriceComparator(AdStrategy owner) {
        this.owner = owner;
    }

    @Override
    public int compare(AdLoadInfo a, AdLoadInfo b) {
        return Float.compare(b.getPrice(), a.getPrice());
    }
}
