package com.sellevio.utils.ads.facebook;

import android.view.MotionEvent;
import android.view.View;

// Consumes the touch unless one of the enabled views set userTouched before it.
class RootClickFilterListener implements View.OnTouchListener
{
	final FacebookNativeAd owner;

	RootClickFilterListener(FacebookNativeAd owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		boolean consume = true;
		if(this.owner.userTouched)
		{
			// The pass covers this one event only. The next event is consumed unless an enabled
			// view sets the flag again.
			this.owner.userTouched = false;
			consume = false;
		}

		return consume;
	}
}
