package app.util;

import ld.ValueComparator;

/**
 * Static utility methods pertaining to objects.
 */
public abstract class ObjectUtils {
    /**
     * Compares two {@code int} values numerically.
     * @param x the first {@code int} to compare
     * @param y the second {@code int} to compare
     * @return the value {@code 0} if {@code x == y}; a value less than {@code 0}
     *         if {@code x < y}; and a value greater than {@code 0} if
     *         {@code x > y}
     */
    public static int compareInts(int x, int y) {
        // Returns exactly -1, 0 or 1 and never subtracts, so extreme values such as
        // Integer.MIN_VALUE against 1 cannot overflow and flip the sign.
        return (x < y) ? -1 : ((x > y) ? 1 : 0);
    }

    /**
     * Compares two {@code long} values numerically.
     * @param x the first {@code long} to compare
     * @param y the second {@code long} to compare
     * @return the value {@code 0} if {@code x == y}; a value less than {@code 0}
     *         if {@code x < y}; and a value greater than {@code 0} if
     *         {@code x > y}
     */
    public static int compareLongs(long x, long y) {
        // Same three-way result as compareInts for longs; subtraction could overflow here as well.
        return (x < y) ? -1 : ((x > y) ? 1 : 0);
    }

    /**
     * Returns true if both references are the same or {@code a} equals {@code b}.
     */
    public static boolean equal(Object a, Object b) {
        // Two nulls compare equal; a null first argument equals only null, and the receiver's
        // equals decides otherwise.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Checks that the specified object reference is not {@code null} and throws a
     * customized {@link NullPointerException} if it is.
     *
     * @param obj     the object reference to check for nullity
     * @param message detail message to be used in the event that a {@code
     *                NullPointerException} is thrown
     * @return {@code obj} if not {@code null}
     * @throws NullPointerException if {@code obj} is {@code null}
     */
    public static Object requireNonNull(Object obj, String message) {
        // Returns the same reference unchanged so the check can be used inline in an assignment or
        // argument.
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }

    /**
     * Ensures that the given value is strictly positive and throws an {@link
     * IllegalArgumentException} naming the value and its actual content otherwise.
     *
     * @param value the instance to check as strictly positive
     * @param name the name of the value, used in the message
     * @return the given instance if conditions are respected
     * @throws IllegalArgumentException if the instance is NOT strictly positive
     */
    public static int checkPositive(int value, String name) {
        // Zero counts as a failure; the message carries both the given name and the rejected
        // value.
        if (value <= 0) throw new IllegalArgumentException(
                name + " > 0 required but it was " + value);
        return value;
    }

    static final ValueComparator naturalOrder = new NaturalOrder();

    static final class NaturalOrder implements ValueComparator {
    }
}
