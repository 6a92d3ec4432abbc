package com.sellevio.utils.adboost;

/**
 * Why a house-ad placement could not load.
 */
public enum AdError {
    NETWORK_ERROR("network error"),
    NO_FILL("no fill");

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
