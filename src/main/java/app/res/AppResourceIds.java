/*
 * Holds 1168 string resource identifiers as public static int fields, each set to the same number
 * that its name carries, so string_2131951688 holds 2131951688. Every initializer is a plain
 * literal, so no field depends on another, and the order the fields are declared in changes no
 * value. The fields are not final. They are therefore not compile-time constants: callers read
 * each one from the class at run time, and the first such read triggers initialization of
 * AppResourceIds. The class is abstract and has no methods or instance state, so it is used only
 * through its static fields.
 */
package app.res;

/**
 * String resource identifiers, each field named after its numeric id.
 */
public abstract class AppResourceIds {
    /**
     * Because this field and every other one here lacks final, it cannot be used as a case label
     * in a switch statement, since Java requires a constant expression there; callers have to
     * compare with == or if/else instead. Any code holding the class name can also assign to these
     * fields. After such an assignment, the name and the value no longer match, and every later
     * reader sees the new value. Keeping each value equal to its name is a rule the declarations
     * follow but nothing enforces.
     */
    public static int string_2131951688 = 2131951688;

    /**
     * Declarations here run in ascending numeric order within a stretch: 2131951688, 2131951844,
     * 2131951948 and so on up to 2131954018 on the last line of this run. Each of the following
     * stretches then restarts at a lower value.
     */
    public static int string_2131951844 = 2131951844;

    public static int string_2131951948 = 2131951948;

    public static int string_2131952091 = 2131952091;

    public static int string_2131952169 = 2131952169;

    public static int string_2131952261 = 2131952261;

    public static int string_2131952413 = 2131952413;

    public static int string_2131952517 = 2131952517;

    public static int string_2131952610 = 2131952610;

    public static int string_2131952734 = 2131952734;

    public static int string_2131952862 = 2131952862;

    public static int string_2131953041 = 2131953041;

    public static int string_2131953187 = 2131953187;

    public static int string_2131953239 = 2131953239;

    public static int string_2131953350 = 2131953350;

    public static int string_2131953453 = 2131953453;

    public static int string_2131953561 = 2131953561;

    public static int string_2131953655 = 2131953655;

    public static int string_2131953775 = 2131953775;

    public static int string_2131953854 = 2131953854;

    public static int string_2131953946 = 2131953946;

    public static int string_2131954018 = 2131954018;

    /**
     * The numbering restarts here: 2131951689 comes right after 2131954018. Declaration order is
     * not numeric order across the file, so a search for a given id has to go by name, not by
     * position. Reordering the declarations is harmless because each initializer is an independent
     * literal.
     */
    public static int string_2131951689 = 2131951689;

    public static int string_2131951845 = 2131951845;

    public static int string_2131951949 = 2131951949;

    public static int string_2131952092 = 2131952092;

    public static int string_2131952170 = 2131952170;

    public static int string_2131952263 = 2131952263;

    public static int string_2131952414 = 2131952414;

    public static int string_2131952520 = 2131952520;

    public static int string_2131952611 = 2131952611;

    public static int string_2131952735 = 2131952735;

    public static int string_2131952876 = 2131952876;

    public static int string_2131953042 = 2131953042;

    public static int string_2131953188 = 2131953188;

    public static int string_2131953240 = 2131953240;

    public static int string_2131953351 = 2131953351;

    public static int string_2131953455 = 2131953455;

    public static int string_2131953567 = 2131953567;

    public static int string_2131953656 = 2131953656;

    public static int string_2131953776 = 2131953776;

    public static int string_2131953855 = 2131953855;

    public static int string_2131953947 = 2131953947;

    /**
     * A field name in a Java class must be unique, and each value is copied from its name. So no
     * two fields here share a value, and a lookup by value finds at most one field.
     */
    public static int string_2131954019 = 2131954019;

    public static int string_2131951690 = 2131951690;

    public static int string_2131951846 = 2131951846;

    public static int string_2131951950 = 2131951950;

    public static int string_2131952093 = 2131952093;

    public static int string_2131952171 = 2131952171;

    public static int string_2131952266 = 2131952266;

    public static int string_2131952415 = 2131952415;

    public static int string_2131952522 = 2131952522;

    public static int string_2131952612 = 2131952612;

    public static int string_2131952740 = 2131952740;

    public static int string_2131952877 = 2131952877;

    public static int string_2131953052 = 2131953052;

    public static int string_2131953189 = 2131953189;

    public static int string_2131953246 = 2131953246;

    public static int string_2131953352 = 2131953352;

    public static int string_2131953462 = 2131953462;

    public static int string_2131953569 = 2131953569;

    public static int string_2131953658 = 2131953658;

    public static int string_2131953777 = 2131953777;

    public static int string_2131953858 = 2131953858;

    public static int string_2131953949 = 2131953949;

    public static int string_2131954020 = 2131954020;

    public static int string_2131951709 = 2131951709;

    public static int string_2131951847 = 2131951847;

    public static int string_2131951951 = 2131951951;

    public static int string_2131952097 = 2131952097;

    public static int string_2131952172 = 2131952172;

    public static int string_2131952279 = 2131952279;

    public static int string_2131952418 = 2131952418;

    public static int string_2131952523 = 2131952523;

    public static int string_2131952613 = 2131952613;

    public static int string_2131952742 = 2131952742;

    public static int string_2131952878 = 2131952878;

    public static int string_2131953053 = 2131953053;

    public static int string_2131953190 = 2131953190;

    public static int string_2131953248 = 2131953248;

    public static int string_2131953358 = 2131953358;

    public static int string_2131953463 = 2131953463;

    public static int string_2131953576 = 2131953576;

    public static int string_2131953659 = 2131953659;

    public static int string_2131953778 = 2131953778;

    public static int string_2131953859 = 2131953859;

    public static int string_2131953950 = 2131953950;

    public static int string_2131954021 = 2131954021;

    public static int string_2131951710 = 2131951710;

    public static int string_2131951851 = 2131951851;

    public static int string_2131951959 = 2131951959;

    public static int string_2131952098 = 2131952098;

    public static int string_2131952173 = 2131952173;

    public static int string_2131952280 = 2131952280;

    public static int string_2131952420 = 2131952420;

    public static int string_2131952524 = 2131952524;

    public static int string_2131952614 = 2131952614;

    public static int string_2131952743 = 2131952743;

    public static int string_2131952879 = 2131952879;

    public static int string_2131953054 = 2131953054;

    public static int string_2131953191 = 2131953191;

    public static int string_2131953249 = 2131953249;

    public static int string_2131953359 = 2131953359;

    public static int string_2131953464 = 2131953464;

    public static int string_2131953583 = 2131953583;

    public static int string_2131953660 = 2131953660;

    public static int string_2131953782 = 2131953782;

    public static int string_2131953860 = 2131953860;

    public static int string_2131953951 = 2131953951;

    public static int string_2131954022 = 2131954022;

    public static int string_2131951711 = 2131951711;

    public static int string_2131951852 = 2131951852;

    public static int string_2131951961 = 2131951961;

    public static int string_2131952099 = 2131952099;

    public static int string_2131952176 = 2131952176;

    public static int string_2131952282 = 2131952282;

    public static int string_2131952421 = 2131952421;

    public static int string_2131952528 = 2131952528;

    public static int string_2131952616 = 2131952616;

    public static int string_2131952744 = 2131952744;

    public static int string_2131952880 = 2131952880;

    public static int string_2131953055 = 2131953055;

    public static int string_2131953192 = 2131953192;

    public static int string_2131953250 = 2131953250;

    public static int string_2131953360 = 2131953360;

    public static int string_2131953466 = 2131953466;

    public static int string_2131953584 = 2131953584;

    public static int string_2131953661 = 2131953661;

    public static int string_2131953784 = 2131953784;

    public static int string_2131953861 = 2131953861;

    public static int string_2131953952 = 2131953952;

    public static int string_2131954023 = 2131954023;

    public static int string_2131951712 = 2131951712;

    public static int string_2131951853 = 2131951853;

    public static int string_2131951963 = 2131951963;

    public static int string_2131952100 = 2131952100;

    public static int string_2131952177 = 2131952177;

    public static int string_2131952283 = 2131952283;

    public static int string_2131952422 = 2131952422;

    public static int string_2131952529 = 2131952529;

    public static int string_2131952621 = 2131952621;

    public static int string_2131952745 = 2131952745;

    public static int string_2131952881 = 2131952881;

    public static int string_2131953056 = 2131953056;

    public static int string_2131953193 = 2131953193;

    public static int string_2131953252 = 2131953252;

    public static int string_2131953361 = 2131953361;

    public static int string_2131953468 = 2131953468;

    public static int string_2131953585 = 2131953585;

    public static int string_2131953662 = 2131953662;

    public static int string_2131953785 = 2131953785;

    public static int string_2131953862 = 2131953862;

    public static int string_2131953956 = 2131953956;

    public static int string_2131954027 = 2131954027;

    public static int string_2131951713 = 2131951713;

    public static int string_2131951854 = 2131951854;

    public static int string_2131951966 = 2131951966;

    public static int string_2131952102 = 2131952102;

    public static int string_2131952178 = 2131952178;

    public static int string_2131952284 = 2131952284;

    public static int string_2131952423 = 2131952423;

    public static int string_2131952533 = 2131952533;

    public static int string_2131952622 = 2131952622;

    public static int string_2131952746 = 2131952746;

    public static int string_2131952883 = 2131952883;

    public static int string_2131953060 = 2131953060;

    public static int string_2131953194 = 2131953194;

    public static int string_2131953253 = 2131953253;

    public static int string_2131953362 = 2131953362;

    public static int string_2131953470 = 2131953470;

    public static int string_2131953586 = 2131953586;

    public static int string_2131953678 = 2131953678;

    public static int string_2131953786 = 2131953786;

    public static int string_2131953863 = 2131953863;

    public static int string_2131953957 = 2131953957;

    public static int string_2131954031 = 2131954031;

    public static int string_2131951714 = 2131951714;

    public static int string_2131951855 = 2131951855;

    public static int string_2131951968 = 2131951968;

    public static int string_2131952103 = 2131952103;

    public static int string_2131952180 = 2131952180;

    public static int string_2131952285 = 2131952285;

    public static int string_2131952424 = 2131952424;

    public static int string_2131952534 = 2131952534;

    public static int string_2131952623 = 2131952623;

    public static int string_2131952750 = 2131952750;

    public static int string_2131952884 = 2131952884;

    public static int string_2131953062 = 2131953062;

    public static int string_2131953195 = 2131953195;

    public static int string_2131953255 = 2131953255;

    public static int string_2131953363 = 2131953363;

    public static int string_2131953471 = 2131953471;

    public static int string_2131953587 = 2131953587;

    public static int string_2131953681 = 2131953681;

    public static int string_2131953788 = 2131953788;

    public static int string_2131953864 = 2131953864;

    public static int string_2131953964 = 2131953964;

    public static int string_2131954032 = 2131954032;

    public static int string_2131951715 = 2131951715;

    public static int string_2131951856 = 2131951856;

    public static int string_2131951969 = 2131951969;

    public static int string_2131952104 = 2131952104;

    public static int string_2131952181 = 2131952181;

    public static int string_2131952286 = 2131952286;

    public static int string_2131952436 = 2131952436;

    public static int string_2131952535 = 2131952535;

    public static int string_2131952624 = 2131952624;

    public static int string_2131952751 = 2131952751;

    public static int string_2131952885 = 2131952885;

    public static int string_2131953063 = 2131953063;

    public static int string_2131953196 = 2131953196;

    public static int string_2131953258 = 2131953258;

    public static int string_2131953364 = 2131953364;

    public static int string_2131953472 = 2131953472;

    public static int string_2131953588 = 2131953588;

    public static int string_2131953683 = 2131953683;

    public static int string_2131953789 = 2131953789;

    public static int string_2131953865 = 2131953865;

    public static int string_2131953965 = 2131953965;

    public static int string_2131954033 = 2131954033;

    public static int string_2131951716 = 2131951716;

    public static int string_2131951857 = 2131951857;

    public static int string_2131951971 = 2131951971;

    public static int string_2131952106 = 2131952106;

    public static int string_2131952182 = 2131952182;

    public static int string_2131952287 = 2131952287;

    public static int string_2131952437 = 2131952437;

    public static int string_2131952536 = 2131952536;

    public static int string_2131952626 = 2131952626;

    public static int string_2131952752 = 2131952752;

    public static int string_2131952889 = 2131952889;

    public static int string_2131953067 = 2131953067;

    public static int string_2131953197 = 2131953197;

    public static int string_2131953263 = 2131953263;

    public static int string_2131953365 = 2131953365;

    public static int string_2131953473 = 2131953473;

    public static int string_2131953593 = 2131953593;

    public static int string_2131953684 = 2131953684;

    public static int string_2131953790 = 2131953790;

    public static int string_2131953866 = 2131953866;

    public static int string_2131953966 = 2131953966;

    public static int string_2131954034 = 2131954034;

    public static int string_2131951723 = 2131951723;

    public static int string_2131951858 = 2131951858;

    public static int string_2131951972 = 2131951972;

    public static int string_2131952107 = 2131952107;

    public static int string_2131952184 = 2131952184;

    public static int string_2131952288 = 2131952288;

    public static int string_2131952438 = 2131952438;

    public static int string_2131952537 = 2131952537;

    public static int string_2131952628 = 2131952628;

    public static int string_2131952754 = 2131952754;

    public static int string_2131952890 = 2131952890;

    public static int string_2131953070 = 2131953070;

    public static int string_2131953198 = 2131953198;

    public static int string_2131953265 = 2131953265;

    public static int string_2131953366 = 2131953366;

    public static int string_2131953475 = 2131953475;

    public static int string_2131953598 = 2131953598;

    public static int string_2131953685 = 2131953685;

    public static int string_2131953791 = 2131953791;

    public static int string_2131953867 = 2131953867;

    public static int string_2131953967 = 2131953967;

    public static int string_2131954035 = 2131954035;

    public static int string_2131951727 = 2131951727;

    public static int string_2131951859 = 2131951859;

    public static int string_2131951973 = 2131951973;

    public static int string_2131952108 = 2131952108;

    public static int string_2131952185 = 2131952185;

    public static int string_2131952289 = 2131952289;

    public static int string_2131952440 = 2131952440;

    public static int string_2131952538 = 2131952538;

    public static int string_2131952629 = 2131952629;

    public static int string_2131952758 = 2131952758;

    public static int string_2131952892 = 2131952892;

    public static int string_2131953071 = 2131953071;

    public static int string_2131953199 = 2131953199;

    public static int string_2131953267 = 2131953267;

    public static int string_2131953367 = 2131953367;

    public static int string_2131953476 = 2131953476;

    public static int string_2131953602 = 2131953602;

    public static int string_2131953686 = 2131953686;

    public static int string_2131953793 = 2131953793;

    public static int string_2131953868 = 2131953868;

    public static int string_2131953968 = 2131953968;

    public static int string_2131954037 = 2131954037;

    public static int string_2131951731 = 2131951731;

    public static int string_2131951860 = 2131951860;

    public static int string_2131951974 = 2131951974;

    public static int string_2131952109 = 2131952109;

    public static int string_2131952186 = 2131952186;

    public static int string_2131952290 = 2131952290;

    public static int string_2131952442 = 2131952442;

    public static int string_2131952539 = 2131952539;

    public static int string_2131952631 = 2131952631;

    public static int string_2131952763 = 2131952763;

    /**
     * Static fields of an abstract class can still be read as AppResourceIds.string_2131952893
     * without any instance. A subclass would inherit these fields, and reading one through the
     * subclass name reads this same single field, not a copy.
     */
    public static int string_2131952893 = 2131952893;

    public static int string_2131953073 = 2131953073;

    public static int string_2131953200 = 2131953200;

    public static int string_2131953270 = 2131953270;

    public static int string_2131953368 = 2131953368;

    public static int string_2131953477 = 2131953477;

    public static int string_2131953603 = 2131953603;

    public static int string_2131953687 = 2131953687;

    public static int string_2131953794 = 2131953794;

    public static int string_2131953869 = 2131953869;

    public static int string_2131953969 = 2131953969;

    public static int string_2131954038 = 2131954038;

    public static int string_2131951733 = 2131951733;

    public static int string_2131951861 = 2131951861;

    public static int string_2131951977 = 2131951977;

    public static int string_2131952110 = 2131952110;

    public static int string_2131952187 = 2131952187;

    public static int string_2131952291 = 2131952291;

    public static int string_2131952445 = 2131952445;

    public static int string_2131952540 = 2131952540;

    public static int string_2131952638 = 2131952638;

    public static int string_2131952764 = 2131952764;

    public static int string_2131952895 = 2131952895;

    public static int string_2131953074 = 2131953074;

    public static int string_2131953201 = 2131953201;

    public static int string_2131953272 = 2131953272;

    public static int string_2131953369 = 2131953369;

    public static int string_2131953478 = 2131953478;

    public static int string_2131953604 = 2131953604;

    public static int string_2131953688 = 2131953688;

    public static int string_2131953795 = 2131953795;

    public static int string_2131953872 = 2131953872;

    public static int string_2131953970 = 2131953970;

    public static int string_2131954040 = 2131954040;

    public static int string_2131951734 = 2131951734;

    public static int string_2131951862 = 2131951862;

    public static int string_2131951979 = 2131951979;

    public static int string_2131952111 = 2131952111;

    public static int string_2131952188 = 2131952188;

    public static int string_2131952292 = 2131952292;

    public static int string_2131952446 = 2131952446;

    public static int string_2131952541 = 2131952541;

    public static int string_2131952639 = 2131952639;

    public static int string_2131952766 = 2131952766;

    public static int string_2131952896 = 2131952896;

    public static int string_2131953077 = 2131953077;

    public static int string_2131953202 = 2131953202;

    public static int string_2131953273 = 2131953273;

    public static int string_2131953370 = 2131953370;

    public static int string_2131953479 = 2131953479;

    public static int string_2131953605 = 2131953605;

    public static int string_2131953689 = 2131953689;

    public static int string_2131953796 = 2131953796;

    public static int string_2131953873 = 2131953873;

    public static int string_2131953972 = 2131953972;

    public static int string_2131954041 = 2131954041;

    public static int string_2131951740 = 2131951740;

    public static int string_2131951863 = 2131951863;

    public static int string_2131951980 = 2131951980;

    public static int string_2131952112 = 2131952112;

    public static int string_2131952189 = 2131952189;

    public static int string_2131952346 = 2131952346;

    public static int string_2131952458 = 2131952458;

    public static int string_2131952542 = 2131952542;

    public static int string_2131952641 = 2131952641;

    public static int string_2131952767 = 2131952767;

    public static int string_2131952897 = 2131952897;

    public static int string_2131953079 = 2131953079;

    public static int string_2131953203 = 2131953203;

    public static int string_2131953277 = 2131953277;

    public static int string_2131953373 = 2131953373;

    public static int string_2131953480 = 2131953480;

    public static int string_2131953607 = 2131953607;

    public static int string_2131953690 = 2131953690;

    public static int string_2131953797 = 2131953797;

    public static int string_2131953886 = 2131953886;

    public static int string_2131953973 = 2131953973;

    public static int string_2131954042 = 2131954042;

    public static int string_2131951742 = 2131951742;

    public static int string_2131951864 = 2131951864;

    public static int string_2131951982 = 2131951982;

    public static int string_2131952113 = 2131952113;

    public static int string_2131952190 = 2131952190;

    public static int string_2131952347 = 2131952347;

    public static int string_2131952459 = 2131952459;

    public static int string_2131952544 = 2131952544;

    public static int string_2131952644 = 2131952644;

    public static int string_2131952785 = 2131952785;

    public static int string_2131952898 = 2131952898;

    public static int string_2131953083 = 2131953083;

    public static int string_2131953204 = 2131953204;

    public static int string_2131953278 = 2131953278;

    public static int string_2131953374 = 2131953374;

    public static int string_2131953481 = 2131953481;

    public static int string_2131953609 = 2131953609;

    public static int string_2131953691 = 2131953691;

    public static int string_2131953798 = 2131953798;

    public static int string_2131953888 = 2131953888;

    public static int string_2131953974 = 2131953974;

    public static int string_2131954043 = 2131954043;

    public static int string_2131951745 = 2131951745;

    public static int string_2131951866 = 2131951866;

    public static int string_2131951983 = 2131951983;

    public static int string_2131952115 = 2131952115;

    public static int string_2131952191 = 2131952191;

    public static int string_2131952349 = 2131952349;

    public static int string_2131952460 = 2131952460;

    public static int string_2131952545 = 2131952545;

    public static int string_2131952652 = 2131952652;

    public static int string_2131952786 = 2131952786;

    public static int string_2131952899 = 2131952899;

    public static int string_2131953084 = 2131953084;

    public static int string_2131953205 = 2131953205;

    public static int string_2131953279 = 2131953279;

    public static int string_2131953381 = 2131953381;

    public static int string_2131953484 = 2131953484;

    public static int string_2131953613 = 2131953613;

    public static int string_2131953692 = 2131953692;

    public static int string_2131953799 = 2131953799;

    public static int string_2131953889 = 2131953889;

    public static int string_2131953975 = 2131953975;

    public static int string_2131954044 = 2131954044;

    public static int string_2131951746 = 2131951746;

    public static int string_2131951867 = 2131951867;

    public static int string_2131951984 = 2131951984;

    public static int string_2131952116 = 2131952116;

    public static int string_2131952192 = 2131952192;

    public static int string_2131952350 = 2131952350;

    public static int string_2131952461 = 2131952461;

    public static int string_2131952546 = 2131952546;

    public static int string_2131952658 = 2131952658;

    public static int string_2131952787 = 2131952787;

    public static int string_2131952900 = 2131952900;

    public static int string_2131953085 = 2131953085;

    public static int string_2131953206 = 2131953206;

    public static int string_2131953280 = 2131953280;

    public static int string_2131953382 = 2131953382;

    public static int string_2131953485 = 2131953485;

    public static int string_2131953614 = 2131953614;

    public static int string_2131953693 = 2131953693;

    public static int string_2131953800 = 2131953800;

    public static int string_2131953890 = 2131953890;

    public static int string_2131953977 = 2131953977;

    public static int string_2131954045 = 2131954045;

    public static int string_2131951749 = 2131951749;

    public static int string_2131951868 = 2131951868;

    public static int string_2131951985 = 2131951985;

    public static int string_2131952123 = 2131952123;

    public static int string_2131952193 = 2131952193;

    public static int string_2131952351 = 2131952351;

    public static int string_2131952462 = 2131952462;

    public static int string_2131952547 = 2131952547;

    public static int string_2131952665 = 2131952665;

    public static int string_2131952788 = 2131952788;

    public static int string_2131952901 = 2131952901;

    public static int string_2131953086 = 2131953086;

    public static int string_2131953207 = 2131953207;

    public static int string_2131953284 = 2131953284;

    public static int string_2131953383 = 2131953383;

    public static int string_2131953486 = 2131953486;

    public static int string_2131953615 = 2131953615;

    public static int string_2131953710 = 2131953710;

    public static int string_2131953801 = 2131953801;

    public static int string_2131953893 = 2131953893;

    public static int string_2131953978 = 2131953978;

    public static int string_2131954046 = 2131954046;

    public static int string_2131951750 = 2131951750;

    public static int string_2131951869 = 2131951869;

    public static int string_2131951990 = 2131951990;

    public static int string_2131952124 = 2131952124;

    public static int string_2131952199 = 2131952199;

    public static int string_2131952353 = 2131952353;

    public static int string_2131952463 = 2131952463;

    public static int string_2131952548 = 2131952548;

    public static int string_2131952666 = 2131952666;

    public static int string_2131952789 = 2131952789;

    public static int string_2131952902 = 2131952902;

    public static int string_2131953087 = 2131953087;

    public static int string_2131953208 = 2131953208;

    public static int string_2131953287 = 2131953287;

    public static int string_2131953384 = 2131953384;

    public static int string_2131953487 = 2131953487;

    public static int string_2131953616 = 2131953616;

    public static int string_2131953711 = 2131953711;

    public static int string_2131953802 = 2131953802;

    public static int string_2131953896 = 2131953896;

    public static int string_2131953983 = 2131953983;

    public static int string_2131954047 = 2131954047;

    public static int string_2131951753 = 2131951753;

    public static int string_2131951870 = 2131951870;

    public static int string_2131951991 = 2131951991;

    public static int string_2131952125 = 2131952125;

    public static int string_2131952200 = 2131952200;

    public static int string_2131952354 = 2131952354;

    public static int string_2131952464 = 2131952464;

    public static int string_2131952549 = 2131952549;

    public static int string_2131952670 = 2131952670;

    public static int string_2131952790 = 2131952790;

    public static int string_2131952903 = 2131952903;

    public static int string_2131953088 = 2131953088;

    public static int string_2131953209 = 2131953209;

    public static int string_2131953288 = 2131953288;

    public static int string_2131953385 = 2131953385;

    public static int string_2131953488 = 2131953488;

    public static int string_2131953617 = 2131953617;

    public static int string_2131953713 = 2131953713;

    public static int string_2131953805 = 2131953805;

    public static int string_2131953897 = 2131953897;

    public static int string_2131953984 = 2131953984;

    public static int string_2131954048 = 2131954048;

    public static int string_2131951755 = 2131951755;

    public static int string_2131951879 = 2131951879;

    public static int string_2131951996 = 2131951996;

    public static int string_2131952127 = 2131952127;

    public static int string_2131952202 = 2131952202;

    public static int string_2131952361 = 2131952361;

    public static int string_2131952465 = 2131952465;

    public static int string_2131952551 = 2131952551;

    public static int string_2131952672 = 2131952672;

    public static int string_2131952791 = 2131952791;

    public static int string_2131952904 = 2131952904;

    public static int string_2131953089 = 2131953089;

    public static int string_2131953210 = 2131953210;

    public static int string_2131953289 = 2131953289;

    public static int string_2131953386 = 2131953386;

    public static int string_2131953489 = 2131953489;

    public static int string_2131953618 = 2131953618;

    public static int string_2131953714 = 2131953714;

    public static int string_2131953806 = 2131953806;

    public static int string_2131953898 = 2131953898;

    public static int string_2131953985 = 2131953985;

    public static int string_2131954049 = 2131954049;

    public static int string_2131951756 = 2131951756;

    public static int string_2131951880 = 2131951880;

    public static int string_2131952013 = 2131952013;

    public static int string_2131952130 = 2131952130;

    public static int string_2131952203 = 2131952203;

    public static int string_2131952362 = 2131952362;

    public static int string_2131952466 = 2131952466;

    public static int string_2131952552 = 2131952552;

    public static int string_2131952673 = 2131952673;

    public static int string_2131952792 = 2131952792;

    public static int string_2131952905 = 2131952905;

    public static int string_2131953090 = 2131953090;

    public static int string_2131953211 = 2131953211;

    public static int string_2131953290 = 2131953290;

    public static int string_2131953388 = 2131953388;

    public static int string_2131953490 = 2131953490;

    public static int string_2131953619 = 2131953619;

    public static int string_2131953715 = 2131953715;

    public static int string_2131953807 = 2131953807;

    public static int string_2131953901 = 2131953901;

    public static int string_2131953986 = 2131953986;

    public static int string_2131954050 = 2131954050;

    public static int string_2131951757 = 2131951757;

    public static int string_2131951881 = 2131951881;

    public static int string_2131952020 = 2131952020;

    public static int string_2131952131 = 2131952131;

    public static int string_2131952204 = 2131952204;

    public static int string_2131952364 = 2131952364;

    public static int string_2131952467 = 2131952467;

    public static int string_2131952553 = 2131952553;

    public static int string_2131952675 = 2131952675;

    public static int string_2131952793 = 2131952793;

    public static int string_2131952906 = 2131952906;

    public static int string_2131953097 = 2131953097;

    public static int string_2131953212 = 2131953212;

    public static int string_2131953301 = 2131953301;

    public static int string_2131953391 = 2131953391;

    public static int string_2131953491 = 2131953491;

    public static int string_2131953620 = 2131953620;

    public static int string_2131953716 = 2131953716;

    public static int string_2131953808 = 2131953808;

    public static int string_2131953902 = 2131953902;

    public static int string_2131953987 = 2131953987;

    public static int string_2131954053 = 2131954053;

    /**
     * This is the smallest value in the class, 2131951620. It is declared far down the list rather
     * than first, which again shows that position and magnitude are unrelated.
     */
    public static int string_2131951620 = 2131951620;

    public static int string_2131951764 = 2131951764;

    public static int string_2131951882 = 2131951882;

    public static int string_2131952021 = 2131952021;

    public static int string_2131952134 = 2131952134;

    public static int string_2131952208 = 2131952208;

    public static int string_2131952367 = 2131952367;

    public static int string_2131952473 = 2131952473;

    public static int string_2131952554 = 2131952554;

    public static int string_2131952676 = 2131952676;

    public static int string_2131952794 = 2131952794;

    public static int string_2131952907 = 2131952907;

    public static int string_2131953099 = 2131953099;

    public static int string_2131953213 = 2131953213;

    public static int string_2131953302 = 2131953302;

    public static int string_2131953394 = 2131953394;

    public static int string_2131953492 = 2131953492;

    public static int string_2131953621 = 2131953621;

    public static int string_2131953717 = 2131953717;

    public static int string_2131953809 = 2131953809;

    public static int string_2131953905 = 2131953905;

    public static int string_2131953988 = 2131953988;

    public static int string_2131954055 = 2131954055;

    public static int string_2131951648 = 2131951648;

    public static int string_2131951765 = 2131951765;

    public static int string_2131951887 = 2131951887;

    public static int string_2131952022 = 2131952022;

    public static int string_2131952135 = 2131952135;

    public static int string_2131952210 = 2131952210;

    public static int string_2131952368 = 2131952368;

    public static int string_2131952476 = 2131952476;

    public static int string_2131952555 = 2131952555;

    public static int string_2131952677 = 2131952677;

    public static int string_2131952795 = 2131952795;

    public static int string_2131952910 = 2131952910;

    public static int string_2131953100 = 2131953100;

    public static int string_2131953214 = 2131953214;

    public static int string_2131953303 = 2131953303;

    public static int string_2131953397 = 2131953397;

    public static int string_2131953493 = 2131953493;

    public static int string_2131953622 = 2131953622;

    public static int string_2131953718 = 2131953718;

    public static int string_2131953810 = 2131953810;

    public static int string_2131953908 = 2131953908;

    public static int string_2131953989 = 2131953989;

    public static int string_2131954056 = 2131954056;

    public static int string_2131951649 = 2131951649;

    public static int string_2131951766 = 2131951766;

    public static int string_2131951889 = 2131951889;

    public static int string_2131952023 = 2131952023;

    public static int string_2131952136 = 2131952136;

    public static int string_2131952211 = 2131952211;

    public static int string_2131952373 = 2131952373;

    public static int string_2131952479 = 2131952479;

    public static int string_2131952556 = 2131952556;

    public static int string_2131952678 = 2131952678;

    public static int string_2131952796 = 2131952796;

    public static int string_2131952911 = 2131952911;

    public static int string_2131953101 = 2131953101;

    public static int string_2131953215 = 2131953215;

    public static int string_2131953304 = 2131953304;

    public static int string_2131953398 = 2131953398;

    public static int string_2131953494 = 2131953494;

    public static int string_2131953623 = 2131953623;

    public static int string_2131953719 = 2131953719;

    public static int string_2131953813 = 2131953813;

    public static int string_2131953909 = 2131953909;

    public static int string_2131953990 = 2131953990;

    public static int string_2131954057 = 2131954057;

    public static int string_2131951650 = 2131951650;

    public static int string_2131951767 = 2131951767;

    public static int string_2131951890 = 2131951890;

    public static int string_2131952024 = 2131952024;

    public static int string_2131952137 = 2131952137;

    public static int string_2131952218 = 2131952218;

    public static int string_2131952374 = 2131952374;

    public static int string_2131952480 = 2131952480;

    public static int string_2131952557 = 2131952557;

    public static int string_2131952679 = 2131952679;

    public static int string_2131952797 = 2131952797;

    public static int string_2131952912 = 2131952912;

    public static int string_2131953102 = 2131953102;

    public static int string_2131953216 = 2131953216;

    public static int string_2131953305 = 2131953305;

    public static int string_2131953402 = 2131953402;

    public static int string_2131953495 = 2131953495;

    public static int string_2131953624 = 2131953624;

    public static int string_2131953720 = 2131953720;

    public static int string_2131953816 = 2131953816;

    public static int string_2131953911 = 2131953911;

    public static int string_2131953991 = 2131953991;

    public static int string_2131954058 = 2131954058;

    public static int string_2131951651 = 2131951651;

    public static int string_2131951768 = 2131951768;

    public static int string_2131951891 = 2131951891;

    public static int string_2131952045 = 2131952045;

    public static int string_2131952138 = 2131952138;

    public static int string_2131952224 = 2131952224;

    public static int string_2131952375 = 2131952375;

    public static int string_2131952481 = 2131952481;

    public static int string_2131952560 = 2131952560;

    public static int string_2131952687 = 2131952687;

    public static int string_2131952798 = 2131952798;

    public static int string_2131953000 = 2131953000;

    public static int string_2131953107 = 2131953107;

    public static int string_2131953217 = 2131953217;

    public static int string_2131953306 = 2131953306;

    public static int string_2131953407 = 2131953407;

    public static int string_2131953496 = 2131953496;

    public static int string_2131953625 = 2131953625;

    public static int string_2131953721 = 2131953721;

    public static int string_2131953819 = 2131953819;

    public static int string_2131953915 = 2131953915;

    public static int string_2131953992 = 2131953992;

    public static int string_2131954061 = 2131954061;

    public static int string_2131951653 = 2131951653;

    public static int string_2131951769 = 2131951769;

    public static int string_2131951892 = 2131951892;

    public static int string_2131952046 = 2131952046;

    public static int string_2131952139 = 2131952139;

    public static int string_2131952225 = 2131952225;

    public static int string_2131952376 = 2131952376;

    public static int string_2131952484 = 2131952484;

    public static int string_2131952561 = 2131952561;

    public static int string_2131952688 = 2131952688;

    public static int string_2131952799 = 2131952799;

    public static int string_2131953001 = 2131953001;

    public static int string_2131953112 = 2131953112;

    public static int string_2131953218 = 2131953218;

    public static int string_2131953307 = 2131953307;

    public static int string_2131953410 = 2131953410;

    public static int string_2131953497 = 2131953497;

    public static int string_2131953626 = 2131953626;

    public static int string_2131953723 = 2131953723;

    public static int string_2131953820 = 2131953820;

    public static int string_2131953916 = 2131953916;

    public static int string_2131953993 = 2131953993;

    public static int string_2131954062 = 2131954062;

    public static int string_2131951654 = 2131951654;

    public static int string_2131951785 = 2131951785;

    public static int string_2131951896 = 2131951896;

    public static int string_2131952051 = 2131952051;

    public static int string_2131952142 = 2131952142;

    public static int string_2131952226 = 2131952226;

    public static int string_2131952377 = 2131952377;

    public static int string_2131952487 = 2131952487;

    public static int string_2131952562 = 2131952562;

    public static int string_2131952689 = 2131952689;

    public static int string_2131952800 = 2131952800;

    public static int string_2131953003 = 2131953003;

    public static int string_2131953114 = 2131953114;

    public static int string_2131953219 = 2131953219;

    public static int string_2131953308 = 2131953308;

    public static int string_2131953412 = 2131953412;

    public static int string_2131953498 = 2131953498;

    public static int string_2131953627 = 2131953627;

    public static int string_2131953725 = 2131953725;

    public static int string_2131953824 = 2131953824;

    public static int string_2131953917 = 2131953917;

    public static int string_2131953994 = 2131953994;

    public static int string_2131954063 = 2131954063;

    public static int string_2131951655 = 2131951655;

    public static int string_2131951788 = 2131951788;

    public static int string_2131951897 = 2131951897;

    public static int string_2131952052 = 2131952052;

    public static int string_2131952143 = 2131952143;

    public static int string_2131952227 = 2131952227;

    public static int string_2131952378 = 2131952378;

    public static int string_2131952488 = 2131952488;

    public static int string_2131952574 = 2131952574;

    public static int string_2131952690 = 2131952690;

    public static int string_2131952801 = 2131952801;

    public static int string_2131953004 = 2131953004;

    public static int string_2131953119 = 2131953119;

    public static int string_2131953220 = 2131953220;

    public static int string_2131953309 = 2131953309;

    public static int string_2131953413 = 2131953413;

    public static int string_2131953503 = 2131953503;

    public static int string_2131953628 = 2131953628;

    public static int string_2131953726 = 2131953726;

    public static int string_2131953826 = 2131953826;

    public static int string_2131953918 = 2131953918;

    public static int string_2131953996 = 2131953996;

    public static int string_2131954064 = 2131954064;

    public static int string_2131951661 = 2131951661;

    public static int string_2131951790 = 2131951790;

    public static int string_2131951899 = 2131951899;

    public static int string_2131952054 = 2131952054;

    public static int string_2131952145 = 2131952145;

    public static int string_2131952228 = 2131952228;

    public static int string_2131952379 = 2131952379;

    public static int string_2131952489 = 2131952489;

    public static int string_2131952575 = 2131952575;

    public static int string_2131952704 = 2131952704;

    public static int string_2131952802 = 2131952802;

    public static int string_2131953005 = 2131953005;

    public static int string_2131953124 = 2131953124;

    public static int string_2131953221 = 2131953221;

    public static int string_2131953310 = 2131953310;

    public static int string_2131953415 = 2131953415;

    public static int string_2131953629 = 2131953629;

    public static int string_2131953727 = 2131953727;

    public static int string_2131953827 = 2131953827;

    public static int string_2131953919 = 2131953919;

    public static int string_2131953998 = 2131953998;

    /**
     * All values fall between 2131951620 and 2131954090, a span of 2471 possible numbers, of which
     * 1168 are used. The ids are therefore not contiguous, and code must not step from one id to
     * the next by adding 1.
     */
    public static int string_2131954065 = 2131954065;

    public static int string_2131951662 = 2131951662;

    public static int string_2131951791 = 2131951791;

    public static int string_2131951900 = 2131951900;

    public static int string_2131952056 = 2131952056;

    public static int string_2131952146 = 2131952146;

    public static int string_2131952229 = 2131952229;

    public static int string_2131952381 = 2131952381;

    public static int string_2131952491 = 2131952491;

    public static int string_2131952580 = 2131952580;

    public static int string_2131952705 = 2131952705;

    public static int string_2131952804 = 2131952804;

    public static int string_2131953006 = 2131953006;

    public static int string_2131953126 = 2131953126;

    public static int string_2131953222 = 2131953222;

    public static int string_2131953314 = 2131953314;

    public static int string_2131953418 = 2131953418;

    public static int string_2131953505 = 2131953505;

    public static int string_2131953630 = 2131953630;

    public static int string_2131953732 = 2131953732;

    public static int string_2131953831 = 2131953831;

    public static int string_2131953920 = 2131953920;

    public static int string_2131953999 = 2131953999;

    public static int string_2131954066 = 2131954066;

    public static int string_2131951665 = 2131951665;

    public static int string_2131951792 = 2131951792;

    public static int string_2131951902 = 2131951902;

    public static int string_2131952057 = 2131952057;

    public static int string_2131952147 = 2131952147;

    public static int string_2131952230 = 2131952230;

    public static int string_2131952382 = 2131952382;

    public static int string_2131952495 = 2131952495;

    public static int string_2131952581 = 2131952581;

    public static int string_2131952706 = 2131952706;

    public static int string_2131952805 = 2131952805;

    public static int string_2131953015 = 2131953015;

    public static int string_2131953130 = 2131953130;

    public static int string_2131953223 = 2131953223;

    public static int string_2131953318 = 2131953318;

    public static int string_2131953420 = 2131953420;

    public static int string_2131953506 = 2131953506;

    public static int string_2131953631 = 2131953631;

    public static int string_2131953740 = 2131953740;

    public static int string_2131953834 = 2131953834;

    public static int string_2131953921 = 2131953921;

    public static int string_2131954001 = 2131954001;

    public static int string_2131954067 = 2131954067;

    public static int string_2131951666 = 2131951666;

    public static int string_2131951793 = 2131951793;

    public static int string_2131951905 = 2131951905;

    public static int string_2131952075 = 2131952075;

    public static int string_2131952149 = 2131952149;

    public static int string_2131952231 = 2131952231;

    public static int string_2131952384 = 2131952384;

    public static int string_2131952496 = 2131952496;

    public static int string_2131952582 = 2131952582;

    public static int string_2131952708 = 2131952708;

    public static int string_2131952808 = 2131952808;

    public static int string_2131953018 = 2131953018;

    public static int string_2131953131 = 2131953131;

    public static int string_2131953224 = 2131953224;

    public static int string_2131953319 = 2131953319;

    public static int string_2131953425 = 2131953425;

    public static int string_2131953507 = 2131953507;

    public static int string_2131953632 = 2131953632;

    public static int string_2131953741 = 2131953741;

    public static int string_2131953835 = 2131953835;

    public static int string_2131953924 = 2131953924;

    public static int string_2131954003 = 2131954003;

    public static int string_2131954068 = 2131954068;

    public static int string_2131951667 = 2131951667;

    public static int string_2131951796 = 2131951796;

    public static int string_2131951918 = 2131951918;

    public static int string_2131952076 = 2131952076;

    public static int string_2131952150 = 2131952150;

    public static int string_2131952232 = 2131952232;

    public static int string_2131952386 = 2131952386;

    public static int string_2131952500 = 2131952500;

    public static int string_2131952583 = 2131952583;

    public static int string_2131952712 = 2131952712;

    public static int string_2131952809 = 2131952809;

    public static int string_2131953019 = 2131953019;

    public static int string_2131953132 = 2131953132;

    public static int string_2131953225 = 2131953225;

    public static int string_2131953320 = 2131953320;

    public static int string_2131953436 = 2131953436;

    public static int string_2131953517 = 2131953517;

    public static int string_2131953633 = 2131953633;

    public static int string_2131953742 = 2131953742;

    public static int string_2131953836 = 2131953836;

    public static int string_2131953925 = 2131953925;

    public static int string_2131954004 = 2131954004;

    public static int string_2131954069 = 2131954069;

    public static int string_2131951668 = 2131951668;

    public static int string_2131951800 = 2131951800;

    public static int string_2131951919 = 2131951919;

    public static int string_2131952077 = 2131952077;

    public static int string_2131952151 = 2131952151;

    public static int string_2131952236 = 2131952236;

    public static int string_2131952387 = 2131952387;

    public static int string_2131952502 = 2131952502;

    public static int string_2131952584 = 2131952584;

    public static int string_2131952719 = 2131952719;

    public static int string_2131952817 = 2131952817;

    public static int string_2131953020 = 2131953020;

    public static int string_2131953133 = 2131953133;

    public static int string_2131953226 = 2131953226;

    public static int string_2131953322 = 2131953322;

    public static int string_2131953438 = 2131953438;

    public static int string_2131953518 = 2131953518;

    public static int string_2131953634 = 2131953634;

    public static int string_2131953744 = 2131953744;

    public static int string_2131953837 = 2131953837;

    public static int string_2131953926 = 2131953926;

    public static int string_2131954005 = 2131954005;

    public static int string_2131954070 = 2131954070;

    public static int string_2131951669 = 2131951669;

    public static int string_2131951801 = 2131951801;

    public static int string_2131951921 = 2131951921;

    public static int string_2131952078 = 2131952078;

    public static int string_2131952152 = 2131952152;

    public static int string_2131952245 = 2131952245;

    public static int string_2131952391 = 2131952391;

    public static int string_2131952505 = 2131952505;

    public static int string_2131952585 = 2131952585;

    public static int string_2131952720 = 2131952720;

    public static int string_2131952818 = 2131952818;

    public static int string_2131953025 = 2131953025;

    public static int string_2131953135 = 2131953135;

    public static int string_2131953227 = 2131953227;

    public static int string_2131953323 = 2131953323;

    public static int string_2131953440 = 2131953440;

    public static int string_2131953519 = 2131953519;

    public static int string_2131953635 = 2131953635;

    public static int string_2131953753 = 2131953753;

    public static int string_2131953842 = 2131953842;

    public static int string_2131953928 = 2131953928;

    public static int string_2131954006 = 2131954006;

    public static int string_2131954071 = 2131954071;

    public static int string_2131951671 = 2131951671;

    public static int string_2131951802 = 2131951802;

    public static int string_2131951922 = 2131951922;

    public static int string_2131952080 = 2131952080;

    public static int string_2131952153 = 2131952153;

    public static int string_2131952246 = 2131952246;

    public static int string_2131952392 = 2131952392;

    public static int string_2131952506 = 2131952506;

    public static int string_2131952586 = 2131952586;

    public static int string_2131952721 = 2131952721;

    public static int string_2131952824 = 2131952824;

    public static int string_2131953026 = 2131953026;

    public static int string_2131953137 = 2131953137;

    public static int string_2131953228 = 2131953228;

    public static int string_2131953324 = 2131953324;

    public static int string_2131953441 = 2131953441;

    public static int string_2131953523 = 2131953523;

    public static int string_2131953636 = 2131953636;

    public static int string_2131953755 = 2131953755;

    public static int string_2131953843 = 2131953843;

    public static int string_2131953930 = 2131953930;

    public static int string_2131954007 = 2131954007;

    public static int string_2131954072 = 2131954072;

    public static int string_2131951672 = 2131951672;

    public static int string_2131951803 = 2131951803;

    public static int string_2131951923 = 2131951923;

    public static int string_2131952081 = 2131952081;

    public static int string_2131952156 = 2131952156;

    public static int string_2131952247 = 2131952247;

    public static int string_2131952393 = 2131952393;

    public static int string_2131952507 = 2131952507;

    public static int string_2131952587 = 2131952587;

    public static int string_2131952722 = 2131952722;

    public static int string_2131952848 = 2131952848;

    public static int string_2131953027 = 2131953027;

    public static int string_2131953138 = 2131953138;

    public static int string_2131953229 = 2131953229;

    public static int string_2131953327 = 2131953327;

    public static int string_2131953442 = 2131953442;

    public static int string_2131953527 = 2131953527;

    public static int string_2131953637 = 2131953637;

    public static int string_2131953756 = 2131953756;

    public static int string_2131953844 = 2131953844;

    public static int string_2131953931 = 2131953931;

    public static int string_2131954008 = 2131954008;

    public static int string_2131954074 = 2131954074;

    public static int string_2131951674 = 2131951674;

    public static int string_2131951804 = 2131951804;

    public static int string_2131951924 = 2131951924;

    public static int string_2131952082 = 2131952082;

    public static int string_2131952158 = 2131952158;

    public static int string_2131952248 = 2131952248;

    public static int string_2131952394 = 2131952394;

    public static int string_2131952508 = 2131952508;

    public static int string_2131952591 = 2131952591;

    public static int string_2131952723 = 2131952723;

    public static int string_2131952849 = 2131952849;

    public static int string_2131953029 = 2131953029;

    public static int string_2131953142 = 2131953142;

    public static int string_2131953230 = 2131953230;

    public static int string_2131953330 = 2131953330;

    public static int string_2131953444 = 2131953444;

    public static int string_2131953528 = 2131953528;

    public static int string_2131953638 = 2131953638;

    public static int string_2131953758 = 2131953758;

    public static int string_2131953845 = 2131953845;

    public static int string_2131953932 = 2131953932;

    public static int string_2131954009 = 2131954009;

    public static int string_2131954076 = 2131954076;

    public static int string_2131951675 = 2131951675;

    public static int string_2131951805 = 2131951805;

    public static int string_2131951925 = 2131951925;

    public static int string_2131952083 = 2131952083;

    public static int string_2131952159 = 2131952159;

    public static int string_2131952249 = 2131952249;

    public static int string_2131952397 = 2131952397;

    public static int string_2131952509 = 2131952509;

    public static int string_2131952594 = 2131952594;

    public static int string_2131952724 = 2131952724;

    public static int string_2131952850 = 2131952850;

    public static int string_2131953031 = 2131953031;

    public static int string_2131953143 = 2131953143;

    public static int string_2131953231 = 2131953231;

    public static int string_2131953331 = 2131953331;

    public static int string_2131953445 = 2131953445;

    public static int string_2131953534 = 2131953534;

    public static int string_2131953639 = 2131953639;

    public static int string_2131953761 = 2131953761;

    public static int string_2131953846 = 2131953846;

    public static int string_2131953934 = 2131953934;

    public static int string_2131954010 = 2131954010;

    public static int string_2131954080 = 2131954080;

    public static int string_2131951677 = 2131951677;

    public static int string_2131951806 = 2131951806;

    public static int string_2131951926 = 2131951926;

    public static int string_2131952084 = 2131952084;

    public static int string_2131952160 = 2131952160;

    public static int string_2131952250 = 2131952250;

    public static int string_2131952398 = 2131952398;

    public static int string_2131952510 = 2131952510;

    public static int string_2131952595 = 2131952595;

    public static int string_2131952725 = 2131952725;

    public static int string_2131952851 = 2131952851;

    public static int string_2131953033 = 2131953033;

    public static int string_2131953144 = 2131953144;

    public static int string_2131953232 = 2131953232;

    public static int string_2131953332 = 2131953332;

    public static int string_2131953446 = 2131953446;

    public static int string_2131953535 = 2131953535;

    public static int string_2131953640 = 2131953640;

    public static int string_2131953762 = 2131953762;

    public static int string_2131953847 = 2131953847;

    public static int string_2131953935 = 2131953935;

    public static int string_2131954011 = 2131954011;

    public static int string_2131954082 = 2131954082;

    public static int string_2131951678 = 2131951678;

    public static int string_2131951807 = 2131951807;

    public static int string_2131951927 = 2131951927;

    public static int string_2131952085 = 2131952085;

    public static int string_2131952161 = 2131952161;

    public static int string_2131952251 = 2131952251;

    public static int string_2131952399 = 2131952399;

    public static int string_2131952511 = 2131952511;

    public static int string_2131952596 = 2131952596;

    public static int string_2131952726 = 2131952726;

    public static int string_2131952852 = 2131952852;

    public static int string_2131953034 = 2131953034;

    public static int string_2131953145 = 2131953145;

    public static int string_2131953233 = 2131953233;

    public static int string_2131953333 = 2131953333;

    public static int string_2131953447 = 2131953447;

    public static int string_2131953542 = 2131953542;

    public static int string_2131953641 = 2131953641;

    public static int string_2131953763 = 2131953763;

    public static int string_2131953848 = 2131953848;

    public static int string_2131953936 = 2131953936;

    public static int string_2131954012 = 2131954012;

    public static int string_2131954083 = 2131954083;

    public static int string_2131951680 = 2131951680;

    public static int string_2131951808 = 2131951808;

    public static int string_2131951928 = 2131951928;

    public static int string_2131952086 = 2131952086;

    public static int string_2131952162 = 2131952162;

    public static int string_2131952252 = 2131952252;

    public static int string_2131952400 = 2131952400;

    public static int string_2131952512 = 2131952512;

    public static int string_2131952604 = 2131952604;

    public static int string_2131952727 = 2131952727;

    public static int string_2131952853 = 2131952853;

    public static int string_2131953035 = 2131953035;

    public static int string_2131953146 = 2131953146;

    public static int string_2131953234 = 2131953234;

    public static int string_2131953334 = 2131953334;

    public static int string_2131953448 = 2131953448;

    public static int string_2131953543 = 2131953543;

    public static int string_2131953643 = 2131953643;

    public static int string_2131953765 = 2131953765;

    public static int string_2131953849 = 2131953849;

    public static int string_2131953937 = 2131953937;

    public static int string_2131954013 = 2131954013;

    public static int string_2131954087 = 2131954087;

    public static int string_2131951681 = 2131951681;

    public static int string_2131951809 = 2131951809;

    public static int string_2131951929 = 2131951929;

    public static int string_2131952087 = 2131952087;

    public static int string_2131952163 = 2131952163;

    public static int string_2131952254 = 2131952254;

    public static int string_2131952401 = 2131952401;

    public static int string_2131952513 = 2131952513;

    public static int string_2131952606 = 2131952606;

    public static int string_2131952729 = 2131952729;

    public static int string_2131952854 = 2131952854;

    public static int string_2131953036 = 2131953036;

    public static int string_2131953155 = 2131953155;

    public static int string_2131953235 = 2131953235;

    public static int string_2131953346 = 2131953346;

    public static int string_2131953449 = 2131953449;

    public static int string_2131953547 = 2131953547;

    public static int string_2131953644 = 2131953644;

    public static int string_2131953766 = 2131953766;

    public static int string_2131953850 = 2131953850;

    public static int string_2131953939 = 2131953939;

    public static int string_2131954014 = 2131954014;

    public static int string_2131954088 = 2131954088;

    public static int string_2131951683 = 2131951683;

    public static int string_2131951841 = 2131951841;

    public static int string_2131951930 = 2131951930;

    public static int string_2131952088 = 2131952088;

    public static int string_2131952164 = 2131952164;

    public static int string_2131952256 = 2131952256;

    public static int string_2131952407 = 2131952407;

    public static int string_2131952514 = 2131952514;

    public static int string_2131952607 = 2131952607;

    public static int string_2131952730 = 2131952730;

    public static int string_2131952856 = 2131952856;

    public static int string_2131953037 = 2131953037;

    public static int string_2131953162 = 2131953162;

    public static int string_2131953236 = 2131953236;

    public static int string_2131953347 = 2131953347;

    public static int string_2131953450 = 2131953450;

    public static int string_2131953551 = 2131953551;

    public static int string_2131953647 = 2131953647;

    public static int string_2131953770 = 2131953770;

    public static int string_2131953851 = 2131953851;

    public static int string_2131953940 = 2131953940;

    public static int string_2131954015 = 2131954015;

    public static int string_2131954089 = 2131954089;

    public static int string_2131951684 = 2131951684;

    public static int string_2131951842 = 2131951842;

    public static int string_2131951942 = 2131951942;

    public static int string_2131952089 = 2131952089;

    public static int string_2131952165 = 2131952165;

    public static int string_2131952259 = 2131952259;

    public static int string_2131952408 = 2131952408;

    public static int string_2131952515 = 2131952515;

    public static int string_2131952608 = 2131952608;

    public static int string_2131952732 = 2131952732;

    public static int string_2131952858 = 2131952858;

    public static int string_2131953039 = 2131953039;

    public static int string_2131953169 = 2131953169;

    public static int string_2131953237 = 2131953237;

    public static int string_2131953348 = 2131953348;

    public static int string_2131953451 = 2131953451;

    public static int string_2131953556 = 2131953556;

    public static int string_2131953649 = 2131953649;

    public static int string_2131953771 = 2131953771;

    public static int string_2131953852 = 2131953852;

    public static int string_2131953944 = 2131953944;

    public static int string_2131954016 = 2131954016;

    /**
     * This is the largest value in the class, 2131954090. It is still below Integer.MAX_VALUE
     * (2147483647) by 15529557, so every value fits in a signed int and is positive.
     */
    public static int string_2131954090 = 2131954090;

    public static int string_2131951686 = 2131951686;

    public static int string_2131951843 = 2131951843;

    public static int string_2131951944 = 2131951944;

    public static int string_2131952090 = 2131952090;

    public static int string_2131952168 = 2131952168;

    public static int string_2131952260 = 2131952260;

    public static int string_2131952412 = 2131952412;

    public static int string_2131952516 = 2131952516;

    public static int string_2131952609 = 2131952609;

    public static int string_2131952733 = 2131952733;

    public static int string_2131952861 = 2131952861;

    public static int string_2131953040 = 2131953040;

    public static int string_2131953176 = 2131953176;

    public static int string_2131953238 = 2131953238;

    public static int string_2131953349 = 2131953349;

    public static int string_2131953452 = 2131953452;

    public static int string_2131953558 = 2131953558;

    public static int string_2131953650 = 2131953650;

    public static int string_2131953772 = 2131953772;

    public static int string_2131953853 = 2131953853;

    public static int string_2131953945 = 2131953945;

    /**
     * Last field of the class. Its value, 2131954017, ends a stretch that runs in ascending order
     * from 2131951686, matching the pattern of the earlier stretches. Adding a new identifier only
     * requires one more field with a literal initializer; no other declaration needs to change.
     */
    public static int string_2131954017 = 2131954017;

}
