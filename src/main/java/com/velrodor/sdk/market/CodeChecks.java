/*
 * Static predicates that test int codes against fixed sets of values. Only isHsgtStock reaches
 * outside, passing the context, set code and code to MarketApi.getHsgtType and accepting a result
 * of 1 or 2.
 */
package com.velrodor.sdk.market;

import android.content.Context;

/**
 * 代码与类型判断工具
 */
public class CodeChecks {

    /**
     * Accepts 1, 2, 3 or 4 through isSideOne and isSideTwo; 0 and any other value fail.
     */
    public static boolean isSideOneOrTwo(int setCode) {
        return isSideOne(setCode) || isSideTwo(setCode);
    }

    public static boolean isSpecialStatus(int setCode, int status) {
        // Both conditions must hold, so setCode 3 with status 5 gives false, and setCode 0 with
        // status 4 gives false.
        return isSideZeroOrOne(setCode) && status == 5;
    }

    /**
     * MarketApi.getHsgtType的结果是否为1或2
     */
    public static boolean isHsgtStock(Context context, int setCode, String code) {
        // Any type other than 1 or 2, including 0 or negative, gives false.
        int hsgtType = MarketApi.getHsgtType(context, setCode, code);
        return hsgtType == 1 || hsgtType == 2;
    }

    public static boolean isCodeSixToEight(int status) {
        return status == 6 || status == 7 || status == 8;
    }

    public static boolean isCode80(int status) {
        return status == 80;
    }

    public static boolean isCode6001(int status) {
        return status == 6001;
    }

    public static boolean isCodeTwentyToTwentyTwo(int status) {
        return status == 22 || status == 20 || status == 21;
    }

    public static boolean isSideOne(int setCode) {
        return setCode == 1 || setCode == 3;
    }

    public static boolean isSideTwo(int setCode) {
        return setCode == 2 || setCode == 4;
    }

    /**
     * Overlaps isSideOne only at 1: 0 passes here but not there, and 3 passes there but not here.
     */
    public static boolean isSideZeroOrOne(int setCode) {
        return setCode == 0 || setCode == 1;
    }

    public static boolean isCode27(int code) {
        return code == 27;
    }

    public static boolean isCodeThirteenToFifteen(int status) {
        return status == 13 || status == 14 || status == 15;
    }

    public static boolean isCodeTwentyEightOrNine(int status) {
        return status == 28 || status == 29;
    }

    public static boolean isCodeThirteen(int status) {
        return status == 13;
    }
}
