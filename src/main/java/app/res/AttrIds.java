/*
 * Holds thirteen public static int fields, attr_a through attr_m, which are not final, so any code
 * may overwrite them.
 */
package app.res;

public abstract class AttrIds
        {
        /**
         * Values from attr_a to attr_e are consecutive, then jump to attr_f, after which attr_f to
         * attr_m are consecutive again.
         */
        public static int attr_a = 2130771996;
        public static int attr_b = 2130771997;
        public static int attr_c = 2130771998;
        public static int attr_d = 2130771999;
        public static int attr_e = 2130772000;
        public static int attr_f = 2130772018;
        public static int attr_g = 2130772019;
        public static int attr_h = 2130772020;
        public static int attr_i = 2130772021;
        public static int attr_j = 2130772022;
        public static int attr_k = 2130772023;
        public static int attr_l = 2130772024;
        public static int attr_m = 2130772025;
        }
