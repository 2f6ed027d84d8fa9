/*
 * Adapts an Android Handler to the RxJava Scheduler API, so work runs on the thread of that
 * handler's looper. Direct schedules post a HandlerTask with a delay. Workers send the task as a
 * Message tagged with the worker itself, so disposing a worker removes all of its pending tasks at
 * once. Each runnable passes through RxJavaPlugins.onSchedule before it is posted, and any
 * exception it throws goes to RxJavaPlugins.onError instead of the looper.
 */
package thread.scheduler;

import android.os.Handler;
import android.os.Message;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

final class HandlerScheduler extends Scheduler {


    private final Handler handler;

    HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new HandlerWorker(handler);
    }

    @Override
    public Disposable scheduleDirect(Runnable runnable, long delay, TimeUnit unit) {
        if (runnable == null) throw new NullPointerException("run == null");
        if (unit == null) throw new NullPointerException("unit == null");

        Runnable decoratedRunnable = RxJavaPlugins.onSchedule(runnable);
        HandlerTask HandlerTask = new HandlerTask(handler, decoratedRunnable);
        // unit.toMillis truncates, so a delay under one millisecond in a finer unit is posted with
        // 0 ms.
        handler.postDelayed(HandlerTask, unit.toMillis(delay));
        return HandlerTask;
    }


    /**
     * Disposing removes the task from the handler's queue. A task that is already running is not
     * interrupted.
     */
    private static final class HandlerTask implements Runnable, Disposable {


        private final Handler handler;
        private final Runnable delegate;
        private volatile boolean disposed;


        HandlerTask(Handler handler, Runnable delegate) {
            this.handler = handler;
            this.delegate = delegate;
        }

        @Override
        public void dispose() {

            disposed = true;
            handler.removeCallbacks(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void run() {
            try {
                delegate.run();
            } catch (Throwable t) {
                RxJavaPlugins.onError(t);
            }
        }
    }

    private static final class HandlerWorker extends Scheduler.Worker {
        private final Handler handler;
        private volatile boolean disposed;

        HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Disposable schedule(Runnable runnable, long delay, TimeUnit unit) {
            if (runnable == null) throw new NullPointerException("run == null");
            if (unit == null) throw new NullPointerException("unit == null");

            if (disposed) {
                return Disposables.disposed();
            }

            Runnable decoratedRunnable = RxJavaPlugins.onSchedule(runnable);

            HandlerTask HandlerTask = new HandlerTask(handler, decoratedRunnable);
            Message message = Message.obtain(handler, HandlerTask);
            message.obj = this; // Used as token for batch disposal of this worker's runnables.

            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // Checks again after sending, because dispose may run on another thread between the
            // first check and the send. Removing the callback then keeps the task from running.
            if (disposed) {
                handler.removeCallbacks(HandlerTask);
                return Disposables.disposed();
            }

            return HandlerTask;
        }

        @Override
        public void dispose() {
            disposed = true;
            // removeCallbacksAndMessages matches on the obj token. Only this worker's pending
            // tasks are dropped, and tasks from other workers or from direct schedules on the same
            // handler stay queued.
            handler.removeCallbacksAndMessages(this);

        }

        @Override
        public boolean isDisposed() {
            return disposed;

        }
    }


}
