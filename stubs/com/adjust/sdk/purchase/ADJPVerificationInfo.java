package com.adjust.sdk.purchase;

/**
 * Stand-in for the Adjust purchase verification SDK (a billing verification service): the
 * outcome of one verification and its message.
 */
public class ADJPVerificationInfo {
    private final ADJPVerificationState state;
    private final String message;

    ADJPVerificationInfo(ADJPVerificationState state, String message) {
        this.state = state;
        this.message = message;
    }

    public ADJPVerificationState getVerificationState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
