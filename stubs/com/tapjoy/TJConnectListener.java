package com.tapjoy;

/** Stand-in for Tapjoy's connect listener (an outside ad network). */
public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
