package com.mintegral.msdk;

/** Stand-in for Mintegral's settings constants (an outside ad network). */
public class MIntegralConstans {
    public static boolean IS_DOWANLOAD_FINSH_PLAY = false;
}
