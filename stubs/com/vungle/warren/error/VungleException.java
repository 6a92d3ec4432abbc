package com.vungle.warren.error;

/**
 * Stand-in for Vungle's exception (an outside ad network): a code; 9 is "not initialized", which
 * the code answers with a new init.
 */
public class VungleException extends Exception {

    public static final int NO_APP_ID = 6;
    public static final int AD_UNABLE_TO_PLAY = 10;
    public static final int VUNGLE_NOT_INTIALIZED = 9;

    private final int code;

    public VungleException(int code) {
        super("Vungle error " + code);
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
