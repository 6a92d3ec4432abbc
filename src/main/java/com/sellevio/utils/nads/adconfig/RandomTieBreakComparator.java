package com.sellevio.utils.nads.adconfig;

import com.sellevio.utils.nads.model.CachedAd;

import java.util.Comparator;
import java.util.Random;

/**
 * Sorts by combined score, highest first, and breaks ties with a coin flip.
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
        // Equal scores get a random order, so the sorted order of ties can differ between runs.
        // The method never returns 0.
        if (score1 < score2 || (score1 == score2 && new Random().nextInt(2) == 1)) {
            return 1;
        } else {
            return -1;
        }
    }
}
