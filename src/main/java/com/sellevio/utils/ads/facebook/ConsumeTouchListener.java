/*
 * Touch listener that always returns true, so the view it is set on (the ad tag label in bindView)
 * handles every touch itself and never passes it on as a click.
 */
package com.sellevio.utils.ads.facebook;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener
{
	final FacebookNativeAd owner;

	ConsumeTouchListener(FacebookNativeAd owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		return true;
	}
}
