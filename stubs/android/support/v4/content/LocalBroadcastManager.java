// Stand-in for android.support.v4.content.LocalBroadcastManager (Google support library v4, not served on Maven Central).
// Delivers broadcasts inside this process, on the main looper, to the receivers registered here; one instance per
// application, so a test's new application starts with no receivers.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class LocalBroadcastManager {
    private static final Object mLock = new Object();
    private static LocalBroadcastManager mInstance;

    private final Context mAppContext;
    private final Handler mHandler;
    private final ArrayList<BroadcastReceiver> mReceivers = new ArrayList<>();
    private final ArrayList<IntentFilter> mFilters = new ArrayList<>();

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (mLock) {
            // A different application context replaces the instance and drops its receivers,
            // whereas the support library creates its single instance once and keeps it for the
            // whole process.
            if (mInstance == null || mInstance.mAppContext != context.getApplicationContext()) {
                mInstance = new LocalBroadcastManager(context.getApplicationContext());
            }
            return mInstance;
        }
    }

    private LocalBroadcastManager(Context context) {
        mAppContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (mReceivers) {
            mReceivers.add(receiver);
            mFilters.add(filter);
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (mReceivers) {
            for (int i = mReceivers.size() - 1; i >= 0; i--) {
                if (mReceivers.get(i) == receiver) {
                    mReceivers.remove(i);
                    mFilters.remove(i);
                }
            }
        }
    }

    public boolean sendBroadcast(final Intent intent) {
        final ArrayList<BroadcastReceiver> targets = new ArrayList<>();
        synchronized (mReceivers) {
            for (int i = 0; i < mReceivers.size(); i++) {
                IntentFilter filter = mFilters.get(i);
                if (filter.match(intent.getAction(), intent.resolveTypeIfNeeded(mAppContext.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
                    targets.add(mReceivers.get(i));
                }
            }
        }
        if (targets.isEmpty()) return false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : targets) {
                    synchronized (mReceivers) {
                        if (!mReceivers.contains(receiver)) continue;
                    }
                    receiver.onReceive(mAppContext, intent);
                }
            }
        });
        return true;
    }
}
