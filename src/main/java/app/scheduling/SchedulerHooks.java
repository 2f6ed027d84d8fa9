/*
 * Passes schedulers through optional replacement functions before they are used. initScheduler
 * builds a scheduler from a Callable, either by calling it directly or by handing the Callable to
 * syncHandler. wrapScheduler passes an existing scheduler through asyncHandler, or returns it
 * unchanged when that handler is null. Both reject null input and null results with
 * NullPointerException, and other failures surface as unchecked exceptions.
 */
package app.scheduling;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.functions.Function;

public abstract class SchedulerHooks {

    /**
     * Any throwable from the function, checked ones included, goes through Exceptions.propagate
     * so callers need no checked-exception handling.
     */
    static Object applyHandler(Function f, Object t) {
        try {
            return f.apply(t);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    /**
     * The handler receives the Callable itself, not its result, and must return a Scheduler. A
     * result of another type fails the cast with ClassCastException.
     */
    static Scheduler applyCallable(Function f, Callable callable) {
        Scheduler instance = (Scheduler) applyHandler(f, callable);
        if (instance == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        } else {
            return instance;
        }
    }

    /**
     * The catch also receives the NullPointerException thrown for a null result. propagate
     * rethrows runtime exceptions unchanged and wraps checked ones, such as an Exception from
     * call, in a RuntimeException.
     */
    static Scheduler callAndCheck(Callable callable) {
        try {
            Scheduler instance = (Scheduler) callable.call();
            if (instance == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            } else {
                return instance;
            }
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    public static Scheduler initScheduler(Callable callable) {
        if (callable == null) {
            throw new NullPointerException("scheduler == null");
        } else {
            // Reading the volatile field once into a local keeps the null check and the call on
            // the same handler, even if another thread changes the field meanwhile.
            Function handler = syncHandler;
            if (handler == null) {
                return callAndCheck(callable);
            } else {
                return applyCallable(handler, callable);
            }
        }
    }

    public static Scheduler wrapScheduler(Scheduler scheduler) {
        Function handler;
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        } else {
            handler = asyncHandler;
            if (handler == null) {
                return scheduler;
            } else {
                // The handler's result replaces the given scheduler and is cast without a null
                // check, unlike initScheduler.
                return (Scheduler) applyHandler(handler, scheduler);
            }
        }
    }

    /**
     * Volatile, so a value written on one thread is seen by calls on other threads.
     */
    private static volatile Function syncHandler;
    private static volatile Function asyncHandler;
}
