package rx.internal.operators;

import io.reactivex.Observer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Delivers at most one value, error or completion. The int state decides which call still takes
 * effect.
 */
public abstract class BasicFuseableObserver extends FusionQueueBase {

    /** Fusion mode bit this observer accepts. */
    private static final int ASYNC = 2;
    /** A value, error or completion has been delivered. */
    private static final int TERMINATED = 2;
    /** Disposed by the downstream. */
    private static final int CANCELLED = 4;
    /** Fusion granted, no value yet. */
    private static final int FUSED_READY = 8;
    /** Fused value available for poll. */
    private static final int FUSED_DONE = 16;
    /** Fused value taken or cleared. */
    private static final int EVICTED = 32;

    /** The downstream observer. */
    protected final Observer downstream;

    public BasicFuseableObserver(Observer actual) {
        this.downstream = actual;
    }

    @Override
    public final int requestFusion(int mode) {
        // Fusion is granted only when the ASYNC bit is requested. The value is then handed over
        // through poll.
        if ((mode & ASYNC) != 0) {
            lazySet(FUSED_READY);
            return ASYNC;
        }
        return 0;
    }

    protected Object item;

    /**
     * Emit a value to the downstream.
     * @param value the value to emit
     */
    public final void emitValue(Object value) {
        int state = get();
        // Any of these states means the observer is finished, disposed, or already holds the
        // value, so later emits are dropped.
        if ((state & (TERMINATED | CANCELLED | FUSED_DONE | EVICTED)) != 0) {
            return;
        }
        final Observer observer = downstream;
        if (state == FUSED_READY) {
            // The item is stored before the state moves to FUSED_DONE. onNext(null) only signals
            // that poll has a value.
            item = value;
            lazySet(FUSED_DONE); // make sure isEmpty sees the item
            observer.onNext(null);
        } else {
            // Marked terminated before onNext, so re-entrant emits from the downstream are
            // ignored.
            lazySet(TERMINATED);
            observer.onNext(value);
        }
        // Skips completion if the downstream disposed during onNext.
        if (get() != CANCELLED) {
            observer.onComplete();
        }
    }

    /**
     * Emit an error.
     * @param e the exception to pass to the downstream
     */
    public final void emitError(Throwable e) {
        if ((get() & (TERMINATED | CANCELLED | FUSED_DONE | EVICTED)) != 0) {

            // An error arriving after the end cannot reach the downstream, so it goes to the
            // global handler instead of being lost.
            RxJavaPlugins.onError(e);
            return;
        }
        lazySet(TERMINATED);
        downstream.onError(e);
    }

    /**
     * Emit a completion.
     */
    public final void onComplete() {
        if ((get() & (TERMINATED | CANCELLED | FUSED_DONE | EVICTED)) != 0) {
            return;
        }
        lazySet(TERMINATED);
        downstream.onComplete();
    }

    @Override
    public final boolean isDisposed() {
        // True only for the exact CANCELLED state, not for terminated or evicted.
        return get() == CANCELLED;
    }

    @Override
    public void dispose() {
        set(CANCELLED);
        item = null;
    }

    @Override
    public final boolean isEmpty() {
        return get() != FUSED_DONE;
    }

    @Override
    public final void clear() {
        lazySet(EVICTED);
        item = null;
    }

    @Override
    public final Object poll() {
        // Returns the item once, then moves to EVICTED, so later polls return null.
        if (get() == FUSED_DONE) {
            Object v = item;
            item = null;
            lazySet(EVICTED);
            return v;
        }
        return null;
    }
}
