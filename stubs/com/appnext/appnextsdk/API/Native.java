package com.appnext.appnextsdk.API;

import android.content.Context;

/** Stand-in for Appnext's native ad object (an outside ad network): only its version id. */
public class Native {

    public Native(Context context, String placementId) {
    }

    public String getVID() {
        return "stand-in";
    }
}
