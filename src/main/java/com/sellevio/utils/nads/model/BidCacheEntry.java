/*
 * Holds one bid response together with the ad it was made for and its load time, and answers
 * whether the entry has expired or timed out.
 */
package com.sellevio.utils.nads.model;

import com.facebook.ads.Ad;
import com.facebook.bidding.FBAdBidResponse;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adconfig.AdTimeoutChecker;

public class BidCacheEntry {
    public AdBase ad;

    public long loadTime;

    public FBAdBidResponse bidResponse;

    public Ad fbAd;

    /**
     * The placement given to AdTimeoutChecker; it stays 0 until set.
     */
    public long placement;

    /**
     * Both ad and bidResponse are required; a null in either throws before any field is set.
     */
    public BidCacheEntry(AdBase ad, long loadTime, FBAdBidResponse bidResponse) {
        if (ad != null && bidResponse != null) {
            this.ad = ad;
            this.loadTime = loadTime;
            this.bidResponse = bidResponse;
        } else {
            throw new NullPointerException("AdBase or FBAdBidResponse is null");
        }
    }

    // bid responses expire 30 minutes after loading
    public boolean isExpired() {
        // A loadTime of 0 or less never expires.
        return loadTime > 0 && System.currentTimeMillis() - loadTime > 1800000L;
    }

    public boolean isTimedOut() {
        // What AdTimeoutChecker reports for this ad name and placement.
        return AdTimeoutChecker.getInstance().isTimedOut(ad.name, placement);
    }
}
