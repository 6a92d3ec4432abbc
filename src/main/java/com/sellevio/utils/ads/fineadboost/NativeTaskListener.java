/*
 * Provides show and close callbacks that do nothing for the task native view shown when native ad
 * data is missing.
 */
package com.sellevio.utils.ads.fineadboost;

import com.sellevio.utils.task.TaskViewListener;

class NativeTaskListener implements TaskViewListener {

	final NativeAd2 nativeAd2;

	NativeTaskListener(NativeAd2 nativeAd2) {
		this.nativeAd2 = nativeAd2;
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onClose() {
		
	}
}
