/*
 * Exposes a single scheduler bound to the main looper. RxAndroidPlugins hooks can replace it at
 * initialisation and again on each mainThread() call.
 */
package thread.scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;

import java.util.concurrent.Callable;

public abstract class MainThreadSchedulers {


    private static final Scheduler mainScheduler = RxAndroidPlugins.initMainThreadScheduler(

            new Callable() {

                @Override
                public Scheduler call() {
                    return MainThreadHolder.mainScheduler;
                }
            });

    public static Scheduler mainThread() {
        return RxAndroidPlugins.onMainThreadScheduler(mainScheduler);
    }


    /**
     * The holder class puts off creating the main-looper Handler until the initialisation callable
     * first reads it.
     */
    private abstract static class MainThreadHolder {
        static final Scheduler mainScheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()));

    }
}
