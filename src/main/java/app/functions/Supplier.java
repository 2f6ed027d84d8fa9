/*
 * Declares a no-argument function type whose get call returns a value of E.
 */
package app.functions;

import core.FunctionMarker;

public interface Supplier<E> extends FunctionMarker {
E get();
}
