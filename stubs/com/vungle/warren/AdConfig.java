package com.vungle.warren;

/** Stand-in for Vungle's play settings (an outside ad network). */
public class AdConfig {

    boolean autoRotate;
    boolean backButtonImmediatelyEnabled;

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
        this.backButtonImmediatelyEnabled = enabled;
    }
}
