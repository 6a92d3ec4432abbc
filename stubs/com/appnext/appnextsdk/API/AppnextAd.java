package com.appnext.appnextsdk.API;

/**
 * Stand-in for one Appnext native ad (an outside ad network): plain texts, and an image served by
 * the local stand-in server.
 */
public class AppnextAd {

    private final String title;

    AppnextAd(String placementId, int index) {
        title = "Appnext ad " + (index + 1);
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdDescription() {
        return "An Appnext stand-in ad";
    }

    public String getImageURL() {
        return "http://res.example/res/1/icon.png";
    }

    public String getWideImageURL() {
        return "http://res.example/res/1/icon.png";
    }

    public String getButtonText() {
        return "Install";
    }
}
