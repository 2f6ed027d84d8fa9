package app.coroutine.context;

import app.functions.Mapper;

import app.internal.NullChecks;

public abstract class AbstractKey implements CoroutineContext.Key {
    private final Mapper safeCast;
    private final CoroutineContext.Key topKey;

    /**
     * Chained keys collapse to the root key. For example, if C is built on B and B on A, then
     * C.topKey is A, so C matches C and A but not B.
     */
    public AbstractKey(CoroutineContext.Key baseKey, Mapper safeCast) {
        NullChecks.checkParameter(baseKey, "baseKey");
        NullChecks.checkParameter(safeCast, "safeCast");
        this.safeCast = safeCast;
        this.topKey = baseKey instanceof AbstractKey ? ((AbstractKey) baseKey).topKey : baseKey;
    }

    public final boolean matches(CoroutineContext.Key key) {
        NullChecks.checkParameter(key, "key");
        return key == this || this.topKey == key;
    }

    public final CoroutineContext.Element tryCast(CoroutineContext.Element element) {
        NullChecks.checkParameter(element, "element");
        // Returns whatever safeCast gives for the element.
        return (CoroutineContext.Element) this.safeCast.map(element);
    }
}
