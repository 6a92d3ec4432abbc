/*
 * Gives the task banner view show and close callbacks that do nothing; the stored BannerAd is not
 * read.
 */
package com.sellevio.utils.ads.fineadboost;

import com.sellevio.utils.task.TaskViewListener;

class BannerTaskListener implements TaskViewListener {

	final BannerAd bannerAd;

	BannerTaskListener(BannerAd bannerAd) {
		this.bannerAd = bannerAd;
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onClose() {
		
	}
}
