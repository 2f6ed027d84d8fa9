package rx.internal.operators;

import app.rx.util.Queue;

/** Queue base that does not support offer. */
public abstract class NoOfferQueue implements Queue {

    /**
     * Subclasses fill themselves. offer always throws.
     */
    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
