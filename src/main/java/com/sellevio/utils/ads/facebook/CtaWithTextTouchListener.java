/*
 * Used for click type 5 on the call-to-action view. It sets owner.userTouched and returns false,
 * so the root filter passes the touch on once.
 */
package com.sellevio.utils.ads.facebook;

import android.view.MotionEvent;
import android.view.View;

class CtaWithTextTouchListener implements View.OnTouchListener
{
	final FacebookNativeAd owner;

	CtaWithTextTouchListener(FacebookNativeAd owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		this.owner.userTouched = true;
		return false;
	}
}
