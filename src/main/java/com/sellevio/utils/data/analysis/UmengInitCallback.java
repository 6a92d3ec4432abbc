/*
 * Starts Umeng and immediately calls its onResume when GdprManager reports an EU flag of 0; any
 * other flag value leaves Umeng uninitialised. AnalyticsManager.initUmeng registers it when
 * compliance applies.
 */
package com.sellevio.utils.data.analysis;

import android.content.Context;

import com.sellevio.utils.data.analysis.platform.UmengPlatform;
import com.sellevio.utils.plugin.EuStatusListener;

final class UmengInitCallback implements EuStatusListener {
    final Context context;

    UmengInitCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onEuFlag(int euFlag) {
        if (euFlag == 0) {
            UmengPlatform.init(context);
            UmengPlatform.onResume(context);
        }
    }
}
