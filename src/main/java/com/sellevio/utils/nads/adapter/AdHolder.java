/*
 * Interface for objects that keep a BidCacheEntry, with separate set and attach operations, a
 * presence check and a getter.
 */
package com.sellevio.utils.nads.adapter;

import com.sellevio.utils.nads.model.BidCacheEntry;

public interface AdHolder {

    void setContent(BidCacheEntry content);

    void attachContent(BidCacheEntry content);

    boolean hasContent();


    BidCacheEntry getContent();
}
