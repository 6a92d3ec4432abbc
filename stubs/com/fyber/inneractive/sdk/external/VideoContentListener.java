package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber (Inneractive) SDK's video content callback (an outside ad service). */
public interface VideoContentListener {
    void onProgress(int total, int position);

    void onCompleted();

    void onPlayerError();
}
