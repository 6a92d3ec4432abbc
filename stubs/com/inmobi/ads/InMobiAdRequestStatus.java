package com.inmobi.ads;

/** Stand-in for the InMobi SDK's request status (an outside ad service). */
public class InMobiAdRequestStatus {
    public enum StatusCode { INTERNAL_ERROR, REQUEST_INVALID }

    private final StatusCode code;
    private final String message;

    InMobiAdRequestStatus(StatusCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public StatusCode getStatusCode() {
        return code;
    }

    /** Why a request for this placement cannot be served, or null when it can. */
    static InMobiAdRequestStatus check(long placementId) {
        if (!com.inmobi.sdk.InMobiSdk.isSDKInitialized()) {
            return new InMobiAdRequestStatus(StatusCode.INTERNAL_ERROR, "SDK not initialized");
        }
        if (placementId <= 0) {
            return new InMobiAdRequestStatus(StatusCode.REQUEST_INVALID, "invalid placement id");
        }
        return null;
    }
}
