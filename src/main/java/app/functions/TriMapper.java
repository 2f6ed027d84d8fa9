/*
 * Declares a three-argument function type that combines its inputs into one result.
 */
package app.functions;

import core.FunctionMarker;

public interface TriMapper<ParamT, Param2T, Param3T, ReturnT>
        extends FunctionMarker
{
    ReturnT combine(ParamT first, Param2T second, Param3T third);
}
