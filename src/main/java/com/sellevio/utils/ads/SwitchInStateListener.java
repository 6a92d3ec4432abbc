/*
 * Home-key listener that marks a switch-in interstitial as pending unless InterstitialManager has
 * a load pending.
 */
package com.sellevio.utils.ads;

import com.sellevio.utils.ads.manager.InterstitialManager;

final class SwitchInStateListener implements HomeKeyWatcher.HomeKeyListener
{
	@Override
	public void onHomeKeyPressed()
	{
		AdsAgent.switchInPending = !InterstitialManager.getInstance().pendingLoad;	
	}
}
