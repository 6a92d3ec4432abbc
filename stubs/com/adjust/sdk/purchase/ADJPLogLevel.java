package com.adjust.sdk.purchase;

/**
 * Stand-in for the Adjust purchase verification SDK (a billing verification service): its log
 * levels.
 */
public enum ADJPLogLevel {
    VERBOSE
}
