package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber (Inneractive) SDK's request errors (an outside ad service). */
public enum InneractiveErrorCode {
    SDK_NOT_INITIALIZED, INVALID_INPUT
}
