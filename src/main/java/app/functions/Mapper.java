/*
 * Declares a single-argument function type that maps one input to a result.
 */
package app.functions;

import core.FunctionMarker;

public interface Mapper<ParamT, ReturnT> extends FunctionMarker {
ReturnT map(ParamT input);
}
