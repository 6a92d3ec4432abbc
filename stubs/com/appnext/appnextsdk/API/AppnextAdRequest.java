package com.appnext.appnextsdk.API;

/** Stand-in for Appnext's ad request (an outside ad network): how many ads to load. */
public class AppnextAdRequest {

    int count = 1;

    public AppnextAdRequest setCount(int count) {
        this.count = count;
        return this;
    }
}
