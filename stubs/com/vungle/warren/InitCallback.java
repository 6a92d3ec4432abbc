package com.vungle.warren;

/** Stand-in for Vungle's init callback (an outside ad network). */
public interface InitCallback {
    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
