/*
 * Writes every message to Android's log under the tag "Sellevio", unless a message with several
 * parts names its own tag in the first one. Most methods are aliases for a few levels: single
 * texts go straight to Log.d, Log.i, Log.w or Log.e, and the varargs forms go through write at
 * debug level, except event at info. The two static flags are set by setDebug and setEnabled and
 * are read only by the is... methods.
 */
package com.sellevio.utils.log;

import android.util.Log;

/**
 * The SDK's log. "debug" comes from the manifest's APP_DEBUG, "enabled" from the server's
 * configuration; debug mode turns logging on too. Callers check isEnabled()/isDebug() before the
 * costly messages; the methods themselves always write.
 *
 * Forms of a message: one text; or a tag followed by parts (method, ad name, ad type, page,
 * text), any of which may be null and is then left out.
 */
public final class Logger {

    private static final String TAG = "Sellevio";

    private static boolean debug = false;
    private static boolean enabled = false;

    private Logger() {
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Same as isDebug; it ignores the enabled flag.
     */
    public static boolean isDebugEnabled() {
        return debug;
    }

    /**
     * True when either flag is set; isLoggable gives the same answer.
     */
    public static boolean isEnabled() {
        return enabled || debug;
    }

    public static boolean isLoggable() {
        return enabled || debug;
    }

    // debug level

    public static void debug(String msg) {
        // String.valueOf prints a null message as "null" instead of throwing.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void log(String... parts) {
        write(Log.DEBUG, parts);
    }

    public static void logDebug(String... parts) {
        write(Log.DEBUG, parts);
    }

    public static void logAd(String... parts) {
        write(Log.DEBUG, parts);
    }

    public static void logEvent(String... parts) {
        write(Log.DEBUG, parts);
    }

    public static void logStep(String... parts) {
        write(Log.DEBUG, parts);
    }

    public static void logAdEvent(String... parts) {
        write(Log.DEBUG, parts);
    }

    public static void logAdStatus(String... parts) {
        write(Log.DEBUG, parts);
    }

    public static void logDetail(String... parts) {
        write(Log.DEBUG, parts);
    }

    public static void trace(String... parts) {
        write(Log.DEBUG, parts);
    }

    /**
     * The only varargs form written at info level.
     */
    public static void event(String... parts) {
        write(Log.INFO, parts);
    }

    // info and warning level

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        info(msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void logWarn(String msg) {
        warn(msg);
    }

    public static void logWarning(String msg) {
        warn(msg);
    }

    // error level

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Throwable t) {
        // The throwable's toString is the message, and Log.e appends its stack trace.
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void e(String msg, Throwable t) {
        error(msg, t);
    }

    /**
     * Unlike the string-only log forms, this one writes at error level.
     */
    public static void log(Throwable t) {
        error(t);
    }

    public static void log(String msg, Throwable t) {
        error(msg, t);
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void logError(Throwable t) {
        error(t);
    }

    public static void logError(String msg, Throwable t) {
        error(msg, t);
    }

    public static void logException(Throwable t) {
        error(t);
    }

    public static void logException(String msg, Throwable t) {
        error(msg, t);
    }

    public static void printException(Throwable t) {
        error(t);
    }

    public static void printStackTrace(Throwable t) {
        error(t);
    }

    private static void write(int priority, String... parts) {
        // A single part is the whole text, written under the SDK tag; e.g. log("x") prints x.
        if (parts.length == 1) {
            Log.println(priority, TAG, String.valueOf(parts[0]));
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Parts after the first are joined by single spaces, and null ones are skipped without
        // leaving a gap; e.g. ("AppStart", "initSdkModule", null, null, null, "pkg") gives
        // "initSdkModule pkg" under the tag AppStart.
        for (int i = 1; i < parts.length; i++) {
            if (parts[i] == null) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(parts[i]);
        }
        // A null first part falls back to the SDK tag.
        Log.println(priority, parts[0] == null ? TAG : parts[0], sb.toString());
    }
}
