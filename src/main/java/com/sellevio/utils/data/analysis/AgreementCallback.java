/*
 * Starts Umeng and calls its onResume when the user agrees to the consent prompt.
 * AnalyticsManager.initUmeng registers it when compliance applies, and disagreeing leaves Umeng
 * uninitialised.
 */
package com.sellevio.utils.data.analysis;

import android.content.Context;

import com.sellevio.utils.data.analysis.platform.UmengPlatform;
import com.sellevio.utils.plugin.AgreeListener;

final class AgreementCallback implements AgreeListener {
    final Context context;

    AgreementCallback(Context context) {
        this.context = context;
    }

    @Override
    public void disagree() {
        // do nothing
    }

    @Override
    public void agree() {
        UmengPlatform.init(context);
        UmengPlatform.onResume(context);
    }
}
