package com.adcolony.sdk;

/** Stand-in for AdColony's ad view size (an outside ad network). */
public class AdColonyAdSize {

    public static final AdColonyAdSize MEDIUM_RECTANGLE = new AdColonyAdSize(300, 250);

    final int width;
    final int height;

    public AdColonyAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
