package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Fyber (Inneractive) SDK's ad spot (an outside ad service): a request answers on
 * the main thread, failing before the SDK's initialize or for an empty spot id; the first unit
 * controller added shows the ad.
 */
public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode);
    }

    private InneractiveUnitController unitController;
    private RequestListener requestListener;
    private String spotId;
    boolean ready;

    InneractiveAdSpot() {
    }

    public void addUnitController(InneractiveUnitController controller) {
        if (unitController == null) {
            unitController = controller;
            controller.spot = this;
        }
    }

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    /**
     * Unlike the Fyber SDK, which fetches an ad from its servers, this request never reaches a
     * network: it fails only before initialize or for an empty spot id, and otherwise always
     * succeeds.
     */
    public void requestAd(final InneractiveAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InneractiveErrorCode error = null;
                if (!InneractiveAdManager.wasInitialized()) {
                    error = InneractiveErrorCode.SDK_NOT_INITIALIZED;
                } else if (request == null || TextUtils.isEmpty(request.spotId)) {
                    error = InneractiveErrorCode.INVALID_INPUT;
                }
                ready = error == null;
                if (requestListener == null) return;
                if (error != null) {
                    requestListener.onInneractiveFailedAdRequest(InneractiveAdSpot.this, error);
                } else {
                    spotId = request.spotId;
                    requestListener.onInneractiveSuccessfulAdRequest(InneractiveAdSpot.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return unitController;
    }

    public String getAdContent() {
        return ready ? "ad of spot " + spotId : null;
    }

    public void destroy() {
        ready = false;
    }
}
