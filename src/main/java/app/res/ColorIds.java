/*
 * Holds fifty-seven public static int fields in two runs, and values rise within each run in the
 * order declared. Being abstract, the class cannot itself be instantiated, and nothing is computed
 * here. Each field takes its value from its own initializer, so reordering the declarations
 * changes no value. The fields are not final, so an assignment anywhere changes what every later
 * reader sees.
 */
package app.res;

public abstract class ColorIds
        {
        /**
         * The first run, color_A through color_e0, starts one above color_z, the last field of the
         * second run. Its values have gaps, such as color_E at 2131100802 followed by color_F at
         * 2131100876.
         */
        public static int color_A = 2131100798;
        public static int color_B = 2131100799;
        public static int color_C = 2131100800;
        public static int color_D = 2131100801;
        public static int color_E = 2131100802;
        public static int color_F = 2131100876;
        public static int color_G = 2131100887;
        public static int color_H = 2131100889;
        public static int color_I = 2131100890;
        public static int color_J = 2131100904;
        public static int color_K = 2131100905;
        public static int color_L = 2131100906;
        public static int color_M = 2131100908;
        public static int color_N = 2131100912;
        public static int color_O = 2131100925;
        public static int color_P = 2131100926;
        public static int color_Q = 2131100927;
        public static int color_R = 2131100939;
        public static int color_S = 2131100952;
        public static int color_T = 2131100953;
        public static int color_U = 2131100954;
        public static int color_V = 2131100977;
        public static int color_W = 2131100978;
        public static int color_X = 2131100979;
        public static int color_Y = 2131100982;
        public static int color_Z = 2131100985;
        /**
         * The suffixed names continue the run after color_Z and still rise: color_a0 is
         * 2131100986, one above color_Z at 2131100985.
         */
        public static int color_a0 = 2131100986;
        public static int color_b0 = 2131100991;
        public static int color_c0 = 2131100996;
        public static int color_d0 = 2131101004;
        public static int color_e0 = 2131101006;
        /**
         * The second run, color_a through color_z, holds smaller values than the first even though
         * it is declared later. It climbs from 2131099688 and ends at 2131100797, directly below
         * color_A.
         */
        public static int color_a = 2131099688;
        public static int color_b = 2131099698;
        public static int color_c = 2131099700;
        public static int color_d = 2131099727;
        public static int color_e = 2131099732;
        public static int color_f = 2131099737;
        public static int color_g = 2131099745;
        public static int color_h = 2131099747;
        public static int color_i = 2131099750;
        public static int color_j = 2131099752;
        public static int color_k = 2131099754;
        public static int color_l = 2131099755;
        public static int color_m = 2131099767;
        public static int color_n = 2131099771;
        public static int color_o = 2131099833;
        public static int color_p = 2131099835;
        public static int color_q = 2131099850;
        public static int color_r = 2131099856;
        public static int color_s = 2131099861;
        public static int color_t = 2131099862;
        public static int color_u = 2131099863;
        public static int color_v = 2131099864;
        public static int color_w = 2131100783;
        public static int color_x = 2131100791;
        public static int color_y = 2131100795;
        public static int color_z = 2131100797;

        }
