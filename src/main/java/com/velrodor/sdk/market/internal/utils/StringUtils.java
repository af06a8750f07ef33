package com.velrodor.sdk.market.internal.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword checks and splitting for the code search.
 */
public final class StringUtils {

    public static String normalize(String keyword) {
        return StringNormalizer.normalize(keyword);
    }

    /**
     * True for letters and digits only, which may be a code or a pinyin abbreviation.
     */
    public static boolean isCodeOrName(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        for (int i = 0; i < keyword.length(); i++) {
            char c = keyword.charAt(i);
            if (!((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the keyword holds a character that no code has (e.g. a Chinese character), so it
     * can only match a name.
     */
    public static boolean isNameOnly(String keyword) {
        return !TextUtils.isEmpty(keyword) && !isCodeOrName(keyword);
    }

    /**
     * Splits on the separator and drops empty parts; null gives an empty array.
     */
    public static String[] split(String text, String separator) {
        List<String> parts = new ArrayList<>();
        if (text != null) {
            int start = 0;
            while (start <= text.length()) {
                int end = text.indexOf(separator, start);
                if (end < 0) {
                    end = text.length();
                }
                if (end > start) {
                    parts.add(text.substring(start, end));
                }
                start = end + separator.length();
            }
        }
        return parts.toArray(new String[0]);
    }

    /**
     * Maps a range [start, end] of the normalised text (see StringNormalizer.normalize, which drops
     * spaces) back onto the displayed text. Gives null when the range falls outside it.
     */
    public static int[] mapRange(String text, int start, int end) {
        if (text == null || start < 0 || end < start) {
            return null;
        }
        int[] range = {-1, -1};
        int normalized = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c) || c == '\u3000') {
                continue;
            }
            if (normalized == start) {
                range[0] = i;
            }
            if (normalized == end) {
                range[1] = i;
                return range;
            }
            normalized++;
        }
        return null;
    }
}
