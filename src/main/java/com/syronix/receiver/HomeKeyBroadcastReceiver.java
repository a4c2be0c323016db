package com.syronix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hears the home key (the system closing its dialogs with reason "homekey") while registered,
 * and tells the screen through {@link #notifyHomeKey()}.
 */
public abstract class HomeKeyBroadcastReceiver extends BroadcastReceiver {

    private static final String REASON_HOME_KEY = "homekey";

    private final Context context;
    private boolean registered;

    public HomeKeyBroadcastReceiver(Context context) {
        this.context = context;
    }

    public abstract void notifyHomeKey();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && REASON_HOME_KEY.equals(intent.getStringExtra("reason"))) {
            notifyHomeKey();
        }
    }

    /** Starts listening; without a context (no host screen) nothing is heard. */
    public void registerHomeListener() {
        if (context == null || registered) {
            return;
        }
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), Context.RECEIVER_EXPORTED);
        registered = true;
    }

    public void unRegisterHomeListener() {
        if (context == null || !registered) {
            return;
        }
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
        }
        registered = false;
    }
}
