/*
 * Bound service that, on creation, makes a single-thread executor and an empty Binder, returns
 * that binder to every client that binds, and shuts the executor down when the service is
 * destroyed.
 */
package com.novoda.downloadmanager;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class LiteDownloadService extends Service {

    private  static final long p = TimeUnit.MINUTES.toMillis(10);

    private ExecutorService n;
    private IBinder o;

    @Override
    public IBinder onBind(Intent intent) {
        return o;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One worker thread, so submitted tasks run one at a time in the order they were queued.
        n = Executors.newSingleThreadExecutor();
        o = new a_2();
    }

    @Override
    public void onDestroy() {
        // shutdown lets already queued tasks finish but rejects new ones.
        n.shutdown();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    class a_2 extends Binder {
    }

}
