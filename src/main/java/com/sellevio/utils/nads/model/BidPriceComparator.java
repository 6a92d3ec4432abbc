/*
 * Orders bid entries by the price in their bid response.
 */
package com.sellevio.utils.nads.model;

import java.util.Comparator;

/**
 * 出价从高到低
 */
public class BidPriceComparator implements Comparator {

    public BidPriceComparator() {
    }

    /**
     * 出价从高到低
     */
    @Override
    public int compare(Object object1, Object object2) {
        // Entries must be BidCacheEntry objects with a bidResponse, which the BidCacheEntry
        // constructor requires.
        BidCacheEntry bid1 = (BidCacheEntry) object1;
        BidCacheEntry bid2 = (BidCacheEntry) object2;
        // Higher price first. Equal prices return 0.
        return Double.compare(bid2.bidResponse.getPrice(), bid1.bidResponse.getPrice());
    }
}
