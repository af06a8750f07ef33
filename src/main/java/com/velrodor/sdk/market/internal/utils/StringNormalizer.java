package com.velrodor.sdk.market.internal.utils;

import java.util.Locale;

/**
 * Normalised forms of names and pinyin kept in the code table for searching.
 */
public final class StringNormalizer {

    /**
     * Upper case with spaces and full-width forms folded, so "ab c" and "ＡＢＣ" both give "ABC".
     * Null gives "".
     */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\uFF01' && c <= '\uFF5E') {
                c = (char) (c - 0xFEE0);
            }
            if (!Character.isWhitespace(c) && c != '\u3000') {
                sb.append(c);
            }
        }
        return sb.toString().toUpperCase(Locale.ROOT);
    }

    /**
     * Joins the parts with the separator; null parts are skipped and a null array gives "".
     */
    public static String join(String[] parts, String separator) {
        if (parts == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
