package com.ironsource.mediationsdk.logger;

/** Stand-in for IronSource's error (an outside ad network): a code and a message. */
public class IronSourceError {

    private final int code;
    private final String message;

    public IronSourceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
