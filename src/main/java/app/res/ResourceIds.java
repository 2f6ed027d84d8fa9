/*
 * Holds integer view id values as public static int fields of an abstract class that has no
 * methods and no constructor of its own, so other code reads them by name as ResourceIds.<field>.
 * None of the fields is final, so each one is set by its initializer when the class is first
 * initialized and then keeps that value unless some other code assigns to it. Callers need no
 * setup: the first read of any field causes the JVM to initialize the class, which runs every
 * initializer in declaration order before the read returns. No initializer refers to another
 * field, so the order in which they run has no effect on the values.
 */
package app.res;

// View id constants, each field named after its own value.
public abstract class ResourceIds
{
    /**
     * Reading this or any other field is a real field access at run time, not a value copied into
     * the caller when it is compiled, because the field is not final and so is not a compile-time
     * constant. A caller therefore always sees whatever the field currently holds. In decimal the
     * value is 0x7f0a0000 (32522 × 65536 = 2,131,361,792) plus 0x5c (92), which gives
     * 2,131,361,884; that decimal form is what appears if the int is printed with String.valueOf.
     */
    public static int id_7f0a005c = 0x7f0a005c;

    /**
     * Worked the same way as the field above, 0x7f0a00af is 2,131,361,792 + 175 = 2,131,361,967.
     * Each literal here is below Integer.MAX_VALUE (0x7fffffff), so it fits in an int as a
     * positive number without overflowing. Comparing two of these fields with < or > as signed
     * ints therefore gives the same order as comparing their hex spellings.
     */
    public static int id_7f0a00af = 0x7f0a00af;

    public static int id_7f0a00fb = 0x7f0a00fb;

    public static int id_7f0a0158 = 0x7f0a0158;

    public static int id_7f0a019a = 0x7f0a019a;

    public static int id_7f0a01de = 0x7f0a01de;

    public static int id_7f0a0229 = 0x7f0a0229;

    public static int id_7f0a0274 = 0x7f0a0274;

    public static int id_7f0a02cc = 0x7f0a02cc;

    public static int id_7f0a033a = 0x7f0a033a;

    public static int id_7f0a0385 = 0x7f0a0385;

    public static int id_7f0a03d9 = 0x7f0a03d9;

    public static int id_7f0a0435 = 0x7f0a0435;

    public static int id_7f0a047e = 0x7f0a047e;

    public static int id_7f0a04c6 = 0x7f0a04c6;

    public static int id_7f0a0507 = 0x7f0a0507;

    public static int id_7f0a055f = 0x7f0a055f;

    public static int id_7f0a05a3 = 0x7f0a05a3;

    public static int id_7f0a0637 = 0x7f0a0637;

    public static int id_7f0a069a = 0x7f0a069a;

    public static int id_7f0a06e5 = 0x7f0a06e5;

    public static int id_7f0a071b = 0x7f0a071b;

    public static int id_7f0a0757 = 0x7f0a0757;

    public static int id_7f0a0797 = 0x7f0a0797;

    public static int id_7f0a07d4 = 0x7f0a07d4;

    public static int id_7f0a0821 = 0x7f0a0821;

    public static int id_7f0a0875 = 0x7f0a0875;

    public static int id_7f0a08c1 = 0x7f0a08c1;

    public static int id_7f0a0929 = 0x7f0a0929;

    public static int id_7f0a096d = 0x7f0a096d;

    public static int id_7f0a09ba = 0x7f0a09ba;

    public static int id_7f0a09f8 = 0x7f0a09f8;

    /**
     * Declaration order does not follow numeric order. This value, 0x7f0a005d, is one above the
     * first field's 0x7f0a005c, yet it is declared 32 fields later. To find a given value, search
     * for its field name rather than relying on its position in the class.
     */
    public static int id_7f0a005d = 0x7f0a005d;

    public static int id_7f0a00b2 = 0x7f0a00b2;

    public static int id_7f0a00fc = 0x7f0a00fc;

    public static int id_7f0a015e = 0x7f0a015e;

    public static int id_7f0a019b = 0x7f0a019b;

    public static int id_7f0a01e3 = 0x7f0a01e3;

    public static int id_7f0a022c = 0x7f0a022c;

    public static int id_7f0a0275 = 0x7f0a0275;

    public static int id_7f0a02ce = 0x7f0a02ce;

    public static int id_7f0a033b = 0x7f0a033b;

    public static int id_7f0a0386 = 0x7f0a0386;

    public static int id_7f0a03da = 0x7f0a03da;

    public static int id_7f0a0436 = 0x7f0a0436;

    public static int id_7f0a047f = 0x7f0a047f;

    public static int id_7f0a04c8 = 0x7f0a04c8;

    public static int id_7f0a0508 = 0x7f0a0508;

    public static int id_7f0a0561 = 0x7f0a0561;

    public static int id_7f0a05a4 = 0x7f0a05a4;

    public static int id_7f0a063e = 0x7f0a063e;

    public static int id_7f0a069b = 0x7f0a069b;

    public static int id_7f0a06e6 = 0x7f0a06e6;

    public static int id_7f0a071c = 0x7f0a071c;

    public static int id_7f0a0758 = 0x7f0a0758;

    public static int id_7f0a0798 = 0x7f0a0798;

    public static int id_7f0a07d5 = 0x7f0a07d5;

    public static int id_7f0a0822 = 0x7f0a0822;

    public static int id_7f0a087a = 0x7f0a087a;

    public static int id_7f0a08c2 = 0x7f0a08c2;

    public static int id_7f0a092a = 0x7f0a092a;

    public static int id_7f0a096e = 0x7f0a096e;

    public static int id_7f0a09bc = 0x7f0a09bc;

    public static int id_7f0a09f9 = 0x7f0a09f9;

    public static int id_7f0a005e = 0x7f0a005e;

    public static int id_7f0a00b3 = 0x7f0a00b3;

    public static int id_7f0a00fd = 0x7f0a00fd;

    public static int id_7f0a015f = 0x7f0a015f;

    public static int id_7f0a019c = 0x7f0a019c;

    public static int id_7f0a01e4 = 0x7f0a01e4;

    public static int id_7f0a022d = 0x7f0a022d;

    public static int id_7f0a0276 = 0x7f0a0276;

    public static int id_7f0a02cf = 0x7f0a02cf;

    public static int id_7f0a033c = 0x7f0a033c;

    public static int id_7f0a0387 = 0x7f0a0387;

    public static int id_7f0a03dc = 0x7f0a03dc;

    public static int id_7f0a0437 = 0x7f0a0437;

    public static int id_7f0a0480 = 0x7f0a0480;

    public static int id_7f0a04c9 = 0x7f0a04c9;

    public static int id_7f0a0509 = 0x7f0a0509;

    public static int id_7f0a0562 = 0x7f0a0562;

    public static int id_7f0a05a5 = 0x7f0a05a5;

    public static int id_7f0a063f = 0x7f0a063f;

    public static int id_7f0a069c = 0x7f0a069c;

    public static int id_7f0a06e7 = 0x7f0a06e7;

    public static int id_7f0a071d = 0x7f0a071d;

    public static int id_7f0a0759 = 0x7f0a0759;

    public static int id_7f0a0799 = 0x7f0a0799;

    public static int id_7f0a07da = 0x7f0a07da;

    public static int id_7f0a0823 = 0x7f0a0823;

    public static int id_7f0a087f = 0x7f0a087f;

    public static int id_7f0a08cb = 0x7f0a08cb;

    public static int id_7f0a092b = 0x7f0a092b;

    public static int id_7f0a096f = 0x7f0a096f;

    public static int id_7f0a09be = 0x7f0a09be;

    public static int id_7f0a09fa = 0x7f0a09fa;

    public static int id_7f0a005f = 0x7f0a005f;

    public static int id_7f0a00b4 = 0x7f0a00b4;

    public static int id_7f0a00fe = 0x7f0a00fe;

    public static int id_7f0a0160 = 0x7f0a0160;

    public static int id_7f0a019d = 0x7f0a019d;

    public static int id_7f0a01e5 = 0x7f0a01e5;

    public static int id_7f0a022e = 0x7f0a022e;

    public static int id_7f0a0277 = 0x7f0a0277;

    public static int id_7f0a02d2 = 0x7f0a02d2;

    public static int id_7f0a033d = 0x7f0a033d;

    public static int id_7f0a0388 = 0x7f0a0388;

    public static int id_7f0a03de = 0x7f0a03de;

    public static int id_7f0a0438 = 0x7f0a0438;

    public static int id_7f0a0481 = 0x7f0a0481;

    public static int id_7f0a04ca = 0x7f0a04ca;

    public static int id_7f0a050c = 0x7f0a050c;

    public static int id_7f0a0565 = 0x7f0a0565;

    public static int id_7f0a05a6 = 0x7f0a05a6;

    public static int id_7f0a0644 = 0x7f0a0644;

    public static int id_7f0a069d = 0x7f0a069d;

    public static int id_7f0a06e8 = 0x7f0a06e8;

    public static int id_7f0a071e = 0x7f0a071e;

    public static int id_7f0a075a = 0x7f0a075a;

    public static int id_7f0a079a = 0x7f0a079a;

    public static int id_7f0a07db = 0x7f0a07db;

    public static int id_7f0a0824 = 0x7f0a0824;

    public static int id_7f0a0880 = 0x7f0a0880;

    public static int id_7f0a08cc = 0x7f0a08cc;

    public static int id_7f0a092c = 0x7f0a092c;

    public static int id_7f0a0970 = 0x7f0a0970;

    public static int id_7f0a09c0 = 0x7f0a09c0;

    public static int id_7f0a09fb = 0x7f0a09fb;

    public static int id_7f0a0060 = 0x7f0a0060;

    public static int id_7f0a00b5 = 0x7f0a00b5;

    public static int id_7f0a00ff = 0x7f0a00ff;

    public static int id_7f0a0161 = 0x7f0a0161;

    public static int id_7f0a019f = 0x7f0a019f;

    public static int id_7f0a01e6 = 0x7f0a01e6;

    public static int id_7f0a0235 = 0x7f0a0235;

    public static int id_7f0a0278 = 0x7f0a0278;

    public static int id_7f0a02d3 = 0x7f0a02d3;

    public static int id_7f0a033e = 0x7f0a033e;

    public static int id_7f0a0390 = 0x7f0a0390;

    public static int id_7f0a03df = 0x7f0a03df;

    public static int id_7f0a043b = 0x7f0a043b;

    public static int id_7f0a0482 = 0x7f0a0482;

    public static int id_7f0a04cb = 0x7f0a04cb;

    public static int id_7f0a050d = 0x7f0a050d;

    public static int id_7f0a0566 = 0x7f0a0566;

    public static int id_7f0a05a7 = 0x7f0a05a7;

    public static int id_7f0a0645 = 0x7f0a0645;

    public static int id_7f0a069e = 0x7f0a069e;

    public static int id_7f0a06e9 = 0x7f0a06e9;

    public static int id_7f0a071f = 0x7f0a071f;

    public static int id_7f0a075b = 0x7f0a075b;

    public static int id_7f0a079b = 0x7f0a079b;

    public static int id_7f0a07dd = 0x7f0a07dd;

    public static int id_7f0a0825 = 0x7f0a0825;

    public static int id_7f0a0884 = 0x7f0a0884;

    public static int id_7f0a08ce = 0x7f0a08ce;

    public static int id_7f0a092d = 0x7f0a092d;

    public static int id_7f0a0971 = 0x7f0a0971;

    public static int id_7f0a09c2 = 0x7f0a09c2;

    public static int id_7f0a09fc = 0x7f0a09fc;

    public static int id_7f0a0061 = 0x7f0a0061;

    public static int id_7f0a00b6 = 0x7f0a00b6;

    public static int id_7f0a0101 = 0x7f0a0101;

    public static int id_7f0a0162 = 0x7f0a0162;

    public static int id_7f0a01a2 = 0x7f0a01a2;

    public static int id_7f0a01e7 = 0x7f0a01e7;

    public static int id_7f0a0236 = 0x7f0a0236;

    public static int id_7f0a027a = 0x7f0a027a;

    public static int id_7f0a02d4 = 0x7f0a02d4;

    public static int id_7f0a033f = 0x7f0a033f;

    public static int id_7f0a0391 = 0x7f0a0391;

    public static int id_7f0a03e0 = 0x7f0a03e0;

    public static int id_7f0a043c = 0x7f0a043c;

    public static int id_7f0a0483 = 0x7f0a0483;

    public static int id_7f0a04cc = 0x7f0a04cc;

    public static int id_7f0a050e = 0x7f0a050e;

    public static int id_7f0a0567 = 0x7f0a0567;

    public static int id_7f0a05a8 = 0x7f0a05a8;

    public static int id_7f0a0646 = 0x7f0a0646;

    public static int id_7f0a06a1 = 0x7f0a06a1;

    public static int id_7f0a06ea = 0x7f0a06ea;

    public static int id_7f0a0720 = 0x7f0a0720;

    public static int id_7f0a075c = 0x7f0a075c;

    public static int id_7f0a079c = 0x7f0a079c;

    public static int id_7f0a07e8 = 0x7f0a07e8;

    public static int id_7f0a0826 = 0x7f0a0826;

    public static int id_7f0a0885 = 0x7f0a0885;

    public static int id_7f0a08dc = 0x7f0a08dc;

    public static int id_7f0a092e = 0x7f0a092e;

    public static int id_7f0a0972 = 0x7f0a0972;

    public static int id_7f0a09c3 = 0x7f0a09c3;

    public static int id_7f0a09fd = 0x7f0a09fd;

    public static int id_7f0a0062 = 0x7f0a0062;

    public static int id_7f0a00b7 = 0x7f0a00b7;

    public static int id_7f0a0103 = 0x7f0a0103;

    public static int id_7f0a0163 = 0x7f0a0163;

    public static int id_7f0a01a3 = 0x7f0a01a3;

    public static int id_7f0a01e8 = 0x7f0a01e8;

    public static int id_7f0a0237 = 0x7f0a0237;

    public static int id_7f0a027c = 0x7f0a027c;

    public static int id_7f0a02d5 = 0x7f0a02d5;

    public static int id_7f0a0340 = 0x7f0a0340;

    public static int id_7f0a0392 = 0x7f0a0392;

    public static int id_7f0a03e3 = 0x7f0a03e3;

    public static int id_7f0a043e = 0x7f0a043e;

    public static int id_7f0a0484 = 0x7f0a0484;

    public static int id_7f0a04cd = 0x7f0a04cd;

    public static int id_7f0a050f = 0x7f0a050f;

    public static int id_7f0a0568 = 0x7f0a0568;

    public static int id_7f0a05a9 = 0x7f0a05a9;

    public static int id_7f0a0647 = 0x7f0a0647;

    public static int id_7f0a06a2 = 0x7f0a06a2;

    public static int id_7f0a06eb = 0x7f0a06eb;

    public static int id_7f0a0721 = 0x7f0a0721;

    public static int id_7f0a075d = 0x7f0a075d;

    public static int id_7f0a079d = 0x7f0a079d;

    public static int id_7f0a07e9 = 0x7f0a07e9;

    public static int id_7f0a0827 = 0x7f0a0827;

    public static int id_7f0a0886 = 0x7f0a0886;

    public static int id_7f0a08dd = 0x7f0a08dd;

    public static int id_7f0a092f = 0x7f0a092f;

    public static int id_7f0a0973 = 0x7f0a0973;

    public static int id_7f0a09c4 = 0x7f0a09c4;

    public static int id_7f0a09fe = 0x7f0a09fe;

    public static int id_7f0a0063 = 0x7f0a0063;

    public static int id_7f0a00b8 = 0x7f0a00b8;

    public static int id_7f0a0104 = 0x7f0a0104;

    public static int id_7f0a0164 = 0x7f0a0164;

    public static int id_7f0a01a4 = 0x7f0a01a4;

    public static int id_7f0a01e9 = 0x7f0a01e9;

    public static int id_7f0a0238 = 0x7f0a0238;

    public static int id_7f0a027d = 0x7f0a027d;

    public static int id_7f0a02d6 = 0x7f0a02d6;

    public static int id_7f0a0341 = 0x7f0a0341;

    public static int id_7f0a0393 = 0x7f0a0393;

    public static int id_7f0a03e7 = 0x7f0a03e7;

    public static int id_7f0a043f = 0x7f0a043f;

    public static int id_7f0a0485 = 0x7f0a0485;

    public static int id_7f0a04ce = 0x7f0a04ce;

    public static int id_7f0a0510 = 0x7f0a0510;

    public static int id_7f0a0569 = 0x7f0a0569;

    public static int id_7f0a05f7 = 0x7f0a05f7;

    public static int id_7f0a0649 = 0x7f0a0649;

    public static int id_7f0a06a3 = 0x7f0a06a3;

    public static int id_7f0a06ec = 0x7f0a06ec;

    public static int id_7f0a0722 = 0x7f0a0722;

    public static int id_7f0a075e = 0x7f0a075e;

    public static int id_7f0a079e = 0x7f0a079e;

    public static int id_7f0a07eb = 0x7f0a07eb;

    public static int id_7f0a0829 = 0x7f0a0829;

    public static int id_7f0a0887 = 0x7f0a0887;

    public static int id_7f0a08de = 0x7f0a08de;

    public static int id_7f0a0930 = 0x7f0a0930;

    public static int id_7f0a0974 = 0x7f0a0974;

    public static int id_7f0a09c5 = 0x7f0a09c5;

    public static int id_7f0a09ff = 0x7f0a09ff;

    public static int id_7f0a0079 = 0x7f0a0079;

    public static int id_7f0a00b9 = 0x7f0a00b9;

    public static int id_7f0a010a = 0x7f0a010a;

    public static int id_7f0a0165 = 0x7f0a0165;

    public static int id_7f0a01a5 = 0x7f0a01a5;

    public static int id_7f0a01ea = 0x7f0a01ea;

    public static int id_7f0a0239 = 0x7f0a0239;

    public static int id_7f0a027e = 0x7f0a027e;

    public static int id_7f0a02d7 = 0x7f0a02d7;

    public static int id_7f0a0342 = 0x7f0a0342;

    public static int id_7f0a0394 = 0x7f0a0394;

    public static int id_7f0a03ec = 0x7f0a03ec;

    public static int id_7f0a0440 = 0x7f0a0440;

    public static int id_7f0a0486 = 0x7f0a0486;

    public static int id_7f0a04d0 = 0x7f0a04d0;

    public static int id_7f0a0511 = 0x7f0a0511;

    public static int id_7f0a056b = 0x7f0a056b;

    public static int id_7f0a05f8 = 0x7f0a05f8;

    public static int id_7f0a064a = 0x7f0a064a;

    public static int id_7f0a06a4 = 0x7f0a06a4;

    public static int id_7f0a06ed = 0x7f0a06ed;

    public static int id_7f0a0723 = 0x7f0a0723;

    public static int id_7f0a075f = 0x7f0a075f;

    public static int id_7f0a079f = 0x7f0a079f;

    public static int id_7f0a07ec = 0x7f0a07ec;

    public static int id_7f0a082a = 0x7f0a082a;

    public static int id_7f0a0889 = 0x7f0a0889;

    public static int id_7f0a08df = 0x7f0a08df;

    public static int id_7f0a0931 = 0x7f0a0931;

    public static int id_7f0a0975 = 0x7f0a0975;

    public static int id_7f0a09c6 = 0x7f0a09c6;

    public static int id_7f0a0a01 = 0x7f0a0a01;

    public static int id_7f0a007c = 0x7f0a007c;

    public static int id_7f0a00ba = 0x7f0a00ba;

    public static int id_7f0a010b = 0x7f0a010b;

    public static int id_7f0a0167 = 0x7f0a0167;

    public static int id_7f0a01a6 = 0x7f0a01a6;

    public static int id_7f0a01ec = 0x7f0a01ec;

    public static int id_7f0a023b = 0x7f0a023b;

    public static int id_7f0a027f = 0x7f0a027f;

    public static int id_7f0a02d8 = 0x7f0a02d8;

    /**
     * These fields cannot be used as case labels in a switch statement, because a case label must
     * be a constant expression and a non-final static field is not one. For example, case
     * ResourceIds.id_7f0a0343: fails to compile. Matching an int against several of these ids has
     * to be written as a chain of == comparisons instead.
     */
    public static int id_7f0a0343 = 0x7f0a0343;

    public static int id_7f0a0395 = 0x7f0a0395;

    public static int id_7f0a03ed = 0x7f0a03ed;

    public static int id_7f0a0442 = 0x7f0a0442;

    public static int id_7f0a0488 = 0x7f0a0488;

    public static int id_7f0a04d1 = 0x7f0a04d1;

    public static int id_7f0a0513 = 0x7f0a0513;

    public static int id_7f0a056c = 0x7f0a056c;

    public static int id_7f0a05f9 = 0x7f0a05f9;

    public static int id_7f0a064b = 0x7f0a064b;

    public static int id_7f0a06a7 = 0x7f0a06a7;

    public static int id_7f0a06ee = 0x7f0a06ee;

    public static int id_7f0a0724 = 0x7f0a0724;

    public static int id_7f0a0761 = 0x7f0a0761;

    public static int id_7f0a07a4 = 0x7f0a07a4;

    public static int id_7f0a07ed = 0x7f0a07ed;

    public static int id_7f0a0833 = 0x7f0a0833;

    public static int id_7f0a088a = 0x7f0a088a;

    public static int id_7f0a08ea = 0x7f0a08ea;

    public static int id_7f0a0932 = 0x7f0a0932;

    public static int id_7f0a0976 = 0x7f0a0976;

    public static int id_7f0a09c7 = 0x7f0a09c7;

    public static int id_7f0a0a02 = 0x7f0a0a02;

    public static int id_7f0a007d = 0x7f0a007d;

    public static int id_7f0a00bb = 0x7f0a00bb;

    public static int id_7f0a010f = 0x7f0a010f;

    public static int id_7f0a0168 = 0x7f0a0168;

    public static int id_7f0a01a7 = 0x7f0a01a7;

    public static int id_7f0a01ed = 0x7f0a01ed;

    public static int id_7f0a023c = 0x7f0a023c;

    public static int id_7f0a0280 = 0x7f0a0280;

    public static int id_7f0a02d9 = 0x7f0a02d9;

    public static int id_7f0a0344 = 0x7f0a0344;

    public static int id_7f0a039e = 0x7f0a039e;

    public static int id_7f0a03ee = 0x7f0a03ee;

    public static int id_7f0a0443 = 0x7f0a0443;

    public static int id_7f0a0489 = 0x7f0a0489;

    public static int id_7f0a04d2 = 0x7f0a04d2;

    public static int id_7f0a0516 = 0x7f0a0516;

    public static int id_7f0a056d = 0x7f0a056d;

    public static int id_7f0a05fa = 0x7f0a05fa;

    public static int id_7f0a064c = 0x7f0a064c;

    public static int id_7f0a06a8 = 0x7f0a06a8;

    public static int id_7f0a06ef = 0x7f0a06ef;

    public static int id_7f0a0725 = 0x7f0a0725;

    public static int id_7f0a0762 = 0x7f0a0762;

    public static int id_7f0a07a5 = 0x7f0a07a5;

    public static int id_7f0a07ee = 0x7f0a07ee;

    public static int id_7f0a0834 = 0x7f0a0834;

    public static int id_7f0a088b = 0x7f0a088b;

    public static int id_7f0a08ef = 0x7f0a08ef;

    public static int id_7f0a0933 = 0x7f0a0933;

    public static int id_7f0a0977 = 0x7f0a0977;

    public static int id_7f0a09c8 = 0x7f0a09c8;

    public static int id_7f0a0a03 = 0x7f0a0a03;

    public static int id_7f0a007e = 0x7f0a007e;

    public static int id_7f0a00bd = 0x7f0a00bd;

    public static int id_7f0a0110 = 0x7f0a0110;

    public static int id_7f0a0169 = 0x7f0a0169;

    public static int id_7f0a01a8 = 0x7f0a01a8;

    public static int id_7f0a01ee = 0x7f0a01ee;

    public static int id_7f0a023d = 0x7f0a023d;

    public static int id_7f0a0281 = 0x7f0a0281;

    public static int id_7f0a02da = 0x7f0a02da;

    public static int id_7f0a0345 = 0x7f0a0345;

    public static int id_7f0a03a1 = 0x7f0a03a1;

    public static int id_7f0a03ef = 0x7f0a03ef;

    public static int id_7f0a0444 = 0x7f0a0444;

    public static int id_7f0a048c = 0x7f0a048c;

    public static int id_7f0a04d5 = 0x7f0a04d5;

    public static int id_7f0a0517 = 0x7f0a0517;

    public static int id_7f0a056e = 0x7f0a056e;

    public static int id_7f0a05fc = 0x7f0a05fc;

    public static int id_7f0a064d = 0x7f0a064d;

    public static int id_7f0a06a9 = 0x7f0a06a9;

    public static int id_7f0a06f0 = 0x7f0a06f0;

    public static int id_7f0a0726 = 0x7f0a0726;

    public static int id_7f0a0764 = 0x7f0a0764;

    public static int id_7f0a07a7 = 0x7f0a07a7;

    public static int id_7f0a07ef = 0x7f0a07ef;

    public static int id_7f0a0835 = 0x7f0a0835;

    public static int id_7f0a088c = 0x7f0a088c;

    public static int id_7f0a08f0 = 0x7f0a08f0;

    public static int id_7f0a0934 = 0x7f0a0934;

    public static int id_7f0a0978 = 0x7f0a0978;

    public static int id_7f0a09c9 = 0x7f0a09c9;

    public static int id_7f0a0a04 = 0x7f0a0a04;

    public static int id_7f0a007f = 0x7f0a007f;

    public static int id_7f0a00be = 0x7f0a00be;

    public static int id_7f0a0111 = 0x7f0a0111;

    public static int id_7f0a016a = 0x7f0a016a;

    public static int id_7f0a01a9 = 0x7f0a01a9;

    public static int id_7f0a01f0 = 0x7f0a01f0;

    public static int id_7f0a023e = 0x7f0a023e;

    public static int id_7f0a0283 = 0x7f0a0283;

    public static int id_7f0a02db = 0x7f0a02db;

    public static int id_7f0a0346 = 0x7f0a0346;

    public static int id_7f0a03a2 = 0x7f0a03a2;

    public static int id_7f0a03f0 = 0x7f0a03f0;

    public static int id_7f0a0445 = 0x7f0a0445;

    public static int id_7f0a048f = 0x7f0a048f;

    public static int id_7f0a04d6 = 0x7f0a04d6;

    public static int id_7f0a0518 = 0x7f0a0518;

    public static int id_7f0a056f = 0x7f0a056f;

    public static int id_7f0a05fd = 0x7f0a05fd;

    public static int id_7f0a064e = 0x7f0a064e;

    public static int id_7f0a06aa = 0x7f0a06aa;

    public static int id_7f0a06f1 = 0x7f0a06f1;

    public static int id_7f0a0728 = 0x7f0a0728;

    public static int id_7f0a0765 = 0x7f0a0765;

    public static int id_7f0a07a8 = 0x7f0a07a8;

    public static int id_7f0a07f0 = 0x7f0a07f0;

    public static int id_7f0a0837 = 0x7f0a0837;

    public static int id_7f0a0891 = 0x7f0a0891;

    public static int id_7f0a08f9 = 0x7f0a08f9;

    public static int id_7f0a0935 = 0x7f0a0935;

    public static int id_7f0a097e = 0x7f0a097e;

    public static int id_7f0a09ca = 0x7f0a09ca;

    public static int id_7f0a0a05 = 0x7f0a0a05;

    public static int id_7f0a0080 = 0x7f0a0080;

    public static int id_7f0a00bf = 0x7f0a00bf;

    public static int id_7f0a0114 = 0x7f0a0114;

    public static int id_7f0a016b = 0x7f0a016b;

    public static int id_7f0a01aa = 0x7f0a01aa;

    public static int id_7f0a01f1 = 0x7f0a01f1;

    public static int id_7f0a023f = 0x7f0a023f;

    public static int id_7f0a0284 = 0x7f0a0284;

    public static int id_7f0a02dc = 0x7f0a02dc;

    public static int id_7f0a0347 = 0x7f0a0347;

    public static int id_7f0a03a5 = 0x7f0a03a5;

    public static int id_7f0a03f1 = 0x7f0a03f1;

    public static int id_7f0a0446 = 0x7f0a0446;

    public static int id_7f0a0490 = 0x7f0a0490;

    public static int id_7f0a04d7 = 0x7f0a04d7;

    public static int id_7f0a0519 = 0x7f0a0519;

    public static int id_7f0a0570 = 0x7f0a0570;

    public static int id_7f0a05fe = 0x7f0a05fe;

    public static int id_7f0a064f = 0x7f0a064f;

    public static int id_7f0a06ab = 0x7f0a06ab;

    public static int id_7f0a06f2 = 0x7f0a06f2;

    public static int id_7f0a0729 = 0x7f0a0729;

    public static int id_7f0a0766 = 0x7f0a0766;

    public static int id_7f0a07a9 = 0x7f0a07a9;

    public static int id_7f0a07f1 = 0x7f0a07f1;

    public static int id_7f0a0838 = 0x7f0a0838;

    public static int id_7f0a0892 = 0x7f0a0892;

    public static int id_7f0a08fa = 0x7f0a08fa;

    public static int id_7f0a0937 = 0x7f0a0937;

    public static int id_7f0a097f = 0x7f0a097f;

    public static int id_7f0a09cb = 0x7f0a09cb;

    public static int id_7f0a0a06 = 0x7f0a0a06;

    public static int id_7f0a0081 = 0x7f0a0081;

    public static int id_7f0a00c0 = 0x7f0a00c0;

    public static int id_7f0a011d = 0x7f0a011d;

    public static int id_7f0a016c = 0x7f0a016c;

    public static int id_7f0a01ab = 0x7f0a01ab;

    public static int id_7f0a01f2 = 0x7f0a01f2;

    public static int id_7f0a0240 = 0x7f0a0240;

    public static int id_7f0a0285 = 0x7f0a0285;

    public static int id_7f0a02dd = 0x7f0a02dd;

    public static int id_7f0a0348 = 0x7f0a0348;

    public static int id_7f0a03a6 = 0x7f0a03a6;

    public static int id_7f0a03f2 = 0x7f0a03f2;

    public static int id_7f0a0447 = 0x7f0a0447;

    public static int id_7f0a0491 = 0x7f0a0491;

    public static int id_7f0a04db = 0x7f0a04db;

    public static int id_7f0a051a = 0x7f0a051a;

    public static int id_7f0a0571 = 0x7f0a0571;

    public static int id_7f0a05ff = 0x7f0a05ff;

    public static int id_7f0a0650 = 0x7f0a0650;

    public static int id_7f0a06ad = 0x7f0a06ad;

    public static int id_7f0a06f3 = 0x7f0a06f3;

    public static int id_7f0a072b = 0x7f0a072b;

    public static int id_7f0a0769 = 0x7f0a0769;

    public static int id_7f0a07aa = 0x7f0a07aa;

    public static int id_7f0a07f2 = 0x7f0a07f2;

    public static int id_7f0a083e = 0x7f0a083e;

    public static int id_7f0a0893 = 0x7f0a0893;

    public static int id_7f0a08fb = 0x7f0a08fb;

    public static int id_7f0a0938 = 0x7f0a0938;

    public static int id_7f0a0980 = 0x7f0a0980;

    public static int id_7f0a09cc = 0x7f0a09cc;

    public static int id_7f0a0a07 = 0x7f0a0a07;

    public static int id_7f0a0082 = 0x7f0a0082;

    public static int id_7f0a00c1 = 0x7f0a00c1;

    public static int id_7f0a011e = 0x7f0a011e;

    public static int id_7f0a016d = 0x7f0a016d;

    public static int id_7f0a01b4 = 0x7f0a01b4;

    public static int id_7f0a01f3 = 0x7f0a01f3;

    public static int id_7f0a0241 = 0x7f0a0241;

    public static int id_7f0a0286 = 0x7f0a0286;

    public static int id_7f0a02de = 0x7f0a02de;

    public static int id_7f0a0349 = 0x7f0a0349;

    public static int id_7f0a03ac = 0x7f0a03ac;

    public static int id_7f0a03f3 = 0x7f0a03f3;

    public static int id_7f0a0448 = 0x7f0a0448;

    public static int id_7f0a0492 = 0x7f0a0492;

    public static int id_7f0a04dc = 0x7f0a04dc;

    public static int id_7f0a051b = 0x7f0a051b;

    public static int id_7f0a0572 = 0x7f0a0572;

    /**
     * Since the field is public and not final, an assignment such as ResourceIds.id_7f0a0600 = 5
     * from anywhere in the program compiles. It changes the value seen by every later reader in
     * that class loader. Nothing in this class restores the initial value afterwards.
     */
    public static int id_7f0a0600 = 0x7f0a0600;

    public static int id_7f0a0651 = 0x7f0a0651;

    public static int id_7f0a06ae = 0x7f0a06ae;

    public static int id_7f0a06f4 = 0x7f0a06f4;

    public static int id_7f0a072c = 0x7f0a072c;

    public static int id_7f0a076a = 0x7f0a076a;

    public static int id_7f0a07ab = 0x7f0a07ab;

    public static int id_7f0a07f3 = 0x7f0a07f3;

    public static int id_7f0a0842 = 0x7f0a0842;

    public static int id_7f0a0894 = 0x7f0a0894;

    public static int id_7f0a08fc = 0x7f0a08fc;

    public static int id_7f0a0939 = 0x7f0a0939;

    public static int id_7f0a0982 = 0x7f0a0982;

    public static int id_7f0a09cf = 0x7f0a09cf;

    public static int id_7f0a0a08 = 0x7f0a0a08;

    public static int id_7f0a0083 = 0x7f0a0083;

    public static int id_7f0a00c2 = 0x7f0a00c2;

    public static int id_7f0a011f = 0x7f0a011f;

    public static int id_7f0a016e = 0x7f0a016e;

    public static int id_7f0a01b5 = 0x7f0a01b5;

    public static int id_7f0a01f4 = 0x7f0a01f4;

    public static int id_7f0a0243 = 0x7f0a0243;

    public static int id_7f0a0287 = 0x7f0a0287;

    public static int id_7f0a02df = 0x7f0a02df;

    public static int id_7f0a034a = 0x7f0a034a;

    public static int id_7f0a03ad = 0x7f0a03ad;

    public static int id_7f0a03f4 = 0x7f0a03f4;

    public static int id_7f0a044a = 0x7f0a044a;

    public static int id_7f0a0493 = 0x7f0a0493;

    public static int id_7f0a04e0 = 0x7f0a04e0;

    public static int id_7f0a051c = 0x7f0a051c;

    public static int id_7f0a0574 = 0x7f0a0574;

    public static int id_7f0a0601 = 0x7f0a0601;

    public static int id_7f0a0653 = 0x7f0a0653;

    public static int id_7f0a06af = 0x7f0a06af;

    public static int id_7f0a06f6 = 0x7f0a06f6;

    public static int id_7f0a072d = 0x7f0a072d;

    public static int id_7f0a076b = 0x7f0a076b;

    public static int id_7f0a07ac = 0x7f0a07ac;

    public static int id_7f0a07f4 = 0x7f0a07f4;

    public static int id_7f0a0845 = 0x7f0a0845;

    public static int id_7f0a0895 = 0x7f0a0895;

    public static int id_7f0a08fd = 0x7f0a08fd;

    public static int id_7f0a093a = 0x7f0a093a;

    public static int id_7f0a0983 = 0x7f0a0983;

    public static int id_7f0a09d0 = 0x7f0a09d0;

    public static int id_7f0a0a09 = 0x7f0a0a09;

    public static int id_7f0a0084 = 0x7f0a0084;

    public static int id_7f0a00c3 = 0x7f0a00c3;

    public static int id_7f0a0120 = 0x7f0a0120;

    public static int id_7f0a016f = 0x7f0a016f;

    public static int id_7f0a01b6 = 0x7f0a01b6;

    public static int id_7f0a01f5 = 0x7f0a01f5;

    public static int id_7f0a0244 = 0x7f0a0244;

    public static int id_7f0a0289 = 0x7f0a0289;

    public static int id_7f0a02e0 = 0x7f0a02e0;

    public static int id_7f0a034b = 0x7f0a034b;

    public static int id_7f0a03ae = 0x7f0a03ae;

    public static int id_7f0a03f6 = 0x7f0a03f6;

    public static int id_7f0a0453 = 0x7f0a0453;

    public static int id_7f0a0494 = 0x7f0a0494;

    public static int id_7f0a04e2 = 0x7f0a04e2;

    public static int id_7f0a051d = 0x7f0a051d;

    public static int id_7f0a0576 = 0x7f0a0576;

    public static int id_7f0a0602 = 0x7f0a0602;

    public static int id_7f0a0654 = 0x7f0a0654;

    public static int id_7f0a06b0 = 0x7f0a06b0;

    public static int id_7f0a06f7 = 0x7f0a06f7;

    public static int id_7f0a072f = 0x7f0a072f;

    public static int id_7f0a076c = 0x7f0a076c;

    public static int id_7f0a07ad = 0x7f0a07ad;

    public static int id_7f0a07f5 = 0x7f0a07f5;

    public static int id_7f0a0846 = 0x7f0a0846;

    public static int id_7f0a0896 = 0x7f0a0896;

    public static int id_7f0a08fe = 0x7f0a08fe;

    public static int id_7f0a093b = 0x7f0a093b;

    public static int id_7f0a0984 = 0x7f0a0984;

    public static int id_7f0a09d4 = 0x7f0a09d4;

    public static int id_7f0a0a0a = 0x7f0a0a0a;

    public static int id_7f0a0085 = 0x7f0a0085;

    public static int id_7f0a00c4 = 0x7f0a00c4;

    public static int id_7f0a0124 = 0x7f0a0124;

    public static int id_7f0a0170 = 0x7f0a0170;

    public static int id_7f0a01b8 = 0x7f0a01b8;

    public static int id_7f0a01f6 = 0x7f0a01f6;

    public static int id_7f0a0245 = 0x7f0a0245;

    public static int id_7f0a028b = 0x7f0a028b;

    public static int id_7f0a02e1 = 0x7f0a02e1;

    public static int id_7f0a034c = 0x7f0a034c;

    public static int id_7f0a03b0 = 0x7f0a03b0;

    public static int id_7f0a03f8 = 0x7f0a03f8;

    public static int id_7f0a0454 = 0x7f0a0454;

    public static int id_7f0a0495 = 0x7f0a0495;

    public static int id_7f0a04e3 = 0x7f0a04e3;

    public static int id_7f0a051e = 0x7f0a051e;

    public static int id_7f0a0577 = 0x7f0a0577;

    public static int id_7f0a0603 = 0x7f0a0603;

    public static int id_7f0a0655 = 0x7f0a0655;

    public static int id_7f0a06b1 = 0x7f0a06b1;

    public static int id_7f0a06f9 = 0x7f0a06f9;

    public static int id_7f0a0730 = 0x7f0a0730;

    public static int id_7f0a076d = 0x7f0a076d;

    public static int id_7f0a07ae = 0x7f0a07ae;

    public static int id_7f0a07f7 = 0x7f0a07f7;

    public static int id_7f0a0847 = 0x7f0a0847;

    public static int id_7f0a0897 = 0x7f0a0897;

    public static int id_7f0a08ff = 0x7f0a08ff;

    public static int id_7f0a093c = 0x7f0a093c;

    public static int id_7f0a0985 = 0x7f0a0985;

    public static int id_7f0a09d5 = 0x7f0a09d5;

    public static int id_7f0a0a0b = 0x7f0a0a0b;

    public static int id_7f0a0086 = 0x7f0a0086;

    public static int id_7f0a00c5 = 0x7f0a00c5;

    public static int id_7f0a0125 = 0x7f0a0125;

    public static int id_7f0a0171 = 0x7f0a0171;

    public static int id_7f0a01b9 = 0x7f0a01b9;

    public static int id_7f0a01f7 = 0x7f0a01f7;

    public static int id_7f0a0246 = 0x7f0a0246;

    public static int id_7f0a028c = 0x7f0a028c;

    public static int id_7f0a02e2 = 0x7f0a02e2;

    public static int id_7f0a034d = 0x7f0a034d;

    public static int id_7f0a03b1 = 0x7f0a03b1;

    public static int id_7f0a03f9 = 0x7f0a03f9;

    public static int id_7f0a0455 = 0x7f0a0455;

    public static int id_7f0a0496 = 0x7f0a0496;

    public static int id_7f0a04e4 = 0x7f0a04e4;

    public static int id_7f0a051f = 0x7f0a051f;

    public static int id_7f0a0578 = 0x7f0a0578;

    public static int id_7f0a0604 = 0x7f0a0604;

    public static int id_7f0a0656 = 0x7f0a0656;

    public static int id_7f0a06b2 = 0x7f0a06b2;

    public static int id_7f0a06fa = 0x7f0a06fa;

    public static int id_7f0a0731 = 0x7f0a0731;

    public static int id_7f0a076e = 0x7f0a076e;

    public static int id_7f0a07af = 0x7f0a07af;

    public static int id_7f0a07f8 = 0x7f0a07f8;

    public static int id_7f0a0848 = 0x7f0a0848;

    public static int id_7f0a0898 = 0x7f0a0898;

    public static int id_7f0a0900 = 0x7f0a0900;

    public static int id_7f0a093d = 0x7f0a093d;

    public static int id_7f0a0987 = 0x7f0a0987;

    public static int id_7f0a09d6 = 0x7f0a09d6;

    public static int id_7f0a0a0e = 0x7f0a0a0e;

    public static int id_7f0a0087 = 0x7f0a0087;

    public static int id_7f0a00c6 = 0x7f0a00c6;

    public static int id_7f0a0126 = 0x7f0a0126;

    public static int id_7f0a0172 = 0x7f0a0172;

    public static int id_7f0a01ba = 0x7f0a01ba;

    public static int id_7f0a01f8 = 0x7f0a01f8;

    public static int id_7f0a0247 = 0x7f0a0247;

    public static int id_7f0a0292 = 0x7f0a0292;

    public static int id_7f0a02e3 = 0x7f0a02e3;

    public static int id_7f0a034f = 0x7f0a034f;

    public static int id_7f0a03b2 = 0x7f0a03b2;

    public static int id_7f0a03fa = 0x7f0a03fa;

    public static int id_7f0a0456 = 0x7f0a0456;

    public static int id_7f0a0497 = 0x7f0a0497;

    public static int id_7f0a04e5 = 0x7f0a04e5;

    public static int id_7f0a0539 = 0x7f0a0539;

    public static int id_7f0a057b = 0x7f0a057b;

    public static int id_7f0a0605 = 0x7f0a0605;

    public static int id_7f0a0657 = 0x7f0a0657;

    public static int id_7f0a06b3 = 0x7f0a06b3;

    public static int id_7f0a06fb = 0x7f0a06fb;

    public static int id_7f0a0732 = 0x7f0a0732;

    public static int id_7f0a076f = 0x7f0a076f;

    public static int id_7f0a07b0 = 0x7f0a07b0;

    public static int id_7f0a07f9 = 0x7f0a07f9;

    public static int id_7f0a0849 = 0x7f0a0849;

    public static int id_7f0a0899 = 0x7f0a0899;

    public static int id_7f0a0901 = 0x7f0a0901;

    public static int id_7f0a093e = 0x7f0a093e;

    public static int id_7f0a0988 = 0x7f0a0988;

    public static int id_7f0a09d7 = 0x7f0a09d7;

    public static int id_7f0a0a0f = 0x7f0a0a0f;

    public static int id_7f0a0088 = 0x7f0a0088;

    public static int id_7f0a00c7 = 0x7f0a00c7;

    public static int id_7f0a0127 = 0x7f0a0127;

    public static int id_7f0a0173 = 0x7f0a0173;

    public static int id_7f0a01bb = 0x7f0a01bb;

    public static int id_7f0a01f9 = 0x7f0a01f9;

    public static int id_7f0a0248 = 0x7f0a0248;

    public static int id_7f0a0293 = 0x7f0a0293;

    public static int id_7f0a02e4 = 0x7f0a02e4;

    public static int id_7f0a0351 = 0x7f0a0351;

    public static int id_7f0a03b4 = 0x7f0a03b4;

    public static int id_7f0a03fb = 0x7f0a03fb;

    public static int id_7f0a0457 = 0x7f0a0457;

    public static int id_7f0a0498 = 0x7f0a0498;

    public static int id_7f0a04e6 = 0x7f0a04e6;

    public static int id_7f0a053a = 0x7f0a053a;

    public static int id_7f0a057c = 0x7f0a057c;

    public static int id_7f0a0606 = 0x7f0a0606;

    public static int id_7f0a0658 = 0x7f0a0658;

    public static int id_7f0a06be = 0x7f0a06be;

    public static int id_7f0a06fc = 0x7f0a06fc;

    public static int id_7f0a0733 = 0x7f0a0733;

    public static int id_7f0a0770 = 0x7f0a0770;

    public static int id_7f0a07b1 = 0x7f0a07b1;

    public static int id_7f0a07fb = 0x7f0a07fb;

    public static int id_7f0a084a = 0x7f0a084a;

    public static int id_7f0a089a = 0x7f0a089a;

    public static int id_7f0a0902 = 0x7f0a0902;

    public static int id_7f0a093f = 0x7f0a093f;

    public static int id_7f0a098a = 0x7f0a098a;

    public static int id_7f0a09d8 = 0x7f0a09d8;

    public static int id_7f0a0a10 = 0x7f0a0a10;

    public static int id_7f0a0089 = 0x7f0a0089;

    public static int id_7f0a00c8 = 0x7f0a00c8;

    public static int id_7f0a012a = 0x7f0a012a;

    public static int id_7f0a0174 = 0x7f0a0174;

    public static int id_7f0a01bc = 0x7f0a01bc;

    public static int id_7f0a01fa = 0x7f0a01fa;

    public static int id_7f0a0249 = 0x7f0a0249;

    public static int id_7f0a0296 = 0x7f0a0296;

    public static int id_7f0a02e6 = 0x7f0a02e6;

    public static int id_7f0a0352 = 0x7f0a0352;

    public static int id_7f0a03b5 = 0x7f0a03b5;

    public static int id_7f0a03fc = 0x7f0a03fc;

    public static int id_7f0a0458 = 0x7f0a0458;

    public static int id_7f0a0499 = 0x7f0a0499;

    public static int id_7f0a04e7 = 0x7f0a04e7;

    public static int id_7f0a053b = 0x7f0a053b;

    public static int id_7f0a057d = 0x7f0a057d;

    public static int id_7f0a0607 = 0x7f0a0607;

    public static int id_7f0a0659 = 0x7f0a0659;

    public static int id_7f0a06c3 = 0x7f0a06c3;

    public static int id_7f0a06fd = 0x7f0a06fd;

    public static int id_7f0a0734 = 0x7f0a0734;

    public static int id_7f0a0771 = 0x7f0a0771;

    public static int id_7f0a07b2 = 0x7f0a07b2;

    public static int id_7f0a0801 = 0x7f0a0801;

    public static int id_7f0a084b = 0x7f0a084b;

    public static int id_7f0a089d = 0x7f0a089d;

    public static int id_7f0a0903 = 0x7f0a0903;

    public static int id_7f0a0940 = 0x7f0a0940;

    public static int id_7f0a098b = 0x7f0a098b;

    public static int id_7f0a09d9 = 0x7f0a09d9;

    public static int id_7f0a0a11 = 0x7f0a0a11;

    public static int id_7f0a008a = 0x7f0a008a;

    public static int id_7f0a00c9 = 0x7f0a00c9;

    public static int id_7f0a012c = 0x7f0a012c;

    public static int id_7f0a0175 = 0x7f0a0175;

    public static int id_7f0a01bd = 0x7f0a01bd;

    public static int id_7f0a01fb = 0x7f0a01fb;

    public static int id_7f0a024a = 0x7f0a024a;

    public static int id_7f0a0297 = 0x7f0a0297;

    public static int id_7f0a02e7 = 0x7f0a02e7;

    public static int id_7f0a0353 = 0x7f0a0353;

    public static int id_7f0a03b6 = 0x7f0a03b6;

    public static int id_7f0a03fd = 0x7f0a03fd;

    public static int id_7f0a0459 = 0x7f0a0459;

    public static int id_7f0a049a = 0x7f0a049a;

    public static int id_7f0a04e8 = 0x7f0a04e8;

    public static int id_7f0a053d = 0x7f0a053d;

    public static int id_7f0a0583 = 0x7f0a0583;

    public static int id_7f0a0608 = 0x7f0a0608;

    public static int id_7f0a065a = 0x7f0a065a;

    public static int id_7f0a06c4 = 0x7f0a06c4;

    public static int id_7f0a06fe = 0x7f0a06fe;

    public static int id_7f0a0735 = 0x7f0a0735;

    public static int id_7f0a0772 = 0x7f0a0772;

    public static int id_7f0a07b3 = 0x7f0a07b3;

    public static int id_7f0a0802 = 0x7f0a0802;

    public static int id_7f0a084c = 0x7f0a084c;

    public static int id_7f0a08a0 = 0x7f0a08a0;

    public static int id_7f0a0904 = 0x7f0a0904;

    public static int id_7f0a0941 = 0x7f0a0941;

    public static int id_7f0a098c = 0x7f0a098c;

    public static int id_7f0a09da = 0x7f0a09da;

    public static int id_7f0a0a12 = 0x7f0a0a12;

    public static int id_7f0a008b = 0x7f0a008b;

    public static int id_7f0a00ca = 0x7f0a00ca;

    public static int id_7f0a012d = 0x7f0a012d;

    public static int id_7f0a0176 = 0x7f0a0176;

    public static int id_7f0a01be = 0x7f0a01be;

    public static int id_7f0a01fc = 0x7f0a01fc;

    public static int id_7f0a024b = 0x7f0a024b;

    public static int id_7f0a0298 = 0x7f0a0298;

    public static int id_7f0a02e8 = 0x7f0a02e8;

    public static int id_7f0a0354 = 0x7f0a0354;

    public static int id_7f0a03b9 = 0x7f0a03b9;

    public static int id_7f0a0403 = 0x7f0a0403;

    public static int id_7f0a045a = 0x7f0a045a;

    public static int id_7f0a049b = 0x7f0a049b;

    public static int id_7f0a04e9 = 0x7f0a04e9;

    public static int id_7f0a053e = 0x7f0a053e;

    public static int id_7f0a0585 = 0x7f0a0585;

    public static int id_7f0a0609 = 0x7f0a0609;

    public static int id_7f0a065b = 0x7f0a065b;

    public static int id_7f0a06c5 = 0x7f0a06c5;

    public static int id_7f0a06ff = 0x7f0a06ff;

    public static int id_7f0a0736 = 0x7f0a0736;

    public static int id_7f0a0773 = 0x7f0a0773;

    public static int id_7f0a07b4 = 0x7f0a07b4;

    public static int id_7f0a0803 = 0x7f0a0803;

    public static int id_7f0a084d = 0x7f0a084d;

    public static int id_7f0a08a1 = 0x7f0a08a1;

    public static int id_7f0a0905 = 0x7f0a0905;

    public static int id_7f0a0942 = 0x7f0a0942;

    public static int id_7f0a098d = 0x7f0a098d;

    public static int id_7f0a09db = 0x7f0a09db;

    public static int id_7f0a0a13 = 0x7f0a0a13;

    public static int id_7f0a008c = 0x7f0a008c;

    public static int id_7f0a00cb = 0x7f0a00cb;

    public static int id_7f0a012e = 0x7f0a012e;

    public static int id_7f0a0177 = 0x7f0a0177;

    public static int id_7f0a01bf = 0x7f0a01bf;

    public static int id_7f0a01fd = 0x7f0a01fd;

    public static int id_7f0a024c = 0x7f0a024c;

    public static int id_7f0a0299 = 0x7f0a0299;

    public static int id_7f0a02e9 = 0x7f0a02e9;

    public static int id_7f0a0355 = 0x7f0a0355;

    public static int id_7f0a03ba = 0x7f0a03ba;

    public static int id_7f0a0404 = 0x7f0a0404;

    public static int id_7f0a0463 = 0x7f0a0463;

    public static int id_7f0a049c = 0x7f0a049c;

    public static int id_7f0a04ea = 0x7f0a04ea;

    public static int id_7f0a053f = 0x7f0a053f;

    public static int id_7f0a0586 = 0x7f0a0586;

    public static int id_7f0a060b = 0x7f0a060b;

    public static int id_7f0a065c = 0x7f0a065c;

    public static int id_7f0a06c6 = 0x7f0a06c6;

    public static int id_7f0a0700 = 0x7f0a0700;

    public static int id_7f0a0737 = 0x7f0a0737;

    public static int id_7f0a0774 = 0x7f0a0774;

    public static int id_7f0a07b5 = 0x7f0a07b5;

    public static int id_7f0a0804 = 0x7f0a0804;

    public static int id_7f0a084e = 0x7f0a084e;

    public static int id_7f0a08a2 = 0x7f0a08a2;

    public static int id_7f0a0906 = 0x7f0a0906;

    public static int id_7f0a0943 = 0x7f0a0943;

    public static int id_7f0a098e = 0x7f0a098e;

    public static int id_7f0a09dc = 0x7f0a09dc;

    /**
     * This value, 0x7f0a0a15, is followed directly by the declaration of 0x7f0a0020 below.
     * Neighbouring declarations can therefore differ by more than 0x900, so the position of a
     * field says nothing about how close its value is to its neighbours.
     */
    public static int id_7f0a0a15 = 0x7f0a0a15;

    /**
     * The name of each field spells out its own initial value in hex. Anyone changing a literal
     * should change the name to match; otherwise readers searching by value will find the wrong
     * field. No code in this class checks that a name and its value agree.
     */
    public static int id_7f0a0020 = 0x7f0a0020;

    public static int id_7f0a008d = 0x7f0a008d;

    public static int id_7f0a00d0 = 0x7f0a00d0;

    public static int id_7f0a012f = 0x7f0a012f;

    public static int id_7f0a0178 = 0x7f0a0178;

    public static int id_7f0a01c0 = 0x7f0a01c0;

    public static int id_7f0a01fe = 0x7f0a01fe;

    public static int id_7f0a024d = 0x7f0a024d;

    public static int id_7f0a029a = 0x7f0a029a;

    public static int id_7f0a02ea = 0x7f0a02ea;

    public static int id_7f0a0356 = 0x7f0a0356;

    public static int id_7f0a03bb = 0x7f0a03bb;

    public static int id_7f0a0405 = 0x7f0a0405;

    public static int id_7f0a0464 = 0x7f0a0464;

    public static int id_7f0a049d = 0x7f0a049d;

    public static int id_7f0a04eb = 0x7f0a04eb;

    public static int id_7f0a0540 = 0x7f0a0540;

    public static int id_7f0a0587 = 0x7f0a0587;

    public static int id_7f0a060c = 0x7f0a060c;

    public static int id_7f0a065d = 0x7f0a065d;

    public static int id_7f0a06c7 = 0x7f0a06c7;

    public static int id_7f0a0701 = 0x7f0a0701;

    public static int id_7f0a0738 = 0x7f0a0738;

    public static int id_7f0a0775 = 0x7f0a0775;

    public static int id_7f0a07b6 = 0x7f0a07b6;

    public static int id_7f0a0805 = 0x7f0a0805;

    public static int id_7f0a084f = 0x7f0a084f;

    public static int id_7f0a08a3 = 0x7f0a08a3;

    public static int id_7f0a0907 = 0x7f0a0907;

    public static int id_7f0a0944 = 0x7f0a0944;

    public static int id_7f0a0992 = 0x7f0a0992;

    public static int id_7f0a09dd = 0x7f0a09dd;

    public static int id_7f0a0a16 = 0x7f0a0a16;

    public static int id_7f0a0021 = 0x7f0a0021;

    public static int id_7f0a008f = 0x7f0a008f;

    public static int id_7f0a00d1 = 0x7f0a00d1;

    public static int id_7f0a0130 = 0x7f0a0130;

    public static int id_7f0a0179 = 0x7f0a0179;

    public static int id_7f0a01c1 = 0x7f0a01c1;

    public static int id_7f0a01ff = 0x7f0a01ff;

    public static int id_7f0a024e = 0x7f0a024e;

    public static int id_7f0a029b = 0x7f0a029b;

    public static int id_7f0a02eb = 0x7f0a02eb;

    public static int id_7f0a0357 = 0x7f0a0357;

    public static int id_7f0a03bc = 0x7f0a03bc;

    public static int id_7f0a0406 = 0x7f0a0406;

    public static int id_7f0a0465 = 0x7f0a0465;

    public static int id_7f0a049f = 0x7f0a049f;

    public static int id_7f0a04ec = 0x7f0a04ec;

    public static int id_7f0a0541 = 0x7f0a0541;

    public static int id_7f0a0588 = 0x7f0a0588;

    public static int id_7f0a060d = 0x7f0a060d;

    public static int id_7f0a065f = 0x7f0a065f;

    public static int id_7f0a06c8 = 0x7f0a06c8;

    public static int id_7f0a0702 = 0x7f0a0702;

    public static int id_7f0a0739 = 0x7f0a0739;

    public static int id_7f0a0776 = 0x7f0a0776;

    public static int id_7f0a07b7 = 0x7f0a07b7;

    public static int id_7f0a0806 = 0x7f0a0806;

    public static int id_7f0a0850 = 0x7f0a0850;

    public static int id_7f0a08a4 = 0x7f0a08a4;

    public static int id_7f0a0908 = 0x7f0a0908;

    public static int id_7f0a0945 = 0x7f0a0945;

    public static int id_7f0a0996 = 0x7f0a0996;

    public static int id_7f0a09de = 0x7f0a09de;

    public static int id_7f0a0a17 = 0x7f0a0a17;

    public static int id_7f0a0022 = 0x7f0a0022;

    public static int id_7f0a0090 = 0x7f0a0090;

    public static int id_7f0a00dd = 0x7f0a00dd;

    public static int id_7f0a0131 = 0x7f0a0131;

    public static int id_7f0a017a = 0x7f0a017a;

    public static int id_7f0a01c2 = 0x7f0a01c2;

    public static int id_7f0a0200 = 0x7f0a0200;

    public static int id_7f0a024f = 0x7f0a024f;

    public static int id_7f0a029c = 0x7f0a029c;

    public static int id_7f0a02ec = 0x7f0a02ec;

    public static int id_7f0a0358 = 0x7f0a0358;

    public static int id_7f0a03bd = 0x7f0a03bd;

    public static int id_7f0a0407 = 0x7f0a0407;

    public static int id_7f0a0466 = 0x7f0a0466;

    public static int id_7f0a04a3 = 0x7f0a04a3;

    public static int id_7f0a04ed = 0x7f0a04ed;

    public static int id_7f0a0542 = 0x7f0a0542;

    public static int id_7f0a0589 = 0x7f0a0589;

    public static int id_7f0a0615 = 0x7f0a0615;

    public static int id_7f0a0660 = 0x7f0a0660;

    public static int id_7f0a06c9 = 0x7f0a06c9;

    public static int id_7f0a0703 = 0x7f0a0703;

    public static int id_7f0a073a = 0x7f0a073a;

    public static int id_7f0a0777 = 0x7f0a0777;

    public static int id_7f0a07b8 = 0x7f0a07b8;

    public static int id_7f0a0808 = 0x7f0a0808;

    public static int id_7f0a0851 = 0x7f0a0851;

    public static int id_7f0a08a5 = 0x7f0a08a5;

    public static int id_7f0a0909 = 0x7f0a0909;

    public static int id_7f0a0946 = 0x7f0a0946;

    public static int id_7f0a0997 = 0x7f0a0997;

    public static int id_7f0a09e0 = 0x7f0a09e0;

    public static int id_7f0a0a19 = 0x7f0a0a19;

    public static int id_7f0a0024 = 0x7f0a0024;

    public static int id_7f0a0092 = 0x7f0a0092;

    public static int id_7f0a00de = 0x7f0a00de;

    public static int id_7f0a0132 = 0x7f0a0132;

    public static int id_7f0a017d = 0x7f0a017d;

    public static int id_7f0a01c3 = 0x7f0a01c3;

    public static int id_7f0a0201 = 0x7f0a0201;

    public static int id_7f0a0250 = 0x7f0a0250;

    public static int id_7f0a029d = 0x7f0a029d;

    public static int id_7f0a02ed = 0x7f0a02ed;

    public static int id_7f0a0359 = 0x7f0a0359;

    public static int id_7f0a03be = 0x7f0a03be;

    public static int id_7f0a0408 = 0x7f0a0408;

    public static int id_7f0a0467 = 0x7f0a0467;

    public static int id_7f0a04a4 = 0x7f0a04a4;

    public static int id_7f0a04ee = 0x7f0a04ee;

    public static int id_7f0a0543 = 0x7f0a0543;

    public static int id_7f0a058a = 0x7f0a058a;

    public static int id_7f0a061a = 0x7f0a061a;

    public static int id_7f0a0661 = 0x7f0a0661;

    public static int id_7f0a06cb = 0x7f0a06cb;

    public static int id_7f0a0704 = 0x7f0a0704;

    public static int id_7f0a073b = 0x7f0a073b;

    public static int id_7f0a0778 = 0x7f0a0778;

    public static int id_7f0a07b9 = 0x7f0a07b9;

    public static int id_7f0a0852 = 0x7f0a0852;

    public static int id_7f0a08a6 = 0x7f0a08a6;

    public static int id_7f0a090a = 0x7f0a090a;

    public static int id_7f0a094e = 0x7f0a094e;

    public static int id_7f0a0999 = 0x7f0a0999;

    public static int id_7f0a09e1 = 0x7f0a09e1;

    public static int id_7f0a0a1b = 0x7f0a0a1b;

    public static int id_7f0a0046 = 0x7f0a0046;

    public static int id_7f0a0093 = 0x7f0a0093;

    public static int id_7f0a00df = 0x7f0a00df;

    public static int id_7f0a0133 = 0x7f0a0133;

    public static int id_7f0a017f = 0x7f0a017f;

    public static int id_7f0a01c6 = 0x7f0a01c6;

    public static int id_7f0a0204 = 0x7f0a0204;

    public static int id_7f0a0254 = 0x7f0a0254;

    public static int id_7f0a029e = 0x7f0a029e;

    public static int id_7f0a02ee = 0x7f0a02ee;

    public static int id_7f0a035a = 0x7f0a035a;

    public static int id_7f0a03bf = 0x7f0a03bf;

    public static int id_7f0a0409 = 0x7f0a0409;

    public static int id_7f0a0468 = 0x7f0a0468;

    public static int id_7f0a04a5 = 0x7f0a04a5;

    public static int id_7f0a04ef = 0x7f0a04ef;

    public static int id_7f0a0544 = 0x7f0a0544;

    public static int id_7f0a058b = 0x7f0a058b;

    public static int id_7f0a061b = 0x7f0a061b;

    public static int id_7f0a0666 = 0x7f0a0666;

    public static int id_7f0a06cc = 0x7f0a06cc;

    public static int id_7f0a0705 = 0x7f0a0705;

    public static int id_7f0a073c = 0x7f0a073c;

    public static int id_7f0a0779 = 0x7f0a0779;

    public static int id_7f0a07ba = 0x7f0a07ba;

    public static int id_7f0a0809 = 0x7f0a0809;

    public static int id_7f0a0853 = 0x7f0a0853;

    public static int id_7f0a08a8 = 0x7f0a08a8;

    public static int id_7f0a090b = 0x7f0a090b;

    public static int id_7f0a0950 = 0x7f0a0950;

    public static int id_7f0a099a = 0x7f0a099a;

    public static int id_7f0a09e2 = 0x7f0a09e2;

    public static int id_7f0a0a1f = 0x7f0a0a1f;

    public static int id_7f0a0047 = 0x7f0a0047;

    /**
     * Because the class is abstract, new ResourceIds() does not compile. A subclass could still be
     * declared, and it would inherit these static fields. Code can then reach the same storage
     * through the subclass name as well, so an assignment made through either name is seen through
     * both.
     */
    public static int id_7f0a0094 = 0x7f0a0094;

    public static int id_7f0a00e0 = 0x7f0a00e0;

    public static int id_7f0a0135 = 0x7f0a0135;

    public static int id_7f0a0180 = 0x7f0a0180;

    public static int id_7f0a01c7 = 0x7f0a01c7;

    public static int id_7f0a0207 = 0x7f0a0207;

    public static int id_7f0a0257 = 0x7f0a0257;

    public static int id_7f0a02a0 = 0x7f0a02a0;

    public static int id_7f0a02ef = 0x7f0a02ef;

    public static int id_7f0a035b = 0x7f0a035b;

    public static int id_7f0a03c0 = 0x7f0a03c0;

    public static int id_7f0a0410 = 0x7f0a0410;

    public static int id_7f0a0469 = 0x7f0a0469;

    public static int id_7f0a04a6 = 0x7f0a04a6;

    public static int id_7f0a04f0 = 0x7f0a04f0;

    public static int id_7f0a0545 = 0x7f0a0545;

    public static int id_7f0a058d = 0x7f0a058d;

    public static int id_7f0a061c = 0x7f0a061c;

    public static int id_7f0a0667 = 0x7f0a0667;

    public static int id_7f0a06cd = 0x7f0a06cd;

    public static int id_7f0a0706 = 0x7f0a0706;

    public static int id_7f0a073d = 0x7f0a073d;

    public static int id_7f0a077a = 0x7f0a077a;

    public static int id_7f0a07bb = 0x7f0a07bb;

    public static int id_7f0a080a = 0x7f0a080a;

    public static int id_7f0a0858 = 0x7f0a0858;

    public static int id_7f0a08a9 = 0x7f0a08a9;

    public static int id_7f0a090c = 0x7f0a090c;

    public static int id_7f0a0951 = 0x7f0a0951;

    public static int id_7f0a099c = 0x7f0a099c;

    public static int id_7f0a09e3 = 0x7f0a09e3;

    public static int id_7f0a0a21 = 0x7f0a0a21;

    public static int id_7f0a0048 = 0x7f0a0048;

    public static int id_7f0a0097 = 0x7f0a0097;

    public static int id_7f0a00e1 = 0x7f0a00e1;

    public static int id_7f0a0138 = 0x7f0a0138;

    public static int id_7f0a0181 = 0x7f0a0181;

    public static int id_7f0a01c8 = 0x7f0a01c8;

    public static int id_7f0a0208 = 0x7f0a0208;

    public static int id_7f0a0258 = 0x7f0a0258;

    public static int id_7f0a02a1 = 0x7f0a02a1;

    public static int id_7f0a02f0 = 0x7f0a02f0;

    public static int id_7f0a035c = 0x7f0a035c;

    public static int id_7f0a03c1 = 0x7f0a03c1;

    public static int id_7f0a0411 = 0x7f0a0411;

    public static int id_7f0a046a = 0x7f0a046a;

    public static int id_7f0a04a7 = 0x7f0a04a7;

    public static int id_7f0a04f1 = 0x7f0a04f1;

    public static int id_7f0a0546 = 0x7f0a0546;

    public static int id_7f0a058e = 0x7f0a058e;

    public static int id_7f0a061d = 0x7f0a061d;

    public static int id_7f0a0676 = 0x7f0a0676;

    public static int id_7f0a06ce = 0x7f0a06ce;

    public static int id_7f0a0707 = 0x7f0a0707;

    public static int id_7f0a073e = 0x7f0a073e;

    public static int id_7f0a077b = 0x7f0a077b;

    public static int id_7f0a07bc = 0x7f0a07bc;

    public static int id_7f0a080c = 0x7f0a080c;

    public static int id_7f0a0859 = 0x7f0a0859;

    public static int id_7f0a08aa = 0x7f0a08aa;

    public static int id_7f0a090d = 0x7f0a090d;

    public static int id_7f0a0953 = 0x7f0a0953;

    public static int id_7f0a099d = 0x7f0a099d;

    public static int id_7f0a09e4 = 0x7f0a09e4;

    public static int id_7f0a0a22 = 0x7f0a0a22;

    public static int id_7f0a0049 = 0x7f0a0049;

    public static int id_7f0a0098 = 0x7f0a0098;

    public static int id_7f0a00e2 = 0x7f0a00e2;

    public static int id_7f0a013b = 0x7f0a013b;

    public static int id_7f0a0182 = 0x7f0a0182;

    public static int id_7f0a01c9 = 0x7f0a01c9;

    public static int id_7f0a0209 = 0x7f0a0209;

    public static int id_7f0a0259 = 0x7f0a0259;

    public static int id_7f0a02a2 = 0x7f0a02a2;

    public static int id_7f0a02f1 = 0x7f0a02f1;

    public static int id_7f0a035d = 0x7f0a035d;

    public static int id_7f0a03c2 = 0x7f0a03c2;

    public static int id_7f0a0412 = 0x7f0a0412;

    public static int id_7f0a046b = 0x7f0a046b;

    public static int id_7f0a04a8 = 0x7f0a04a8;

    public static int id_7f0a04f2 = 0x7f0a04f2;

    public static int id_7f0a0547 = 0x7f0a0547;

    public static int id_7f0a058f = 0x7f0a058f;

    public static int id_7f0a061e = 0x7f0a061e;

    public static int id_7f0a0677 = 0x7f0a0677;

    public static int id_7f0a06d2 = 0x7f0a06d2;

    public static int id_7f0a0708 = 0x7f0a0708;

    public static int id_7f0a073f = 0x7f0a073f;

    public static int id_7f0a077c = 0x7f0a077c;

    public static int id_7f0a07bd = 0x7f0a07bd;

    public static int id_7f0a080d = 0x7f0a080d;

    public static int id_7f0a085a = 0x7f0a085a;

    public static int id_7f0a08ab = 0x7f0a08ab;

    public static int id_7f0a090f = 0x7f0a090f;

    public static int id_7f0a0954 = 0x7f0a0954;

    public static int id_7f0a099e = 0x7f0a099e;

    public static int id_7f0a09e5 = 0x7f0a09e5;

    public static int id_7f0a0a23 = 0x7f0a0a23;

    public static int id_7f0a004a = 0x7f0a004a;

    public static int id_7f0a0099 = 0x7f0a0099;

    public static int id_7f0a00e4 = 0x7f0a00e4;

    public static int id_7f0a013c = 0x7f0a013c;

    public static int id_7f0a0185 = 0x7f0a0185;

    public static int id_7f0a01ca = 0x7f0a01ca;

    public static int id_7f0a020a = 0x7f0a020a;

    public static int id_7f0a025a = 0x7f0a025a;

    public static int id_7f0a02a3 = 0x7f0a02a3;

    public static int id_7f0a02f2 = 0x7f0a02f2;

    public static int id_7f0a035e = 0x7f0a035e;

    public static int id_7f0a03c3 = 0x7f0a03c3;

    public static int id_7f0a0417 = 0x7f0a0417;

    public static int id_7f0a046c = 0x7f0a046c;

    public static int id_7f0a04a9 = 0x7f0a04a9;

    public static int id_7f0a04f3 = 0x7f0a04f3;

    public static int id_7f0a0590 = 0x7f0a0590;

    public static int id_7f0a061f = 0x7f0a061f;

    public static int id_7f0a0679 = 0x7f0a0679;

    public static int id_7f0a06d3 = 0x7f0a06d3;

    public static int id_7f0a0709 = 0x7f0a0709;

    public static int id_7f0a0740 = 0x7f0a0740;

    public static int id_7f0a077d = 0x7f0a077d;

    public static int id_7f0a07be = 0x7f0a07be;

    public static int id_7f0a080e = 0x7f0a080e;

    public static int id_7f0a085c = 0x7f0a085c;

    public static int id_7f0a08ac = 0x7f0a08ac;

    public static int id_7f0a0910 = 0x7f0a0910;

    public static int id_7f0a0955 = 0x7f0a0955;

    public static int id_7f0a09e6 = 0x7f0a09e6;

    public static int id_7f0a0a24 = 0x7f0a0a24;

    public static int id_7f0a004b = 0x7f0a004b;

    public static int id_7f0a009a = 0x7f0a009a;

    public static int id_7f0a00e5 = 0x7f0a00e5;

    public static int id_7f0a013d = 0x7f0a013d;

    public static int id_7f0a0186 = 0x7f0a0186;

    public static int id_7f0a01cb = 0x7f0a01cb;

    public static int id_7f0a020b = 0x7f0a020b;

    public static int id_7f0a025b = 0x7f0a025b;

    public static int id_7f0a02a4 = 0x7f0a02a4;

    public static int id_7f0a02f3 = 0x7f0a02f3;

    public static int id_7f0a035f = 0x7f0a035f;

    public static int id_7f0a03c4 = 0x7f0a03c4;

    public static int id_7f0a041d = 0x7f0a041d;

    public static int id_7f0a046d = 0x7f0a046d;

    public static int id_7f0a04aa = 0x7f0a04aa;

    public static int id_7f0a04f4 = 0x7f0a04f4;

    public static int id_7f0a0548 = 0x7f0a0548;

    public static int id_7f0a0591 = 0x7f0a0591;

    public static int id_7f0a0620 = 0x7f0a0620;

    public static int id_7f0a067a = 0x7f0a067a;

    public static int id_7f0a06d4 = 0x7f0a06d4;

    public static int id_7f0a070a = 0x7f0a070a;

    public static int id_7f0a0741 = 0x7f0a0741;

    public static int id_7f0a077e = 0x7f0a077e;

    public static int id_7f0a07bf = 0x7f0a07bf;

    public static int id_7f0a080f = 0x7f0a080f;

    public static int id_7f0a085d = 0x7f0a085d;

    public static int id_7f0a08ad = 0x7f0a08ad;

    public static int id_7f0a0911 = 0x7f0a0911;

    public static int id_7f0a0956 = 0x7f0a0956;

    public static int id_7f0a099f = 0x7f0a099f;

    public static int id_7f0a09e7 = 0x7f0a09e7;

    public static int id_7f0a0a29 = 0x7f0a0a29;

    public static int id_7f0a004c = 0x7f0a004c;

    public static int id_7f0a009b = 0x7f0a009b;

    public static int id_7f0a00e6 = 0x7f0a00e6;

    public static int id_7f0a013e = 0x7f0a013e;

    public static int id_7f0a0187 = 0x7f0a0187;

    public static int id_7f0a01cc = 0x7f0a01cc;

    public static int id_7f0a020c = 0x7f0a020c;

    public static int id_7f0a025c = 0x7f0a025c;

    public static int id_7f0a02a5 = 0x7f0a02a5;

    public static int id_7f0a02f4 = 0x7f0a02f4;

    public static int id_7f0a0362 = 0x7f0a0362;

    public static int id_7f0a03c5 = 0x7f0a03c5;

    public static int id_7f0a0421 = 0x7f0a0421;

    public static int id_7f0a046e = 0x7f0a046e;

    public static int id_7f0a04ab = 0x7f0a04ab;

    public static int id_7f0a04f5 = 0x7f0a04f5;

    public static int id_7f0a0549 = 0x7f0a0549;

    public static int id_7f0a0592 = 0x7f0a0592;

    public static int id_7f0a0621 = 0x7f0a0621;

    public static int id_7f0a0680 = 0x7f0a0680;

    public static int id_7f0a06d5 = 0x7f0a06d5;

    public static int id_7f0a070b = 0x7f0a070b;

    public static int id_7f0a0742 = 0x7f0a0742;

    public static int id_7f0a077f = 0x7f0a077f;

    public static int id_7f0a07c0 = 0x7f0a07c0;

    public static int id_7f0a0810 = 0x7f0a0810;

    public static int id_7f0a085f = 0x7f0a085f;

    public static int id_7f0a08ae = 0x7f0a08ae;

    public static int id_7f0a0912 = 0x7f0a0912;

    public static int id_7f0a0957 = 0x7f0a0957;

    public static int id_7f0a09a0 = 0x7f0a09a0;

    public static int id_7f0a09e8 = 0x7f0a09e8;

    public static int id_7f0a0a2a = 0x7f0a0a2a;

    public static int id_7f0a004d = 0x7f0a004d;

    public static int id_7f0a009c = 0x7f0a009c;

    public static int id_7f0a00e7 = 0x7f0a00e7;

    public static int id_7f0a013f = 0x7f0a013f;

    public static int id_7f0a0188 = 0x7f0a0188;

    public static int id_7f0a01cd = 0x7f0a01cd;

    public static int id_7f0a020d = 0x7f0a020d;

    public static int id_7f0a025d = 0x7f0a025d;

    public static int id_7f0a02a6 = 0x7f0a02a6;

    public static int id_7f0a02f5 = 0x7f0a02f5;

    public static int id_7f0a0367 = 0x7f0a0367;

    public static int id_7f0a03c8 = 0x7f0a03c8;

    public static int id_7f0a0422 = 0x7f0a0422;

    public static int id_7f0a046f = 0x7f0a046f;

    public static int id_7f0a04ad = 0x7f0a04ad;

    public static int id_7f0a04f6 = 0x7f0a04f6;

    public static int id_7f0a054a = 0x7f0a054a;

    public static int id_7f0a0593 = 0x7f0a0593;

    public static int id_7f0a0622 = 0x7f0a0622;

    public static int id_7f0a0681 = 0x7f0a0681;

    public static int id_7f0a06d6 = 0x7f0a06d6;

    public static int id_7f0a070c = 0x7f0a070c;

    public static int id_7f0a0743 = 0x7f0a0743;

    public static int id_7f0a0780 = 0x7f0a0780;

    public static int id_7f0a07c1 = 0x7f0a07c1;

    public static int id_7f0a0811 = 0x7f0a0811;

    public static int id_7f0a0861 = 0x7f0a0861;

    public static int id_7f0a08af = 0x7f0a08af;

    public static int id_7f0a0913 = 0x7f0a0913;

    public static int id_7f0a0958 = 0x7f0a0958;

    public static int id_7f0a09a4 = 0x7f0a09a4;

    public static int id_7f0a09e9 = 0x7f0a09e9;

    public static int id_7f0a0a2b = 0x7f0a0a2b;

    public static int id_7f0a004e = 0x7f0a004e;

    public static int id_7f0a009d = 0x7f0a009d;

    public static int id_7f0a00e8 = 0x7f0a00e8;

    public static int id_7f0a0140 = 0x7f0a0140;

    public static int id_7f0a0189 = 0x7f0a0189;

    public static int id_7f0a01ce = 0x7f0a01ce;

    public static int id_7f0a020e = 0x7f0a020e;

    public static int id_7f0a025e = 0x7f0a025e;

    public static int id_7f0a02a7 = 0x7f0a02a7;

    public static int id_7f0a02f6 = 0x7f0a02f6;

    public static int id_7f0a0368 = 0x7f0a0368;

    public static int id_7f0a03c9 = 0x7f0a03c9;

    public static int id_7f0a0424 = 0x7f0a0424;

    public static int id_7f0a0470 = 0x7f0a0470;

    public static int id_7f0a04ae = 0x7f0a04ae;

    public static int id_7f0a04f7 = 0x7f0a04f7;

    public static int id_7f0a054b = 0x7f0a054b;

    public static int id_7f0a0594 = 0x7f0a0594;

    public static int id_7f0a0623 = 0x7f0a0623;

    public static int id_7f0a0682 = 0x7f0a0682;

    public static int id_7f0a06d7 = 0x7f0a06d7;

    public static int id_7f0a070d = 0x7f0a070d;

    /**
     * Like every other field here, this one is initialized directly from a hex literal.
     * Initializing it therefore cannot throw, and it has no dependency on any other field or class
     * being initialized first.
     */
    public static int id_7f0a0744 = 0x7f0a0744;

    public static int id_7f0a0781 = 0x7f0a0781;

    public static int id_7f0a07c2 = 0x7f0a07c2;

    public static int id_7f0a0813 = 0x7f0a0813;

    public static int id_7f0a0862 = 0x7f0a0862;

    public static int id_7f0a08b0 = 0x7f0a08b0;

    public static int id_7f0a0914 = 0x7f0a0914;

    public static int id_7f0a0959 = 0x7f0a0959;

    public static int id_7f0a09ac = 0x7f0a09ac;

    public static int id_7f0a09ea = 0x7f0a09ea;

    public static int id_7f0a0a2f = 0x7f0a0a2f;

    public static int id_7f0a004f = 0x7f0a004f;

    public static int id_7f0a009e = 0x7f0a009e;

    public static int id_7f0a00e9 = 0x7f0a00e9;

    public static int id_7f0a0141 = 0x7f0a0141;

    public static int id_7f0a018a = 0x7f0a018a;

    public static int id_7f0a01cf = 0x7f0a01cf;

    public static int id_7f0a020f = 0x7f0a020f;

    public static int id_7f0a025f = 0x7f0a025f;

    public static int id_7f0a02a8 = 0x7f0a02a8;

    public static int id_7f0a02f7 = 0x7f0a02f7;

    public static int id_7f0a0369 = 0x7f0a0369;

    public static int id_7f0a03ca = 0x7f0a03ca;

    public static int id_7f0a0425 = 0x7f0a0425;

    public static int id_7f0a0471 = 0x7f0a0471;

    public static int id_7f0a04b2 = 0x7f0a04b2;

    public static int id_7f0a04f8 = 0x7f0a04f8;

    public static int id_7f0a054e = 0x7f0a054e;

    public static int id_7f0a0595 = 0x7f0a0595;

    public static int id_7f0a0624 = 0x7f0a0624;

    public static int id_7f0a0683 = 0x7f0a0683;

    public static int id_7f0a06d8 = 0x7f0a06d8;

    public static int id_7f0a070e = 0x7f0a070e;

    public static int id_7f0a0745 = 0x7f0a0745;

    public static int id_7f0a0784 = 0x7f0a0784;

    public static int id_7f0a07c3 = 0x7f0a07c3;

    public static int id_7f0a0814 = 0x7f0a0814;

    public static int id_7f0a0863 = 0x7f0a0863;

    public static int id_7f0a08b1 = 0x7f0a08b1;

    public static int id_7f0a0916 = 0x7f0a0916;

    public static int id_7f0a095a = 0x7f0a095a;

    public static int id_7f0a09ad = 0x7f0a09ad;

    public static int id_7f0a09eb = 0x7f0a09eb;

    public static int id_7f0a0050 = 0x7f0a0050;

    public static int id_7f0a00a0 = 0x7f0a00a0;

    public static int id_7f0a00eb = 0x7f0a00eb;

    public static int id_7f0a0145 = 0x7f0a0145;

    public static int id_7f0a018b = 0x7f0a018b;

    public static int id_7f0a01d0 = 0x7f0a01d0;

    public static int id_7f0a0210 = 0x7f0a0210;

    public static int id_7f0a0262 = 0x7f0a0262;

    public static int id_7f0a02a9 = 0x7f0a02a9;

    public static int id_7f0a02f8 = 0x7f0a02f8;

    public static int id_7f0a036a = 0x7f0a036a;

    public static int id_7f0a03cb = 0x7f0a03cb;

    public static int id_7f0a0426 = 0x7f0a0426;

    public static int id_7f0a0472 = 0x7f0a0472;

    public static int id_7f0a04b3 = 0x7f0a04b3;

    public static int id_7f0a04f9 = 0x7f0a04f9;

    public static int id_7f0a054f = 0x7f0a054f;

    public static int id_7f0a0596 = 0x7f0a0596;

    public static int id_7f0a0625 = 0x7f0a0625;

    public static int id_7f0a0684 = 0x7f0a0684;

    public static int id_7f0a06d9 = 0x7f0a06d9;

    public static int id_7f0a070f = 0x7f0a070f;

    public static int id_7f0a0746 = 0x7f0a0746;

    public static int id_7f0a0785 = 0x7f0a0785;

    public static int id_7f0a07c4 = 0x7f0a07c4;

    public static int id_7f0a0815 = 0x7f0a0815;

    public static int id_7f0a0865 = 0x7f0a0865;

    public static int id_7f0a08b2 = 0x7f0a08b2;

    public static int id_7f0a0917 = 0x7f0a0917;

    public static int id_7f0a095b = 0x7f0a095b;

    public static int id_7f0a09ae = 0x7f0a09ae;

    public static int id_7f0a09ec = 0x7f0a09ec;

    public static int id_7f0a0051 = 0x7f0a0051;

    public static int id_7f0a00a1 = 0x7f0a00a1;

    public static int id_7f0a00ec = 0x7f0a00ec;

    public static int id_7f0a0146 = 0x7f0a0146;

    public static int id_7f0a018c = 0x7f0a018c;

    public static int id_7f0a01d1 = 0x7f0a01d1;

    public static int id_7f0a0214 = 0x7f0a0214;

    public static int id_7f0a0263 = 0x7f0a0263;

    public static int id_7f0a02aa = 0x7f0a02aa;

    public static int id_7f0a02f9 = 0x7f0a02f9;

    public static int id_7f0a036b = 0x7f0a036b;

    public static int id_7f0a03cc = 0x7f0a03cc;

    public static int id_7f0a0427 = 0x7f0a0427;

    public static int id_7f0a0473 = 0x7f0a0473;

    public static int id_7f0a04b4 = 0x7f0a04b4;

    public static int id_7f0a04fa = 0x7f0a04fa;

    public static int id_7f0a0550 = 0x7f0a0550;

    public static int id_7f0a0597 = 0x7f0a0597;

    public static int id_7f0a0628 = 0x7f0a0628;

    public static int id_7f0a0686 = 0x7f0a0686;

    public static int id_7f0a06da = 0x7f0a06da;

    public static int id_7f0a0710 = 0x7f0a0710;

    public static int id_7f0a0747 = 0x7f0a0747;

    public static int id_7f0a0786 = 0x7f0a0786;

    public static int id_7f0a07c5 = 0x7f0a07c5;

    public static int id_7f0a0816 = 0x7f0a0816;

    public static int id_7f0a0868 = 0x7f0a0868;

    public static int id_7f0a08b4 = 0x7f0a08b4;

    public static int id_7f0a0919 = 0x7f0a0919;

    public static int id_7f0a095c = 0x7f0a095c;

    public static int id_7f0a09af = 0x7f0a09af;

    public static int id_7f0a09ed = 0x7f0a09ed;

    public static int id_7f0a0052 = 0x7f0a0052;

    public static int id_7f0a00a2 = 0x7f0a00a2;

    public static int id_7f0a00ef = 0x7f0a00ef;

    public static int id_7f0a0147 = 0x7f0a0147;

    public static int id_7f0a018d = 0x7f0a018d;

    public static int id_7f0a01d2 = 0x7f0a01d2;

    public static int id_7f0a0215 = 0x7f0a0215;

    public static int id_7f0a0264 = 0x7f0a0264;

    public static int id_7f0a02b4 = 0x7f0a02b4;

    public static int id_7f0a02fa = 0x7f0a02fa;

    public static int id_7f0a0375 = 0x7f0a0375;

    public static int id_7f0a03cd = 0x7f0a03cd;

    public static int id_7f0a0428 = 0x7f0a0428;

    public static int id_7f0a0474 = 0x7f0a0474;

    public static int id_7f0a04b8 = 0x7f0a04b8;

    public static int id_7f0a04fb = 0x7f0a04fb;

    public static int id_7f0a0551 = 0x7f0a0551;

    public static int id_7f0a0598 = 0x7f0a0598;

    public static int id_7f0a0629 = 0x7f0a0629;

    public static int id_7f0a0687 = 0x7f0a0687;

    public static int id_7f0a06db = 0x7f0a06db;

    public static int id_7f0a0711 = 0x7f0a0711;

    public static int id_7f0a0748 = 0x7f0a0748;

    public static int id_7f0a0787 = 0x7f0a0787;

    public static int id_7f0a07c6 = 0x7f0a07c6;

    public static int id_7f0a0817 = 0x7f0a0817;

    public static int id_7f0a0869 = 0x7f0a0869;

    public static int id_7f0a08b5 = 0x7f0a08b5;

    public static int id_7f0a091a = 0x7f0a091a;

    public static int id_7f0a095d = 0x7f0a095d;

    public static int id_7f0a09b0 = 0x7f0a09b0;

    public static int id_7f0a09ee = 0x7f0a09ee;

    public static int id_7f0a0053 = 0x7f0a0053;

    public static int id_7f0a00a3 = 0x7f0a00a3;

    public static int id_7f0a00f0 = 0x7f0a00f0;

    public static int id_7f0a014a = 0x7f0a014a;

    public static int id_7f0a018e = 0x7f0a018e;

    public static int id_7f0a01d3 = 0x7f0a01d3;

    public static int id_7f0a0218 = 0x7f0a0218;

    public static int id_7f0a0265 = 0x7f0a0265;

    public static int id_7f0a02bd = 0x7f0a02bd;

    public static int id_7f0a02fc = 0x7f0a02fc;

    public static int id_7f0a0377 = 0x7f0a0377;

    public static int id_7f0a03d0 = 0x7f0a03d0;

    public static int id_7f0a042c = 0x7f0a042c;

    public static int id_7f0a0475 = 0x7f0a0475;

    public static int id_7f0a04b9 = 0x7f0a04b9;

    public static int id_7f0a04fd = 0x7f0a04fd;

    public static int id_7f0a0552 = 0x7f0a0552;

    public static int id_7f0a0599 = 0x7f0a0599;

    public static int id_7f0a062a = 0x7f0a062a;

    public static int id_7f0a0688 = 0x7f0a0688;

    public static int id_7f0a06dc = 0x7f0a06dc;

    public static int id_7f0a0712 = 0x7f0a0712;

    public static int id_7f0a0749 = 0x7f0a0749;

    public static int id_7f0a0789 = 0x7f0a0789;

    public static int id_7f0a07c9 = 0x7f0a07c9;

    public static int id_7f0a0818 = 0x7f0a0818;

    public static int id_7f0a086a = 0x7f0a086a;

    public static int id_7f0a08b6 = 0x7f0a08b6;

    public static int id_7f0a091b = 0x7f0a091b;

    public static int id_7f0a095f = 0x7f0a095f;

    public static int id_7f0a09b1 = 0x7f0a09b1;

    public static int id_7f0a09ef = 0x7f0a09ef;

    public static int id_7f0a0054 = 0x7f0a0054;

    public static int id_7f0a00a4 = 0x7f0a00a4;

    public static int id_7f0a00f1 = 0x7f0a00f1;

    public static int id_7f0a014f = 0x7f0a014f;

    public static int id_7f0a018f = 0x7f0a018f;

    public static int id_7f0a01d4 = 0x7f0a01d4;

    public static int id_7f0a0219 = 0x7f0a0219;

    public static int id_7f0a0266 = 0x7f0a0266;

    public static int id_7f0a02be = 0x7f0a02be;

    public static int id_7f0a02fd = 0x7f0a02fd;

    public static int id_7f0a0379 = 0x7f0a0379;

    public static int id_7f0a03d1 = 0x7f0a03d1;

    public static int id_7f0a042d = 0x7f0a042d;

    public static int id_7f0a0476 = 0x7f0a0476;

    public static int id_7f0a04ba = 0x7f0a04ba;

    public static int id_7f0a04fe = 0x7f0a04fe;

    public static int id_7f0a0553 = 0x7f0a0553;

    public static int id_7f0a059a = 0x7f0a059a;

    public static int id_7f0a062e = 0x7f0a062e;

    public static int id_7f0a0689 = 0x7f0a0689;

    public static int id_7f0a06dd = 0x7f0a06dd;

    public static int id_7f0a0713 = 0x7f0a0713;

    public static int id_7f0a074f = 0x7f0a074f;

    public static int id_7f0a078a = 0x7f0a078a;

    public static int id_7f0a07ca = 0x7f0a07ca;

    public static int id_7f0a0819 = 0x7f0a0819;

    public static int id_7f0a086b = 0x7f0a086b;

    public static int id_7f0a08b7 = 0x7f0a08b7;

    public static int id_7f0a091c = 0x7f0a091c;

    public static int id_7f0a0962 = 0x7f0a0962;

    public static int id_7f0a09b2 = 0x7f0a09b2;

    public static int id_7f0a09f0 = 0x7f0a09f0;

    public static int id_7f0a0055 = 0x7f0a0055;

    public static int id_7f0a00a5 = 0x7f0a00a5;

    public static int id_7f0a00f3 = 0x7f0a00f3;

    public static int id_7f0a0150 = 0x7f0a0150;

    public static int id_7f0a0190 = 0x7f0a0190;

    public static int id_7f0a01d5 = 0x7f0a01d5;

    public static int id_7f0a021c = 0x7f0a021c;

    public static int id_7f0a0267 = 0x7f0a0267;

    public static int id_7f0a02bf = 0x7f0a02bf;

    public static int id_7f0a02fe = 0x7f0a02fe;

    public static int id_7f0a037b = 0x7f0a037b;

    public static int id_7f0a03d2 = 0x7f0a03d2;

    public static int id_7f0a042e = 0x7f0a042e;

    public static int id_7f0a0477 = 0x7f0a0477;

    public static int id_7f0a04bb = 0x7f0a04bb;

    public static int id_7f0a04ff = 0x7f0a04ff;

    public static int id_7f0a0554 = 0x7f0a0554;

    public static int id_7f0a059b = 0x7f0a059b;

    public static int id_7f0a062f = 0x7f0a062f;

    public static int id_7f0a068b = 0x7f0a068b;

    public static int id_7f0a06de = 0x7f0a06de;

    public static int id_7f0a0714 = 0x7f0a0714;

    public static int id_7f0a0750 = 0x7f0a0750;

    public static int id_7f0a078e = 0x7f0a078e;

    public static int id_7f0a07cb = 0x7f0a07cb;

    public static int id_7f0a081a = 0x7f0a081a;

    public static int id_7f0a086e = 0x7f0a086e;

    public static int id_7f0a08b8 = 0x7f0a08b8;

    public static int id_7f0a091e = 0x7f0a091e;

    public static int id_7f0a0963 = 0x7f0a0963;

    public static int id_7f0a09b3 = 0x7f0a09b3;

    public static int id_7f0a09f1 = 0x7f0a09f1;

    public static int id_7f0a0056 = 0x7f0a0056;

    public static int id_7f0a00a6 = 0x7f0a00a6;

    public static int id_7f0a00f4 = 0x7f0a00f4;

    public static int id_7f0a0151 = 0x7f0a0151;

    public static int id_7f0a0191 = 0x7f0a0191;

    public static int id_7f0a01d6 = 0x7f0a01d6;

    public static int id_7f0a021d = 0x7f0a021d;

    public static int id_7f0a0268 = 0x7f0a0268;

    public static int id_7f0a02c0 = 0x7f0a02c0;

    public static int id_7f0a0334 = 0x7f0a0334;

    public static int id_7f0a037d = 0x7f0a037d;

    public static int id_7f0a03d3 = 0x7f0a03d3;

    public static int id_7f0a042f = 0x7f0a042f;

    public static int id_7f0a0478 = 0x7f0a0478;

    public static int id_7f0a04bc = 0x7f0a04bc;

    /**
     * Adding a field anywhere in the class is enough for it to be readable as ResourceIds.<name>.
     * Declaration order does not matter for lookup, since callers only ever refer to fields by
     * name.
     */
    public static int id_7f0a0500 = 0x7f0a0500;

    public static int id_7f0a0556 = 0x7f0a0556;

    public static int id_7f0a059c = 0x7f0a059c;

    public static int id_7f0a0630 = 0x7f0a0630;

    public static int id_7f0a068c = 0x7f0a068c;

    public static int id_7f0a06df = 0x7f0a06df;

    public static int id_7f0a0715 = 0x7f0a0715;

    public static int id_7f0a0751 = 0x7f0a0751;

    public static int id_7f0a078f = 0x7f0a078f;

    public static int id_7f0a07ce = 0x7f0a07ce;

    public static int id_7f0a081b = 0x7f0a081b;

    public static int id_7f0a086f = 0x7f0a086f;

    public static int id_7f0a08b9 = 0x7f0a08b9;

    public static int id_7f0a091f = 0x7f0a091f;

    public static int id_7f0a0967 = 0x7f0a0967;

    public static int id_7f0a09b4 = 0x7f0a09b4;

    public static int id_7f0a09f2 = 0x7f0a09f2;

    public static int id_7f0a0057 = 0x7f0a0057;

    public static int id_7f0a00a7 = 0x7f0a00a7;

    public static int id_7f0a00f5 = 0x7f0a00f5;

    public static int id_7f0a0152 = 0x7f0a0152;

    public static int id_7f0a0192 = 0x7f0a0192;

    public static int id_7f0a01d8 = 0x7f0a01d8;

    public static int id_7f0a021f = 0x7f0a021f;

    public static int id_7f0a0269 = 0x7f0a0269;

    public static int id_7f0a02c1 = 0x7f0a02c1;

    public static int id_7f0a0335 = 0x7f0a0335;

    public static int id_7f0a037e = 0x7f0a037e;

    public static int id_7f0a03d4 = 0x7f0a03d4;

    public static int id_7f0a0430 = 0x7f0a0430;

    public static int id_7f0a0479 = 0x7f0a0479;

    public static int id_7f0a04c1 = 0x7f0a04c1;

    public static int id_7f0a0502 = 0x7f0a0502;

    public static int id_7f0a055a = 0x7f0a055a;

    public static int id_7f0a059d = 0x7f0a059d;

    public static int id_7f0a0631 = 0x7f0a0631;

    public static int id_7f0a0692 = 0x7f0a0692;

    public static int id_7f0a06e0 = 0x7f0a06e0;

    public static int id_7f0a0716 = 0x7f0a0716;

    public static int id_7f0a0752 = 0x7f0a0752;

    public static int id_7f0a0791 = 0x7f0a0791;

    public static int id_7f0a07cf = 0x7f0a07cf;

    public static int id_7f0a081c = 0x7f0a081c;

    public static int id_7f0a0870 = 0x7f0a0870;

    public static int id_7f0a08ba = 0x7f0a08ba;

    public static int id_7f0a0923 = 0x7f0a0923;

    public static int id_7f0a0968 = 0x7f0a0968;

    public static int id_7f0a09b5 = 0x7f0a09b5;

    public static int id_7f0a09f3 = 0x7f0a09f3;

    public static int id_7f0a0058 = 0x7f0a0058;

    public static int id_7f0a00a9 = 0x7f0a00a9;

    public static int id_7f0a00f6 = 0x7f0a00f6;

    public static int id_7f0a0153 = 0x7f0a0153;

    public static int id_7f0a0194 = 0x7f0a0194;

    public static int id_7f0a01d9 = 0x7f0a01d9;

    public static int id_7f0a0222 = 0x7f0a0222;

    public static int id_7f0a026a = 0x7f0a026a;

    public static int id_7f0a02c6 = 0x7f0a02c6;

    public static int id_7f0a0336 = 0x7f0a0336;

    public static int id_7f0a037f = 0x7f0a037f;

    public static int id_7f0a03d5 = 0x7f0a03d5;

    public static int id_7f0a0431 = 0x7f0a0431;

    public static int id_7f0a047a = 0x7f0a047a;

    public static int id_7f0a04c2 = 0x7f0a04c2;

    public static int id_7f0a0503 = 0x7f0a0503;

    public static int id_7f0a055b = 0x7f0a055b;

    public static int id_7f0a059e = 0x7f0a059e;

    public static int id_7f0a0632 = 0x7f0a0632;

    public static int id_7f0a0694 = 0x7f0a0694;

    public static int id_7f0a06e1 = 0x7f0a06e1;

    public static int id_7f0a0717 = 0x7f0a0717;

    public static int id_7f0a0753 = 0x7f0a0753;

    public static int id_7f0a0792 = 0x7f0a0792;

    public static int id_7f0a07d0 = 0x7f0a07d0;

    public static int id_7f0a081d = 0x7f0a081d;

    public static int id_7f0a0871 = 0x7f0a0871;

    public static int id_7f0a08bb = 0x7f0a08bb;

    public static int id_7f0a0925 = 0x7f0a0925;

    public static int id_7f0a0969 = 0x7f0a0969;

    public static int id_7f0a09b6 = 0x7f0a09b6;

    public static int id_7f0a09f4 = 0x7f0a09f4;

    public static int id_7f0a0059 = 0x7f0a0059;

    public static int id_7f0a00aa = 0x7f0a00aa;

    public static int id_7f0a00f7 = 0x7f0a00f7;

    public static int id_7f0a0154 = 0x7f0a0154;

    public static int id_7f0a0197 = 0x7f0a0197;

    public static int id_7f0a01da = 0x7f0a01da;

    public static int id_7f0a0223 = 0x7f0a0223;

    public static int id_7f0a026b = 0x7f0a026b;

    public static int id_7f0a02c7 = 0x7f0a02c7;

    public static int id_7f0a0337 = 0x7f0a0337;

    public static int id_7f0a0380 = 0x7f0a0380;

    public static int id_7f0a03d6 = 0x7f0a03d6;

    public static int id_7f0a0432 = 0x7f0a0432;

    public static int id_7f0a047b = 0x7f0a047b;

    public static int id_7f0a04c3 = 0x7f0a04c3;

    public static int id_7f0a0504 = 0x7f0a0504;

    public static int id_7f0a055c = 0x7f0a055c;

    public static int id_7f0a059f = 0x7f0a059f;

    public static int id_7f0a0634 = 0x7f0a0634;

    public static int id_7f0a0695 = 0x7f0a0695;

    public static int id_7f0a06e2 = 0x7f0a06e2;

    public static int id_7f0a0718 = 0x7f0a0718;

    public static int id_7f0a0754 = 0x7f0a0754;

    public static int id_7f0a0794 = 0x7f0a0794;

    public static int id_7f0a07d1 = 0x7f0a07d1;

    public static int id_7f0a081e = 0x7f0a081e;

    public static int id_7f0a0872 = 0x7f0a0872;

    public static int id_7f0a08be = 0x7f0a08be;

    public static int id_7f0a0926 = 0x7f0a0926;

    public static int id_7f0a096a = 0x7f0a096a;

    public static int id_7f0a09b7 = 0x7f0a09b7;

    public static int id_7f0a09f5 = 0x7f0a09f5;

    public static int id_7f0a005a = 0x7f0a005a;

    public static int id_7f0a00ab = 0x7f0a00ab;

    public static int id_7f0a00f9 = 0x7f0a00f9;

    public static int id_7f0a0155 = 0x7f0a0155;

    public static int id_7f0a0198 = 0x7f0a0198;

    public static int id_7f0a01db = 0x7f0a01db;

    public static int id_7f0a0224 = 0x7f0a0224;

    public static int id_7f0a0272 = 0x7f0a0272;

    public static int id_7f0a02c8 = 0x7f0a02c8;

    public static int id_7f0a0338 = 0x7f0a0338;

    public static int id_7f0a0381 = 0x7f0a0381;

    public static int id_7f0a03d7 = 0x7f0a03d7;

    public static int id_7f0a0433 = 0x7f0a0433;

    public static int id_7f0a047c = 0x7f0a047c;

    public static int id_7f0a04c4 = 0x7f0a04c4;

    public static int id_7f0a0505 = 0x7f0a0505;

    public static int id_7f0a055d = 0x7f0a055d;

    public static int id_7f0a05a0 = 0x7f0a05a0;

    public static int id_7f0a0635 = 0x7f0a0635;

    public static int id_7f0a0698 = 0x7f0a0698;

    public static int id_7f0a06e3 = 0x7f0a06e3;

    public static int id_7f0a0719 = 0x7f0a0719;

    public static int id_7f0a0755 = 0x7f0a0755;

    public static int id_7f0a0795 = 0x7f0a0795;

    public static int id_7f0a07d2 = 0x7f0a07d2;

    public static int id_7f0a081f = 0x7f0a081f;

    public static int id_7f0a0873 = 0x7f0a0873;

    public static int id_7f0a08bf = 0x7f0a08bf;

    public static int id_7f0a0927 = 0x7f0a0927;

    public static int id_7f0a096b = 0x7f0a096b;

    public static int id_7f0a09b8 = 0x7f0a09b8;

    public static int id_7f0a09f6 = 0x7f0a09f6;

    public static int id_7f0a005b = 0x7f0a005b;

    public static int id_7f0a00ad = 0x7f0a00ad;

    public static int id_7f0a00fa = 0x7f0a00fa;

    public static int id_7f0a0156 = 0x7f0a0156;

    public static int id_7f0a0199 = 0x7f0a0199;

    public static int id_7f0a01dc = 0x7f0a01dc;

    public static int id_7f0a0226 = 0x7f0a0226;

    public static int id_7f0a0273 = 0x7f0a0273;

    public static int id_7f0a02cb = 0x7f0a02cb;

    public static int id_7f0a0339 = 0x7f0a0339;

    public static int id_7f0a0383 = 0x7f0a0383;

    public static int id_7f0a03d8 = 0x7f0a03d8;

    public static int id_7f0a0434 = 0x7f0a0434;

    public static int id_7f0a047d = 0x7f0a047d;

    public static int id_7f0a04c5 = 0x7f0a04c5;

    public static int id_7f0a0506 = 0x7f0a0506;

    public static int id_7f0a055e = 0x7f0a055e;

    public static int id_7f0a05a1 = 0x7f0a05a1;

    public static int id_7f0a0636 = 0x7f0a0636;

    public static int id_7f0a0699 = 0x7f0a0699;

    public static int id_7f0a06e4 = 0x7f0a06e4;

    public static int id_7f0a071a = 0x7f0a071a;

    public static int id_7f0a0756 = 0x7f0a0756;

    public static int id_7f0a0796 = 0x7f0a0796;

    public static int id_7f0a07d3 = 0x7f0a07d3;

    public static int id_7f0a0820 = 0x7f0a0820;

    public static int id_7f0a0874 = 0x7f0a0874;

    public static int id_7f0a08c0 = 0x7f0a08c0;

    public static int id_7f0a0928 = 0x7f0a0928;

    public static int id_7f0a096c = 0x7f0a096c;

    public static int id_7f0a09b9 = 0x7f0a09b9;

    /**
     * This is the last declaration, and it needs nothing after it: the class holds no list, count
     * or map of its fields. A caller that needs to enumerate the ids would have to do so through
     * reflection over the declared fields. Class.getDeclaredFields does not promise any particular
     * order for the fields it returns.
     */
    public static int id_7f0a09f7 = 0x7f0a09f7;

}
