/*
 * Gives a coroutine context element a fixed key and passes lookup, removal, folding and combining
 * to Kotlin's default Element implementations. A subclass therefore only supplies its key, and the
 * element behaves as a context holding exactly one entry.
 */
package app.coroutine.context;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractElement implements CoroutineContext.Element {
    /**
     * Set once in the constructor; the default get and minusKey compare lookups against this key.
     */
    private final CoroutineContext.Key key;

    public AbstractElement(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext.Key getKey() {
        return this.key;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        // The default fold calls the operation once, with the initial value and this element.
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }
}
