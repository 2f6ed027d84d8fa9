package rx.internal.operators;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.internal.fuseable.QueueDisposable;

/** Queue base that keeps its state in an AtomicInteger and does not support offer. */
public abstract class FusionQueueBase extends AtomicInteger implements QueueDisposable {

    /**
     * Values never enter through offer. This queue exposes only what the subclass stores itself.
     */
    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
