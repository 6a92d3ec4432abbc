package com.sellevio.utils.nads.util;

import android.util.SparseArray;

/**
 * SparseArray helpers
 */
public class SparseArrayUtil {
    /**
     * @return true if the array is not empty and contains the key
     */
    public static boolean hasKey(SparseArray sparseArray, int key) {
        // indexOfKey returns a negative value when the key is absent. A null or empty array gives
        // false without any lookup.
        return !isEmpty(sparseArray) && sparseArray.indexOfKey(key) > -1;
    }

    /**
     * @return true if the array is null or has no entries
     */
    public static boolean isEmpty(SparseArray sparseArray) {
        return sparseArray == null || sparseArray.size() == 0;
    }
}
