package com.adjust.sdk.purchase;

/**
 * Stand-in for the Adjust purchase verification SDK (a billing verification service): receives
 * the outcome of a verification.
 */
public interface OnADJPVerificationFinished {
    void onVerificationFinished(ADJPVerificationInfo info);
}
