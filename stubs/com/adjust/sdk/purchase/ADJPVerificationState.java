package com.adjust.sdk.purchase;

/**
 * Stand-in for the Adjust purchase verification SDK (a billing verification service): the
 * outcomes of a verification.
 */
public enum ADJPVerificationState {
    ADJPVerificationStatePassed,
    ADJPVerificationStateFailed,
    ADJPVerificationStateUnknown,
    ADJPVerificationStateNotVerified
}
