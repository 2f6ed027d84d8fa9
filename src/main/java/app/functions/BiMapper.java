/*
 * Declares a two-argument function type that combines both inputs into one result.
 */
package app.functions;

import core.FunctionMarker;

public interface BiMapper<ParamT, Param2T, ReturnT>
		extends FunctionMarker
{
	ReturnT combine(ParamT first, Param2T second);
}
