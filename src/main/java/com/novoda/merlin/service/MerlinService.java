/*
 * Bound service that hands clients an empty Binder and keeps a class-wide flag that is true while
 * bound and false after unbinding.
 */
package com.novoda.merlin.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class MerlinService extends Service {

    /**
     * Static, so every instance of this service shares the flag.
     */
    private static boolean o;
    private IBinder n = new a_2();

    @Override
    public IBinder onBind(Intent intent) {
        o = true;
        return n;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        o = false;
        n = null;
        return super.onUnbind(intent);
    }

    class a_2 extends Binder {
    }
}
