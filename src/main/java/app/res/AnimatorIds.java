/*
 * Holds one public static int field that any code can read or reassign.
 */
package app.res;

public abstract class AnimatorIds
        {
        public static int animator_a = 2130969167;
        }
