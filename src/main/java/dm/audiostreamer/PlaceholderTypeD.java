/*
 * Declares an empty abstract class, usable only through concrete subclasses.
 */
package dm.audiostreamer;

public abstract class PlaceholderTypeD {}
