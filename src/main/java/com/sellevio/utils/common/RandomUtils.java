package com.sellevio.utils.common;

import java.util.Random;

/**
 * Random picks.
 */
public final class RandomUtils {

    private static final Random RANDOM = new Random();

    private RandomUtils() {
    }

    /**
     * A number from 0 to bound - 1; 0 when bound is not positive.
     */
    public static int randomInt(int bound) {
        return bound > 0 ? RANDOM.nextInt(bound) : 0;
    }
}
