package com.adcolony.sdk;

/** Stand-in for AdColony's app options (an outside ad network): the consent settings. */
public class AdColonyAppOptions {

    String consentString;
    boolean gdprRequired;

    public AdColonyAppOptions setGDPRConsentString(String consent) {
        consentString = consent;
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        gdprRequired = required;
        return this;
    }
}
