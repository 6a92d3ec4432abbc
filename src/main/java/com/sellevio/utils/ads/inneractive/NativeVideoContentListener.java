package com.sellevio.utils.ads.inneractive;

import com.fyber.inneractive.sdk.external.VideoContentListener;

/**
 * Video events of the native ad's content are received but not forwarded.
 */
class NativeVideoContentListener implements VideoContentListener {

	final InneractiveNativeAd owner;

	NativeVideoContentListener(InneractiveNativeAd parent) {
		owner = parent;
	}

	@Override
	public void onProgress(int i, int i1) {
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onPlayerError() {
	}
}
