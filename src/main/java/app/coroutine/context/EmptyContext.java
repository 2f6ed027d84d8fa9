package app.coroutine.context;

import java.io.Serializable;

import app.functions.BiMapper;

import app.internal.NullChecks;

/**
 * Identity context. get always returns null, minusKey and fold leave it unchanged, and plus
 * returns the other context.
 */
public final class EmptyContext implements CoroutineContext, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();

    /**
     * Only INSTANCE exists, so every empty context is the same object.
     */
    private EmptyContext() {
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        NullChecks.checkParameter(key, "key");
        return null;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        NullChecks.checkParameter(key, "key");
        return this;
    }

    public int hashCode() {
        return 0;
    }

    @Override
    public Object fold(Object initial, BiMapper operation) {
        NullChecks.checkParameter(operation, "operation");
        // operation is never called, because there are no elements to fold.
        return initial;
    }

    public String toString() {
        return "EmptyCoroutineContext";
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        NullChecks.checkParameter(context, "context");
        return context;
    }
}
