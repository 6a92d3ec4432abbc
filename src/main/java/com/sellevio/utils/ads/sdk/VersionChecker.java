package com.sellevio.utils.ads.sdk;

import com.sellevio.utils.log.Logger;

/**
 * Warns in the log when a network SDK in the build is older than the version the ad code needs.
 * Versions are compared part by part as numbers ("6.3.17" < "6.10.0"); a version that cannot be
 * read is reported as unknown.
 */
public final class VersionChecker {

    private VersionChecker() {
    }

    /** Reads the SDK's version from a static field (e.g. BuildConfig.VERSION_NAME). */
    public static boolean checkVersion(String className, String fieldName, String minVersion, String name) {
        String current = null;
        try {
            Object value = Class.forName(className).getField(fieldName).get(null);
            current = value == null ? null : String.valueOf(value);
        } catch (Throwable t) {
            // unknown version
        }
        return checkVersion(current, minVersion, name);
    }

    public static boolean checkVersion(String current, String minVersion, String name) {
        if (current == null || current.isEmpty() || "null".equals(current)) {
            Logger.warn("VersionChecker: " + name + " sdk version unknown, need >= " + minVersion);
            return false;
        }
        boolean ok = compare(current, minVersion) >= 0;
        if (!ok) {
            Logger.warn("VersionChecker: " + name + " sdk version " + current + " is lower than " + minVersion);
        } else if (Logger.isDebug()) {
            Logger.debug("VersionChecker: " + name + " sdk version " + current);
        }
        return ok;
    }

    private static int compare(String a, String b) {
        String[] pa = a.split("[^0-9]+");
        String[] pb = b.split("[^0-9]+");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long va = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
            long vb = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }
}
