package com.adjust.sdk.purchase;

/**
 * Stand-in for the Adjust purchase verification SDK (a billing verification service): the
 * settings it starts with.
 */
public class ADJPConfig {
    final String appToken;
    final String environment;
    ADJPLogLevel logLevel;

    public ADJPConfig(String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(ADJPLogLevel logLevel) {
        this.logLevel = logLevel;
    }
}
