/*
 * Holds eight reassignable public static int fields whose values rise in the order declared.
 */
package app.res;

public abstract class IntegerIds
        {
        public static int integer_a = 2131427331;
        public static int integer_b = 2131427332;
        public static int integer_c = 2131427340;
        /**
         * From integer_d to integer_h the values are consecutive, 2131427408 through 2131427412.
         */
        public static int integer_d = 2131427408;
        public static int integer_e = 2131427409;
        public static int integer_f = 2131427410;
        public static int integer_g = 2131427411;
        public static int integer_h = 2131427412;
        }
