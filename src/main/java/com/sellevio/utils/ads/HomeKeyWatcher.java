/*
 * Listens for the system broadcast sent when system dialogs close, and tells a listener about a
 * home-key press when the broadcast's reason extra is "homekey". The receiver and filter are built
 * in the constructor, and register must be called before any event can arrive. unregister ignores
 * any exception, such as the one Android throws for a receiver that is not registered. The
 * listener is read as each broadcast arrives, so it may be set before or after register.
 */
package com.sellevio.utils.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听home键事件
 */
public final class HomeKeyWatcher {

	private SystemDialogReceiver receiver;
	private IntentFilter filter;
	private Context context;
	private HomeKeyListener listener;

	public HomeKeyWatcher(Context context) {
		this.context = context;

		receiver = new SystemDialogReceiver();
		filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	/**
	 * 开始监听
	 */
	public void register() {
		if (receiver != null) {
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * 停止监听
	 */
	public void unregister() {
		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
			} catch (Exception e) {

			}
		}
	}

	public void setListener(HomeKeyListener listener1) {
		listener = listener1;
	}

	class SystemDialogReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				String reason = intent.getStringExtra("reason");
				// Broadcasts without a reason extra, or with any reason other than "homekey",
				// never reach the listener.
				if (reason == null) {
					return;
				}
				if (listener != null && reason.equals("homekey")) {
					listener.onHomeKeyPressed();
				}
			}
		}
	}

	/**
	 * 按下Home键监听类
	 */
	public interface HomeKeyListener {
		void onHomeKeyPressed();
	}
}
