package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.c.n;

/** Stand-in for the support library's LocalBroadcastManager; the work is done by c.n, its other name. */
public abstract class LocalBroadcastManager {

    public static LocalBroadcastManager getInstance(Context context) {
        return n.a(context);
    }

    public abstract void registerReceiver(BroadcastReceiver receiver, IntentFilter filter);

    public abstract void unregisterReceiver(BroadcastReceiver receiver);
}
