package com.zenbenia.data.api;

/**
 * Settings of the data module that the host app gives: the language of the code table names
 * (0 simplified Chinese, 1 traditional Chinese, 2 English) and the app's package number.
 */
public class EsDataApi {

    private static int languageType = 0;

    private static String packageNo = "";

    public static int getLanguageType() {
        return languageType;
    }

    public static void setLanguageType(int type) {
        languageType = type;
    }

    public static String getPackageNo() {
        return packageNo;
    }

    public static void setPackageNo(String no) {
        packageNo = no;
    }
}
