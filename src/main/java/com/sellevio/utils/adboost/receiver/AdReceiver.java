/*
 * Listens for one placement screen's broadcasts. Each event has its own action, built from the
 * app's package, the kind, the event and the screen's unique id, so screens of one kind don't mix.
 * Subclasses give the kind and the events and handle onEvent. The registered flag makes a repeated
 * register or unregister call do nothing.
 */
package com.sellevio.utils.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Receives the events that AdActivity broadcasts for one placement's screen:
 * "{package}.{kind}.{event}:{uniqueId}".
 */
abstract class AdReceiver extends BroadcastReceiver {
    private final Context context;
    private final String kind;
    private final String uniqueId;
    private final String[] events;
    private boolean registered;

    AdReceiver(Context context, String kind, String uniqueId, String... events) {
        // One context serves both register and unregister; it is the application context when
        // there is one.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.kind = kind;
        this.uniqueId = uniqueId;
        this.events = events;
    }

    public void register() {
        if (registered) return;
        IntentFilter filter = new IntentFilter();
        for (String event : events) {
            filter.addAction(action(event));
        }
        // API 33 and up requires an exported flag; RECEIVER_NOT_EXPORTED keeps other apps from
        // sending these actions.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        registered = true;
    }

    public void unregister() {
        if (!registered) return;
        registered = false;
        context.unregisterReceiver(this);
    }

    private String action(String event) {
        return context.getPackageName() + "." + kind + "." + event + ":" + uniqueId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (String event : events) {
            if (action(event).equals(intent.getAction())) {
                onEvent(event);
            }
        }
    }

    abstract void onEvent(String event);
}
