/*
 * Holds the market package's shared constants: three broadcast action strings, many groups of
 * numeric codes named only by a prefix and their own value, and the nested StockColumns interface
 * of column-name strings. Every field is a compile-time constant, so javac copies its value into
 * each class that uses it, and a changed value reaches those classes only after they are
 * recompiled. Groups reuse the same numbers; for example, FIELD_13, KIND_13, INDEX_13, CATEGORY_13
 * and COLUMN_13 all hold 13. A bare int therefore cannot tell which group it came from.
 */
package com.velrodor.sdk.market;

/**
 * 行情常量
 */
public class MarketConstants {
    /**
     * 已登录广播
     */
    public static final String ACTION_L2_LOGIN_SUCCESS = "velrodor.sdk.market.ACTION_L2_LOGIN_SUCCESS";
    /**
     * 登录失败广播
     */
    public static final String ACTION_L2_LOGIN_FAILED = "velrodor.sdk.market.ACTION_L2_LOGIN_FAILED";
    /**
     * 异地登录广播
     */
    public static final String ACTION_L2_KICK_OFF = "velrodor.sdk.market.ACTION_L2_KICK_OFF";

    /**
     * Zero is the default request ID and the other four count down from -1 to -4, so every request
     * ID named here is zero or negative. Only -1 has a descriptive name; the rest carry just their
     * number.
     */
    public static final int REQUEST_ID_DEFAULT = 0;
    public static final int REQUEST_ID_CODE_TABLE = -1;
    public static final int REQUEST_ID_MINUS_2 = -2;
    public static final int REQUEST_ID_MINUS_3 = -3;
    public static final int REQUEST_ID_MINUS_4 = -4;

    /**
     * TYPE_0 to TYPE_3 are ints from 0 to 3 with no gaps. The same numbers recur in many later
     * groups, so a TYPE value compared against another group's names will match by number alone.
     */
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    /**
     * These are listed out of numeric order, with 13, 14 and 15 first and 65 and 186 last, so
     * declaration order carries no meaning. They are ints, which is why 186 can be held here while
     * the byte groups below stop at 127. CodeChecks.isCodeThirteenToFifteen accepts exactly the
     * values of CATEGORY_13, CATEGORY_14 and CATEGORY_15.
     */
    public static final int CATEGORY_13 = 13;
    public static final int CATEGORY_14 = 14;
    public static final int CATEGORY_15 = 15;
    public static final int CATEGORY_8 = 8;
    public static final int CATEGORY_9 = 9;
    public static final int CATEGORY_16 = 16;
    public static final int CATEGORY_17 = 17;
    public static final int CATEGORY_64 = 64;
    public static final int CATEGORY_66 = 66;
    public static final int CATEGORY_67 = 67;
    public static final int CATEGORY_68 = 68;
    public static final int CATEGORY_47 = 47;
    public static final int CATEGORY_10 = 10;
    public static final int CATEGORY_12 = 12;
    public static final int CATEGORY_60 = 60;
    public static final int CATEGORY_90 = 90;
    public static final int CATEGORY_91 = 91;
    public static final int CATEGORY_92 = 92;
    public static final int CATEGORY_93 = 93;
    public static final int CATEGORY_94 = 94;
    public static final int CATEGORY_95 = 95;
    public static final int CATEGORY_96 = 96;
    public static final int CATEGORY_97 = 97;
    public static final int CATEGORY_65 = 65;
    public static final int CATEGORY_186 = 186;

    /**
     * FIELD_0 to FIELD_47 are contiguous, 48 and 49 are skipped, 50 and 51 follow, and a second
     * block runs from 100 to 117. A loop over every number from 0 to 117 would meet 50 numbers
     * with no FIELD name: 48, 49 and 52 to 99.
     */
    public static final int FIELD_0 = 0;
    public static final int FIELD_1 = 1;
    public static final int FIELD_2 = 2;
    public static final int FIELD_3 = 3;
    public static final int FIELD_4 = 4;
    public static final int FIELD_5 = 5;
    public static final int FIELD_6 = 6;
    public static final int FIELD_7 = 7;
    public static final int FIELD_8 = 8;
    public static final int FIELD_9 = 9;
    public static final int FIELD_10 = 10;
    public static final int FIELD_11 = 11;
    public static final int FIELD_12 = 12;
    public static final int FIELD_13 = 13;
    public static final int FIELD_14 = 14;
    public static final int FIELD_15 = 15;
    public static final int FIELD_16 = 16;
    public static final int FIELD_17 = 17;
    public static final int FIELD_18 = 18;
    public static final int FIELD_19 = 19;
    public static final int FIELD_20 = 20;
    public static final int FIELD_21 = 21;
    public static final int FIELD_22 = 22;
    public static final int FIELD_23 = 23;
    public static final int FIELD_24 = 24;
    public static final int FIELD_25 = 25;
    public static final int FIELD_26 = 26;
    public static final int FIELD_27 = 27;
    public static final int FIELD_28 = 28;
    public static final int FIELD_29 = 29;
    public static final int FIELD_30 = 30;
    public static final int FIELD_31 = 31;
    public static final int FIELD_32 = 32;
    public static final int FIELD_33 = 33;
    public static final int FIELD_34 = 34;
    public static final int FIELD_35 = 35;
    public static final int FIELD_36 = 36;
    public static final int FIELD_37 = 37;
    public static final int FIELD_38 = 38;
    public static final int FIELD_39 = 39;
    public static final int FIELD_40 = 40;
    public static final int FIELD_41 = 41;
    public static final int FIELD_42 = 42;
    public static final int FIELD_43 = 43;
    public static final int FIELD_44 = 44;
    public static final int FIELD_45 = 45;
    public static final int FIELD_46 = 46;
    public static final int FIELD_47 = 47;
    public static final int FIELD_50 = 50;
    public static final int FIELD_51 = 51;
    public static final int FIELD_100 = 100;
    public static final int FIELD_101 = 101;
    public static final int FIELD_102 = 102;
    public static final int FIELD_103 = 103;
    public static final int FIELD_104 = 104;
    public static final int FIELD_105 = 105;
    public static final int FIELD_106 = 106;
    public static final int FIELD_107 = 107;
    public static final int FIELD_108 = 108;
    public static final int FIELD_109 = 109;
    public static final int FIELD_110 = 110;
    public static final int FIELD_111 = 111;
    public static final int FIELD_112 = 112;
    public static final int FIELD_113 = 113;
    public static final int FIELD_114 = 114;
    public static final int FIELD_115 = 115;
    public static final int FIELD_116 = 116;
    public static final int FIELD_117 = 117;

    /**
     * MESSAGE_1001 to MESSAGE_1003 equal ERROR_1001 to ERROR_1003, so a single switch using case
     * labels from both groups would fail to compile on duplicate labels. MESSAGE_1000 holds the
     * same number as the 1000 that ScrollTask posts to its view's handler.
     */
    public static final int MESSAGE_1000 = 1000;
    public static final int MESSAGE_1001 = 1001;
    public static final int MESSAGE_1002 = 1002;
    public static final int MESSAGE_1003 = 1003;
    public static final int MESSAGE_10000 = 10000;

    /**
     * Three states from 0 to 2. An int field that is never assigned starts at 0 in Java, which
     * equals STATE_0.
     */
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;

    /**
     * FLAG, LEVEL, KIND and many later groups are bytes rather than ints. Comparing one with an
     * int widens the byte without changing its value. Storing an int result back into a byte needs
     * a cast, and that cast keeps only the low eight bits.
     */
    public static final byte FLAG_0 = 0;
    public static final byte FLAG_1 = 1;
    public static final byte FLAG_2 = 2;

    /**
     * Five levels from 0 to 4 with no gaps, all bytes.
     */
    public static final byte LEVEL_0 = 0;
    public static final byte LEVEL_1 = 1;
    public static final byte LEVEL_2 = 2;
    public static final byte LEVEL_3 = 3;
    public static final byte LEVEL_4 = 4;

    /**
     * KIND_0 to KIND_24 are 25 contiguous byte values, so any v with 0 <= v <= 24 has a KIND name
     * and can index a 25-slot array directly.
     */
    public static final byte KIND_0 = 0;
    public static final byte KIND_1 = 1;
    public static final byte KIND_2 = 2;
    public static final byte KIND_3 = 3;
    public static final byte KIND_4 = 4;
    public static final byte KIND_5 = 5;
    public static final byte KIND_6 = 6;
    public static final byte KIND_7 = 7;
    public static final byte KIND_8 = 8;
    public static final byte KIND_9 = 9;
    public static final byte KIND_10 = 10;
    public static final byte KIND_11 = 11;
    public static final byte KIND_12 = 12;
    public static final byte KIND_13 = 13;
    public static final byte KIND_14 = 14;
    public static final byte KIND_15 = 15;
    public static final byte KIND_16 = 16;
    public static final byte KIND_17 = 17;
    public static final byte KIND_18 = 18;
    public static final byte KIND_19 = 19;
    public static final byte KIND_20 = 20;
    public static final byte KIND_21 = 21;
    public static final byte KIND_22 = 22;
    public static final byte KIND_23 = 23;
    public static final byte KIND_24 = 24;

    /**
     * Error codes are grouped by their thousands digit from 1 to 7, with ERROR_0 at zero. In the
     * 4000 block, 4001 to 4014 are contiguous and 4015 to 4019 have no name before ERROR_4020.
     * CodeChecks.isCode6001 returns true for exactly the value of ERROR_6001.
     */
    public static final int ERROR_0 = 0;
    public static final int ERROR_1001 = 1001;
    public static final int ERROR_1002 = 1002;
    public static final int ERROR_1003 = 1003;
    public static final int ERROR_1004 = 1004;
    public static final int ERROR_1005 = 1005;
    public static final int ERROR_1006 = 1006;
    public static final int ERROR_2001 = 2001;
    public static final int ERROR_2002 = 2002;
    public static final int ERROR_2003 = 2003;
    public static final int ERROR_2004 = 2004;
    public static final int ERROR_3001 = 3001;
    public static final int ERROR_3002 = 3002;
    public static final int ERROR_3003 = 3003;
    public static final int ERROR_3004 = 3004;
    public static final int ERROR_3005 = 3005;
    public static final int ERROR_3006 = 3006;
    public static final int ERROR_3007 = 3007;
    public static final int ERROR_3008 = 3008;
    public static final int ERROR_3009 = 3009;
    public static final int ERROR_3010 = 3010;
    public static final int ERROR_3011 = 3011;
    public static final int ERROR_3012 = 3012;
    public static final int ERROR_3013 = 3013;
    public static final int ERROR_3014 = 3014;
    public static final int ERROR_3015 = 3015;
    public static final int ERROR_3016 = 3016;
    public static final int ERROR_3017 = 3017;
    public static final int ERROR_4001 = 4001;
    public static final int ERROR_4002 = 4002;
    public static final int ERROR_4003 = 4003;
    public static final int ERROR_4004 = 4004;
    public static final int ERROR_4005 = 4005;
    public static final int ERROR_4006 = 4006;
    public static final int ERROR_4007 = 4007;
    public static final int ERROR_4008 = 4008;
    public static final int ERROR_4009 = 4009;
    public static final int ERROR_4010 = 4010;
    public static final int ERROR_4011 = 4011;
    public static final int ERROR_4012 = 4012;
    public static final int ERROR_4013 = 4013;
    public static final int ERROR_4014 = 4014;
    public static final int ERROR_4020 = 4020;
    public static final int ERROR_5001 = 5001;
    public static final int ERROR_5002 = 5002;
    public static final int ERROR_5003 = 5003;
    public static final int ERROR_6001 = 6001;
    public static final int ERROR_7001 = 7001;
    public static final int ERROR_7002 = 7002;

    /**
     * Passed as a setCode to CodeChecks, SIDE_1 satisfies isSideOne (1 or 3) and isSideZeroOrOne,
     * SIDE_2 satisfies isSideTwo (2 or 4), and SIDE_0 satisfies only isSideZeroOrOne. The values 3
     * and 4, which the side tests also accept, have no SIDE name.
     */
    public static final byte SIDE_0 = 0;
    public static final byte SIDE_1 = 1;
    public static final byte SIDE_2 = 2;

    /**
     * Nine contiguous periods from 0 to 8, held as bytes.
     */
    public static final byte PERIOD_0 = 0;
    public static final byte PERIOD_1 = 1;
    public static final byte PERIOD_2 = 2;
    public static final byte PERIOD_3 = 3;
    public static final byte PERIOD_4 = 4;
    public static final byte PERIOD_5 = 5;
    public static final byte PERIOD_6 = 6;
    public static final byte PERIOD_7 = 7;
    public static final byte PERIOD_8 = 8;

    /**
     * ORDER_0 to ORDER_2 are the bytes 0, 1 and 2: the same numbers as SIDE_0 to SIDE_2, and as
     * the int constants STATE_0 to STATE_2.
     */
    public static final byte ORDER_0 = 0;
    public static final byte ORDER_1 = 1;
    public static final byte ORDER_2 = 2;

    /**
     * SORT_0 to SORT_24 run without gaps; a separate block starting at 100 follows.
     */
    public static final byte SORT_0 = 0;
    public static final byte SORT_1 = 1;
    public static final byte SORT_2 = 2;
    public static final byte SORT_3 = 3;
    public static final byte SORT_4 = 4;
    public static final byte SORT_5 = 5;
    public static final byte SORT_6 = 6;
    public static final byte SORT_7 = 7;
    public static final byte SORT_8 = 8;
    public static final byte SORT_9 = 9;
    public static final byte SORT_10 = 10;
    public static final byte SORT_11 = 11;
    public static final byte SORT_12 = 12;
    public static final byte SORT_13 = 13;
    public static final byte SORT_14 = 14;
    public static final byte SORT_15 = 15;
    public static final byte SORT_16 = 16;
    public static final byte SORT_17 = 17;
    public static final byte SORT_18 = 18;
    public static final byte SORT_19 = 19;
    public static final byte SORT_20 = 20;
    public static final byte SORT_21 = 21;
    public static final byte SORT_22 = 22;
    public static final byte SORT_23 = 23;
    public static final byte SORT_24 = 24;
    /**
     * The second block starts at 100, which still fits in a byte (at most 127). A byte constant
     * initialised with 128 or more does not compile without a cast, so a sort code above 127 would
     * need a wider type.
     */
    public static final byte SORT_100 = 100;
    public static final byte SORT_101 = 101;
    public static final byte SORT_102 = 102;
    public static final byte SORT_103 = 103;

    /**
     * Six sections from 0 to 5, then four modes from 0 to 3, all bytes with no gaps.
     */
    public static final byte SECTION_0 = 0;
    public static final byte SECTION_1 = 1;
    public static final byte SECTION_2 = 2;
    public static final byte SECTION_3 = 3;
    public static final byte SECTION_4 = 4;
    public static final byte SECTION_5 = 5;

    public static final byte MODE_0 = 0;
    public static final byte MODE_1 = 1;
    public static final byte MODE_2 = 2;
    public static final byte MODE_3 = 3;

    /**
     * COLUMN_0 to COLUMN_110 run without a gap, deprecated 95 to 97 included, followed by two
     * blocks of ten. These are ints, so they are not limited to 127 like the byte groups.
     */
    public static final int COLUMN_0 = 0;
    public static final int COLUMN_1 = 1;
    public static final int COLUMN_2 = 2;
    public static final int COLUMN_3 = 3;
    public static final int COLUMN_4 = 4;
    public static final int COLUMN_5 = 5;
    public static final int COLUMN_6 = 6;
    public static final int COLUMN_7 = 7;
    public static final int COLUMN_8 = 8;
    public static final int COLUMN_9 = 9;
    public static final int COLUMN_10 = 10;
    public static final int COLUMN_11 = 11;
    public static final int COLUMN_12 = 12;
    public static final int COLUMN_13 = 13;
    public static final int COLUMN_14 = 14;
    public static final int COLUMN_15 = 15;
    public static final int COLUMN_16 = 16;
    public static final int COLUMN_17 = 17;
    public static final int COLUMN_18 = 18;
    public static final int COLUMN_19 = 19;
    public static final int COLUMN_20 = 20;
    public static final int COLUMN_21 = 21;
    public static final int COLUMN_22 = 22;
    public static final int COLUMN_23 = 23;
    public static final int COLUMN_24 = 24;
    public static final int COLUMN_25 = 25;
    public static final int COLUMN_26 = 26;
    public static final int COLUMN_27 = 27;
    public static final int COLUMN_28 = 28;
    public static final int COLUMN_29 = 29;
    public static final int COLUMN_30 = 30;
    public static final int COLUMN_31 = 31;
    public static final int COLUMN_32 = 32;
    public static final int COLUMN_33 = 33;
    public static final int COLUMN_34 = 34;
    public static final int COLUMN_35 = 35;
    public static final int COLUMN_36 = 36;
    public static final int COLUMN_37 = 37;
    public static final int COLUMN_38 = 38;
    public static final int COLUMN_39 = 39;
    public static final int COLUMN_40 = 40;
    public static final int COLUMN_41 = 41;
    public static final int COLUMN_42 = 42;
    public static final int COLUMN_43 = 43;
    public static final int COLUMN_44 = 44;
    public static final int COLUMN_45 = 45;
    public static final int COLUMN_46 = 46;
    public static final int COLUMN_47 = 47;
    public static final int COLUMN_48 = 48;
    public static final int COLUMN_49 = 49;
    public static final int COLUMN_50 = 50;
    public static final int COLUMN_51 = 51;
    public static final int COLUMN_52 = 52;
    public static final int COLUMN_53 = 53;
    public static final int COLUMN_54 = 54;
    public static final int COLUMN_55 = 55;
    public static final int COLUMN_56 = 56;
    public static final int COLUMN_57 = 57;
    public static final int COLUMN_58 = 58;
    public static final int COLUMN_59 = 59;
    public static final int COLUMN_60 = 60;
    public static final int COLUMN_61 = 61;
    public static final int COLUMN_62 = 62;
    public static final int COLUMN_63 = 63;
    public static final int COLUMN_64 = 64;
    public static final int COLUMN_65 = 65;
    public static final int COLUMN_66 = 66;
    public static final int COLUMN_67 = 67;
    public static final int COLUMN_68 = 68;
    public static final int COLUMN_69 = 69;
    public static final int COLUMN_70 = 70;
    public static final int COLUMN_71 = 71;
    public static final int COLUMN_72 = 72;
    public static final int COLUMN_73 = 73;
    public static final int COLUMN_74 = 74;
    public static final int COLUMN_75 = 75;
    public static final int COLUMN_76 = 76;
    public static final int COLUMN_77 = 77;
    public static final int COLUMN_78 = 78;
    public static final int COLUMN_79 = 79;
    public static final int COLUMN_80 = 80;
    public static final int COLUMN_81 = 81;
    public static final int COLUMN_82 = 82;
    public static final int COLUMN_83 = 83;
    public static final int COLUMN_84 = 84;
    public static final int COLUMN_85 = 85;
    public static final int COLUMN_86 = 86;
    public static final int COLUMN_87 = 87;
    public static final int COLUMN_88 = 88;
    public static final int COLUMN_89 = 89;
    public static final int COLUMN_90 = 90;
    public static final int COLUMN_91 = 91;
    public static final int COLUMN_92 = 92;
    public static final int COLUMN_93 = 93;
    public static final int COLUMN_94 = 94;
    /**
     * COLUMN_95 to COLUMN_97 keep their values, so the numbering stays contiguous. Code that
     * refers to them still compiles but gets a deprecation warning from javac.
     */
    @Deprecated
    public static final int COLUMN_95 = 95;
    @Deprecated
    public static final int COLUMN_96 = 96;
    @Deprecated
    public static final int COLUMN_97 = 97;
    public static final int COLUMN_98 = 98;
    public static final int COLUMN_99 = 99;
    public static final int COLUMN_100 = 100;
    public static final int COLUMN_101 = 101;
    public static final int COLUMN_102 = 102;
    public static final int COLUMN_103 = 103;
    public static final int COLUMN_104 = 104;
    public static final int COLUMN_105 = 105;
    public static final int COLUMN_106 = 106;
    public static final int COLUMN_107 = 107;
    public static final int COLUMN_108 = 108;
    public static final int COLUMN_109 = 109;
    public static final int COLUMN_110 = 110;
    /**
     * The 300 and 400 blocks each hold ten values ending in 9. The numbers 111 to 299 and 310 to
     * 399 have no COLUMN name.
     */
    public static final int COLUMN_300 = 300;
    public static final int COLUMN_301 = 301;
    public static final int COLUMN_302 = 302;
    public static final int COLUMN_303 = 303;
    public static final int COLUMN_304 = 304;
    public static final int COLUMN_305 = 305;
    public static final int COLUMN_306 = 306;
    public static final int COLUMN_307 = 307;
    public static final int COLUMN_308 = 308;
    public static final int COLUMN_309 = 309;
    public static final int COLUMN_400 = 400;
    public static final int COLUMN_401 = 401;
    public static final int COLUMN_402 = 402;
    public static final int COLUMN_403 = 403;
    public static final int COLUMN_404 = 404;
    public static final int COLUMN_405 = 405;
    public static final int COLUMN_406 = 406;
    public static final int COLUMN_407 = 407;
    public static final int COLUMN_408 = 408;
    public static final int COLUMN_409 = 409;

    /**
     * TAG, RANK, GRADE and INDEX start at 1, not 0, so an int field left at its default of 0
     * matches no name in these groups. TAG_11 is followed directly by TAG_100, which leaves 12 to
     * 99 unnamed.
     */
    public static final int TAG_1 = 1;
    public static final int TAG_2 = 2;
    public static final int TAG_3 = 3;
    public static final int TAG_4 = 4;
    public static final int TAG_5 = 5;
    public static final int TAG_6 = 6;
    public static final int TAG_7 = 7;
    public static final int TAG_8 = 8;
    public static final int TAG_9 = 9;
    public static final int TAG_10 = 10;
    public static final int TAG_11 = 11;
    public static final int TAG_100 = 100;

    /**
     * Seven ranks from 1 to 7 and three grades from 1 to 3, all contiguous ints.
     */
    public static final int RANK_1 = 1;
    public static final int RANK_2 = 2;
    public static final int RANK_3 = 3;
    public static final int RANK_4 = 4;
    public static final int RANK_5 = 5;
    public static final int RANK_6 = 6;
    public static final int RANK_7 = 7;

    public static final int GRADE_1 = 1;
    public static final int GRADE_2 = 2;
    public static final int GRADE_3 = 3;

    /**
     * INDEX_1 to INDEX_69 are contiguous, followed only by 100 and 101, so a value such as 70 or
     * 99 has no INDEX name.
     */
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
    public static final int INDEX_3 = 3;
    public static final int INDEX_4 = 4;
    public static final int INDEX_5 = 5;
    public static final int INDEX_6 = 6;
    public static final int INDEX_7 = 7;
    public static final int INDEX_8 = 8;
    public static final int INDEX_9 = 9;
    public static final int INDEX_10 = 10;
    public static final int INDEX_11 = 11;
    public static final int INDEX_12 = 12;
    public static final int INDEX_13 = 13;
    public static final int INDEX_14 = 14;
    public static final int INDEX_15 = 15;
    public static final int INDEX_16 = 16;
    public static final int INDEX_17 = 17;
    public static final int INDEX_18 = 18;
    public static final int INDEX_19 = 19;
    public static final int INDEX_20 = 20;
    public static final int INDEX_21 = 21;
    public static final int INDEX_22 = 22;
    public static final int INDEX_23 = 23;
    public static final int INDEX_24 = 24;
    public static final int INDEX_25 = 25;
    public static final int INDEX_26 = 26;
    public static final int INDEX_27 = 27;
    public static final int INDEX_28 = 28;
    public static final int INDEX_29 = 29;
    public static final int INDEX_30 = 30;
    public static final int INDEX_31 = 31;
    public static final int INDEX_32 = 32;
    public static final int INDEX_33 = 33;
    public static final int INDEX_34 = 34;
    public static final int INDEX_35 = 35;
    public static final int INDEX_36 = 36;
    public static final int INDEX_37 = 37;
    public static final int INDEX_38 = 38;
    public static final int INDEX_39 = 39;
    public static final int INDEX_40 = 40;
    public static final int INDEX_41 = 41;
    public static final int INDEX_42 = 42;
    public static final int INDEX_43 = 43;
    public static final int INDEX_44 = 44;
    public static final int INDEX_45 = 45;
    public static final int INDEX_46 = 46;
    public static final int INDEX_47 = 47;
    public static final int INDEX_48 = 48;
    public static final int INDEX_49 = 49;
    public static final int INDEX_50 = 50;
    public static final int INDEX_51 = 51;
    public static final int INDEX_52 = 52;
    public static final int INDEX_53 = 53;
    public static final int INDEX_54 = 54;
    public static final int INDEX_55 = 55;
    public static final int INDEX_56 = 56;
    public static final int INDEX_57 = 57;
    public static final int INDEX_58 = 58;
    public static final int INDEX_59 = 59;
    public static final int INDEX_60 = 60;
    public static final int INDEX_61 = 61;
    public static final int INDEX_62 = 62;
    public static final int INDEX_63 = 63;
    public static final int INDEX_64 = 64;
    public static final int INDEX_65 = 65;
    public static final int INDEX_66 = 66;
    public static final int INDEX_67 = 67;
    public static final int INDEX_68 = 68;
    public static final int INDEX_69 = 69;
    public static final int INDEX_100 = 100;
    public static final int INDEX_101 = 101;

    /**
     * CHART_0 to CHART_18 are 19 contiguous ints; unlike INDEX, they start at 0.
     */
    public static final int CHART_0 = 0;
    public static final int CHART_1 = 1;
    public static final int CHART_2 = 2;
    public static final int CHART_3 = 3;
    public static final int CHART_4 = 4;
    public static final int CHART_5 = 5;
    public static final int CHART_6 = 6;
    public static final int CHART_7 = 7;
    public static final int CHART_8 = 8;
    public static final int CHART_9 = 9;
    public static final int CHART_10 = 10;
    public static final int CHART_11 = 11;
    public static final int CHART_12 = 12;
    public static final int CHART_13 = 13;
    public static final int CHART_14 = 14;
    public static final int CHART_15 = 15;
    public static final int CHART_16 = 16;
    public static final int CHART_17 = 17;
    public static final int CHART_18 = 18;

    /**
     * OPTION_0 to OPTION_4 are contiguous, followed by the separate values 100 and 190 to 192.
     */
    public static final int OPTION_0 = 0;
    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;
    public static final int OPTION_3 = 3;
    public static final int OPTION_4 = 4;
    public static final int OPTION_100 = 100;
    public static final int OPTION_190 = 190;
    public static final int OPTION_191 = 191;
    public static final int OPTION_192 = 192;

    /**
     * Only 1 and 2 are named here, so 0 has no MATCH name.
     */
    public static final int MATCH_1 = 1;
    public static final int MATCH_2 = 2;

    /**
     * LINK names 0 and then 3 to 6; 1 and 2 have no LINK name.
     */
    public static final int LINK_0 = 0;
    public static final int LINK_3 = 3;
    public static final int LINK_4 = 4;
    public static final int LINK_5 = 5;
    public static final int LINK_6 = 6;

    /**
     * PRIORITY and SCORE are byte scales with the same five values, 1 to 5, and no zero. Both are
     * plain bytes, so the compiler cannot stop a PRIORITY value from being used where a SCORE is
     * meant.
     */
    public static final byte PRIORITY_1 = 1;
    public static final byte PRIORITY_2 = 2;
    public static final byte PRIORITY_3 = 3;
    public static final byte PRIORITY_4 = 4;
    public static final byte PRIORITY_5 = 5;

    public static final byte SCORE_1 = 1;
    public static final byte SCORE_2 = 2;
    public static final byte SCORE_3 = 3;
    public static final byte SCORE_4 = 4;
    public static final byte SCORE_5 = 5;

    /**
     * Three int scopes from 1 to 3, whereas FILTER, SOURCE and RANGE below are bytes starting at
     * 0.
     */
    public static final int SCOPE_1 = 1;
    public static final int SCOPE_2 = 2;
    public static final int SCOPE_3 = 3;

    public static final byte FILTER_0 = 0;
    public static final byte FILTER_1 = 1;
    public static final byte FILTER_2 = 2;
    public static final byte FILTER_3 = 3;

    public static final byte SOURCE_0 = 0;
    public static final byte SOURCE_1 = 1;
    public static final byte SOURCE_2 = 2;
    public static final byte SOURCE_3 = 3;
    public static final byte SOURCE_4 = 4;

    public static final byte RANGE_0 = 0;
    public static final byte RANGE_1 = 1;
    public static final byte RANGE_2 = 2;

    /**
     * SWITCH holds 1 and 2 with no zero, while TOGGLE and CHOICE below hold 0 and 1. All are ints,
     * not booleans, so a condition must compare against the named value.
     */
    public static final int SWITCH_1 = 1;
    public static final int SWITCH_2 = 2;

    /**
     * Seven contiguous steps from 0 to 6.
     */
    public static final int STEP_0 = 0;
    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int STEP_3 = 3;
    public static final int STEP_4 = 4;
    public static final int STEP_5 = 5;
    public static final int STEP_6 = 6;

    public static final int TOGGLE_0 = 0;
    public static final int TOGGLE_1 = 1;

    public static final int CHOICE_0 = 0;
    public static final int CHOICE_1 = 1;

    public static final int PHASE_0 = 0;
    public static final int PHASE_1 = 1;
    public static final int PHASE_2 = 2;

    /**
     * VARIANT and STYLE name only 1 and 2, so an unassigned int field (0) matches neither group.
     */
    public static final int VARIANT_1 = 1;
    public static final int VARIANT_2 = 2;

    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;

    public static final int SIZE_0 = 0;
    public static final int SIZE_1 = 1;
    public static final int SIZE_2 = 2;

    /**
     * STAGE runs from 0 to 3 and STATUS from 0 to 4, both contiguous ints.
     */
    public static final int STAGE_0 = 0;
    public static final int STAGE_1 = 1;
    public static final int STAGE_2 = 2;
    public static final int STAGE_3 = 3;

    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;

    /**
     * TIER starts at 1, while POSITION below starts at 0.
     */
    public static final int TIER_1 = 1;
    public static final int TIER_2 = 2;
    public static final int TIER_3 = 3;

    public static final int POSITION_0 = 0;
    public static final int POSITION_1 = 1;
    public static final int POSITION_2 = 2;

    /**
     * FORMAT is the only group typed short. Its values 0 to 3 widen to int without change.
     */
    public static final short FORMAT_0 = 0;
    public static final short FORMAT_1 = 1;
    public static final short FORMAT_2 = 2;
    public static final short FORMAT_3 = 3;

    /**
     * 股票相关信息字段
     */
    public interface StockColumns {
        /**
         * 主键
         */
        String ID = "_id";
        /**
         * Fields of an interface are implicitly public static final, so these strings are
         * constants just like the class fields above. Queries and cursors see the string value,
         * not the Java name.
         */
        String SET_CODE = "setcode";
        /**
         * 股票代码
         */
        String CODE = "code";
        /**
         * Each plain column (code, name, pinyin) has a normalized counterpart under its own
         * distinct column name.
         */
        String NORMALIZED_CODE = "normalized_code";
        /**
         * 股票名称
         */
        String NAME = "name";
        String NORMALIZED_NAME = "normalized_name";
        /**
         * PINYIN, SIMPLE_PINYIN and NORMALIZED_PINYIN are three distinct columns, each with its
         * own name.
         */
        String PINYIN = "pinyin";
        String SIMPLE_PINYIN = "simple_pinyin";
        String NORMALIZED_PINYIN = "normalized_pinyin";
        /**
         * 证券类型
         */
        String CATEGORY = "category";
        String UNIT = "unit";
        String PRECISE = "precise";
        /**
         * 股票状态字段
         */
        String STATUS = "status";
        String WEIGHT = "weight";
        String USED_NAME_ID = "used_name_id";
        /**
         * Here the stored name differs from the Java name: ORIGINAL_CATEGORY maps to
         * "orig_category", so a search for "original_category" in queries or schemas would not
         * find it.
         */
        String ORIGINAL_CATEGORY = "orig_category";
    }

}
