/*
 * Holds two reassignable public static int fields whose values differ by two.
 */
package app.res;

public abstract class LayoutIds
        {
        public static int layout_a = 2130903101;
        public static int layout_b = 2130903103;
        }
