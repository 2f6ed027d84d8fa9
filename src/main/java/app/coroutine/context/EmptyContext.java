/*
 * Singleton coroutine context with no elements. Lookups find nothing, removal and folding leave
 * things unchanged, and adding another context yields that context.
 */
package app.coroutine.context;

import java.io.Serializable;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyContext implements CoroutineContext, Serializable {
    /**
     * The constructor is private, so this is the only instance the code creates.
     */
    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    /**
     * A constant hash. Because equals is not overridden, equality stays identity.
     */
    public int hashCode() {
        return 0;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        // There are no elements to visit, so the initial value comes back untouched.
        return initial;
    }

    public String toString() {
        return "EmptyCoroutineContext";
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Empty plus a context is that same context, with no wrapping.
        return context;
    }
}
