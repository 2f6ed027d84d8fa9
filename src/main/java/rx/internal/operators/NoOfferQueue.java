package rx.internal.operators;

import io.reactivex.internal.fuseable.QueueDisposable;

/** Queue base that does not support offer. */
public abstract class NoOfferQueue implements QueueDisposable {

    /**
     * Subclasses fill themselves. offer always throws.
     */
    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
