/*
 * Gives the task native view, shown when NativeAd2 picks tasks first, show and close callbacks
 * that do nothing.
 */
package com.sellevio.utils.ads.fineadboost;

import com.sellevio.utils.task.TaskViewListener;

class NativeTaskFallbackListener implements TaskViewListener {

	final NativeAd2 nativeAd2;

	NativeTaskFallbackListener(NativeAd2 nativeAd2) {
		this.nativeAd2 = nativeAd2;
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onClose() {
		
	}
}
