/*
 * Receives the Tapjoy connect result. On success it asks TapjoyInit to request caches for the
 * configured Tapjoy ads. On failure it clears TapjoyInit.initialized so that a later init() call
 * can retry.
 */
package com.sellevio.utils.nads.tapjoy;

import com.sellevio.utils.log.Logger;
import com.tapjoy.TJConnectListener;

final class TapjoyConnectListener implements TJConnectListener {
    @Override
    public void onConnectSuccess() {
        if (Logger.isEnabled()) { Logger.log("NGAds_TapjoySDK onConnectSuccess --"); }
        TapjoyInit.selectTapjoyPlacement(); // 初始化完成了
    }

    @Override
    public void onConnectFailure() {
        if (Logger.isEnabled()) { Logger.log("NGAds_TapjoySDK onConnectFailure --"); }

        // 处理SDK初始化失败的逻辑
		TapjoyInit.initialized = false;
    }
}
