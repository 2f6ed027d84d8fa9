/*
 * Declares an empty interface that only extends FunctionMarker and adds no methods.
 */
package app.functions;

import core.FunctionMarker;

public interface MarkerO
		extends FunctionMarker
{
}
