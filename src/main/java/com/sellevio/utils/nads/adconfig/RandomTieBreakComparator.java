package com.sellevio.utils.nads.adconfig;

import com.sellevio.utils.nads.model.CachedAd;

import java.util.Comparator;

/**
 * Sorts by combined score, highest first; equal scores compare as equal, so ties keep the
 * random order that AdConfig2 shuffles them into.
 */
class RandomTieBreakComparator implements Comparator {
    final AdConfig2 service;

    RandomTieBreakComparator(AdConfig2 service) {
        this.service = service;
    }

    @Override
    public int compare(Object o, Object o2) {
        return compareScore((CachedAd) o, (CachedAd) o2);
    }

    public int compareScore(CachedAd o1, CachedAd o2) {
        double score1 = o1.current_priority * 10000 + o1.score;
        double score2 = o2.current_priority * 10000 + o2.score;
        // Equal scores return 0, so the stable sort keeps ties in their shuffled order.
        if (score1 < score2) {
            return 1;
        } else if (score1 > score2) {
            return -1;
        } else {
            return 0;
        }
    }
}
