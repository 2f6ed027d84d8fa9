/*
 * A key that can stand in for a base key. It records the root of a chain of such keys, and a
 * mapper that narrows a general element to the element type this key describes.
 */
package app.coroutine.context;

import app.functions.Mapper;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractKey implements CoroutineContext.Key {
    private final Mapper safeCast;
    private final CoroutineContext.Key topKey;

    public AbstractKey(CoroutineContext.Key baseKey, Mapper safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        this.safeCast = safeCast;
        // Chains collapse: a key built on another AbstractKey copies that key's topKey, so every
        // level refers to the same root and not to its direct base.
        this.topKey = baseKey instanceof AbstractKey ? ((AbstractKey) baseKey).topKey : baseKey;
    }

    public final boolean matches(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Matching is by identity only, against this key or the root key.
        return key == this || this.topKey == key;
    }

    public final CoroutineContext.Element tryCast(CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // The mapper decides the result. A null result passes through the cast, but a non-element
        // result throws ClassCastException.
        return (CoroutineContext.Element) this.safeCast.map(element);
    }
}
