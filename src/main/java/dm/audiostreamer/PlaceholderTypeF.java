/*
 * Declares an abstract class whose sole static method needs no instance.
 */
package dm.audiostreamer;

public abstract class PlaceholderTypeF {
    /**
     * Empty body: calling it changes no state and returns immediately.
     */
    public static void doNothing() {}
}
