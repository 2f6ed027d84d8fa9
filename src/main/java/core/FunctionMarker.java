package core;

/**
 * Marks the function types of app.functions; declares no methods.
 */
public interface FunctionMarker {
}
