package android.support.v4.c;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the support library's LocalBroadcastManager: one instance per application
 * delivers in-app broadcasts to the receivers whose filter matches, on the main thread.
 */
public class n extends LocalBroadcastManager {

    private static n instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();

    private n(Context context) {
        this.context = context;
    }

    public static synchronized n a(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new n(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    @Override
    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Sends the intent; a receiver unregistered before delivery does not get it. */
    public synchronized void a(final Intent intent) {
        String type = intent.resolveTypeIfNeeded(context.getContentResolver());
        for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
            if (entry.getValue().match(intent.getAction(), type, intent.getScheme(), intent.getData(),
                    intent.getCategories(), "n") >= 0) {
                final BroadcastReceiver receiver = entry.getKey();
                handler.post(() -> {
                    synchronized (n.this) {
                        if (!receivers.containsKey(receiver)) {
                            return;
                        }
                    }
                    receiver.onReceive(context, intent);
                });
            }
        }
    }
}
