package ld;

import java.util.Comparator;

/**
 * Orders two values; unless overridden, in their natural order, so both must be Comparable to
 * each other.
 */
public interface ValueComparator extends Comparator<Object> {

    @Override
    @SuppressWarnings("unchecked")
    default int compare(Object a, Object b) {
        // Throws ClassCastException if a is not Comparable, and NullPointerException if a is null.
        return ((Comparable<Object>) a).compareTo(b);
    }
}
