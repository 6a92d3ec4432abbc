package com.tapjoy;

/**
 * Stand-in for a Tapjoy placement (an outside ad network): a request reports success and content
 * ready on the main thread (failure before connect or without a placement name); a show reports
 * the content shown, the video started and completed, then dismissed.
 */
public class TJPlacement {

    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean ready;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void requestContent() {
        Tapjoy.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!Tapjoy.isConnected() || name == null || name.isEmpty()) {
                    ready = false;
                    if (listener != null) listener.onRequestFailure(TJPlacement.this, new TJError(204, "no content"));
                    return;
                }
                ready = true;
                if (listener != null) {
                    listener.onRequestSuccess(TJPlacement.this);
                    listener.onContentReady(TJPlacement.this);
                }
            }
        });
    }

    public boolean isContentAvailable() {
        return ready;
    }

    public boolean isContentReady() {
        return ready;
    }

    public void showContent() {
        if (!ready) return;
        ready = false;
        Tapjoy.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onContentShow(TJPlacement.this);
                if (videoListener != null) {
                    videoListener.onVideoStart(TJPlacement.this);
                    videoListener.onVideoComplete(TJPlacement.this);
                }
                if (listener != null) listener.onContentDismiss(TJPlacement.this);
            }
        });
    }
}
