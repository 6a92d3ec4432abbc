package com.sellevio.utils.nads.model;

import java.util.Comparator;

public class AdPriorityComparator implements Comparator {
    public AdPriorityComparator() {
    }

    @Override
    public int compare(Object object1, Object object2) {
        CachedAd adData1 = (CachedAd) object1;
        CachedAd adData2 = (CachedAd) object2;
        // Highest combined score first, where priority is weighted by 10000. Priority 2 with score
        // 50 gives 20050, which ranks above priority 1 with score 9000 at 19000. Equal totals
        // return 0.
        return Double.compare(adData2.current_priority * 10000 + adData2.score, adData1.current_priority * 10000 + adData1.score);
    }
}
