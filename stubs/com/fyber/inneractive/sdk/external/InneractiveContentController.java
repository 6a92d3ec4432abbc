package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber (Inneractive) SDK's content controller base (an outside ad service). */
public abstract class InneractiveContentController {
    VideoContentListener listener;

    public void setEventsListener(VideoContentListener listener) {
        this.listener = listener;
    }

    /** Plays the content through: progress to the end, then completed. */
    void playThrough() {
        if (listener != null) {
            listener.onProgress(30, 30);
            listener.onCompleted();
        }
    }
}
