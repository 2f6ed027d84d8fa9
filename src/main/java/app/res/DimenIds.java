/*
 * Holds twelve public static int fields, dimen_a to dimen_l, all reassignable and rising in value
 * as declared.
 */
package app.res;

public abstract class DimenIds
        {
        public static int dimen_a = 2131167048;
        public static int dimen_b = 2131167049;
        public static int dimen_c = 2131167050;
        /**
         * Three consecutive values end at dimen_c, dimen_d and dimen_e form a consecutive pair,
         * and dimen_f to dimen_l run consecutively.
         */
        public static int dimen_d = 2131168587;
        public static int dimen_e = 2131168588;
        public static int dimen_f = 2131169021;
        public static int dimen_g = 2131169022;
        public static int dimen_h = 2131169023;
        public static int dimen_i = 2131169024;
        public static int dimen_j = 2131169025;
        public static int dimen_k = 2131169026;
        public static int dimen_l = 2131169027;
        }
