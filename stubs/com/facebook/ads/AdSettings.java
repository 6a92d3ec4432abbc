package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Facebook Audience Network (an outside ad service): the global ad settings. It keeps
 * what it is told; the stand-in ads serve the same plain ad either way.
 */
public class AdSettings {
    private static final Set<String> testDevices = new LinkedHashSet<>();
    private static boolean childDirected;

    public static synchronized void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }

    public static synchronized void setIsChildDirected(boolean isChildDirected) {
        childDirected = isChildDirected;
    }
}
