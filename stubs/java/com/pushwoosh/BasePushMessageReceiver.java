/* Stand-in for the Pushwoosh SDK's BasePushMessageReceiver: a receiver that hands each push broadcast
 * to onMessageReceive. */
package com.pushwoosh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BasePushMessageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        onMessageReceive(intent);
    }

    protected abstract void onMessageReceive(Intent intent);
}
