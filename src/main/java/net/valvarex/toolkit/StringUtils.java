/*
 * Text helpers for Android views: emoji removal, phone masking, newline and comma cleanup, random
 * strings, coloured spans and width-aware truncation. Width counts CJK ideographs, several
 * punctuation blocks and halfwidth/fullwidth forms as two and other chars as one; omit measures
 * with that width but cuts with substringByWidth and slotCount, which index a list of two slots
 * per CJK character, per lone non-CJK character or per pair of adjacent non-CJK characters.
 */
package net.valvarex.toolkit;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串相关工具类
 */
public final class StringUtils {

    public static final String ALPHABET = "0123456789aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ";

    //Emoji表情判断
    public static final Pattern EMOJI_PATTERN =
            Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]");

    /**
     * 去除文本中的表情
     */
    public static CharSequence removeEmoji(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Matcher matcher = EMOJI_PATTERN.matcher(text);
        return matcher.replaceAll("");
    }

    /**
     * 是否为空，为空则返回""，否则返回原字符串
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 生成省略文本，若文本长度大于指定的 maxWidth 宽度，则截断并在起始、中间、结尾处添加省略号
     * 一个汉字，占两个字符，数字、字母等占一个字符
     */
    public static String omit(String text, int maxWidth, OmitPos omitPos) {
        // Trimming happens before any measuring; a null text is returned as null, while a null
        // omitPos throws NullPointerException at the switch.
        if (text != null) {
            text = text.trim();
        }
        switch (omitPos) {
            case HEAD:
                // Keeps the last maxWidth slots: for "ab中c" (width 5, six slots a, b, "", 中, "",
                // c) and maxWidth 4, slots 2 to 6 give "…中c".
                return isLongerThan(text, maxWidth) ? "…" + substringByWidth(text, slotCount(text) - maxWidth, slotCount(text)) : text;
            case MIDDLE:
                if (isLongerThan(text, maxWidth)) {
                    // Each side gets half of maxWidth, rounded down, so an odd maxWidth loses one
                    // slot.
                    int width = maxWidth / 2;
                    text = substringByWidth(text, 0, width) + "…" + substringByWidth(text, slotCount(text) - width, slotCount(text));
                }
                return text;
            case END:
                return isLongerThan(text, maxWidth) ? substringByWidth(text, 0, maxWidth) + "…" : text;
            default:
                break;
        }
        return text;
    }

    public static String randomString(int numChars) {
        int len = numChars;
        // Zero or negative lengths fall back to 64 characters.
        if (len <= 0) {
            len = 64;
        }
        Random random = new Random();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < len; i++) {
            key.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        return key.toString();
    }

    public static String randomString64() {
        return randomString(64);
    }

    public static String maskPhone(String phone) {
        if (phone == null) {
            return "";
        }
        // Strings shorter than 11 characters mask to an empty string, not to the input.
        if (phone.length() < 11) {
            return "";
        }

        // Keeps characters 0–2 and 7–10, puts four asterisks in place of 3–6 and drops anything
        // past index 10; "01234567890" becomes "012****7890".
        return phone.substring(0, 3) + "****" + phone.substring(7, 11);
    }

    /**
     * 通过正则表达式找出指定内容的位置
     *
     * @param text    默认文字
     * @param pattern 指定内容的匹配形式
     */
    public static ArrayList<Map<String, Integer>> findMatches(String text, Pattern pattern) {
        ArrayList<Map<String, Integer>> result = new ArrayList<>(0);
        // Matching runs on the lower-cased text, so a lower-case pattern finds matches in any
        // case; start and end (exclusive) index that lower-cased string.
        Matcher matcher = pattern.matcher(text.toLowerCase());
        while (matcher.find()) {
            Map<String, Integer> info = new HashMap<>(0);
            info.put("start", matcher.start());
            info.put("end", matcher.end());
            result.add(info);
        }
        return result;
    }

    //去掉空回车
    public static String compressNewlines(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // After trimming, runs of two or more \n collapse to one; a \r between them breaks a run.
        return text.trim().replaceAll("\n{2,}", "\n");
    }

    /**
     * @param result         默认文字
     * @param keyword        要处理匹配高亮的关键词
     * @param highlightColor 关键词高亮的颜色
     */
    public static SpannableString highlight(String result, String keyword, int highlightColor) {
        // Empty or null text returns null rather than an empty span; keyword must not be null
        // because it is lower-cased.
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        //创建一个 SpannableString对象
        SpannableString sp = new SpannableString(result);

        //通过正则表达式来匹配关键字
        Pattern p = Pattern.compile(Pattern.quote(keyword.toLowerCase()));
        // Quoting makes the keyword match literally and findMatches lower-cases the text, so the
        // search ignores case and each occurrence gets its own span.
        List<Map<String, Integer>> data = findMatches(result, p);
        for (Map<String, Integer> item : data) {
            //设置高亮显示
            sp.setSpan(new ForegroundColorSpan(highlightColor), item.get("start")
                    , item.get("end")
                    , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return sp;
    }


    public static boolean isCjk(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // General punctuation, CJK symbols and halfwidth/fullwidth forms count too, so the "…"
        // that omit inserts measures as two.
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                block == Character.UnicodeBlock.GENERAL_PUNCTUATION ||
                block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    public enum OmitPos {
        HEAD, MIDDLE, END;
    }

    public static boolean isLongerThan(String str, int maxWidth) {
        return str != null && displayWidth(str) > maxWidth;
    }

    /**
     * 判断是否为 null 或空字符串
     */
    public static boolean isEmpty(String str) {
        return android.text.TextUtils.isEmpty(str);
    }

    public static boolean isBlank(CharSequence str) {
        // Blank means the trimmed length is zero, so whitespace-only text counts as blank.
        return android.text.TextUtils.getTrimmedLength(str) == 0;
    }

    public static int displayWidth(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int result = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isCjk(c)) {
                result += 2;
            } else {
                result += 1;
            }
        }
        return result;
    }

    /**
     * 去除字符串中的逗号
     */
    public static String stripCommas(String source) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        // Only ASCII commas are removed, then the result is trimmed: " 1,234 " gives "1234".
        source = source.replace(",", "");
        return source.trim();
    }

    public static SpannableString spanText(String text1, String text2, int textColor1, int textColor2, int textSize1, int textSize2) {
        if (TextUtils.isEmpty(text1) || TextUtils.isEmpty(text2)) {
            return null;
        }
        SpannableString result = new SpannableString(text1 + text2);
        int end1 = text1.length();
        int end2 = result.length();

        // 设置textSize1相关
        if (textSize1 != -1) {
            // -1 leaves a size or colour unset; sizes are AbsoluteSizeSpan pixels, and opaque
            // white as an int colour is also -1, so it cannot be applied here.
            result.setSpan(new AbsoluteSizeSpan(textSize1), 0, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textColor1 != -1) {
            result.setSpan(new ForegroundColorSpan(textColor1), 0, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 设置textSize2相关
        if (textSize2 != -1) {
            result.setSpan(new AbsoluteSizeSpan(textSize2), end1, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textColor2 != -1) {
            result.setSpan(new ForegroundColorSpan(textColor2), end1, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * Number of slots that substringByWidth builds for str.
     */
    private static int slotCount(String str) {
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            // A non-CJK character followed by another non-CJK one is consumed together in one
            // step; every step adds two slots, so "ab中c" gives 6.
            if (!isCjk(str.charAt(i)) && i + 1 < str.length() && !isCjk(str.charAt(i + 1))) {
                i++;
            }
            count += 2;
        }
        return count;
    }

    public static String substringByWidth(String str, int start, int end) {
        StringBuilder result = new StringBuilder();
        // Each step appends exactly two slots, a non-CJK pair as [c, c2] and anything else as ["",
        // c], so start and end select whole slots.
        List chars = new ArrayList();
        for (int i = 0; i < str.length(); i++) {
            char c;
            String[] pair = new String[2];
            c = str.charAt(i);
            // The last character cannot start a pair and goes to the else branch as ["", c].
            if (!isCjk(c) && i != str.length() - 1) {
                if (++i < str.length()) {
                    char c2 = str.charAt(i);
                    if (!isCjk(c2)) {
                        pair[0] = c + "";
                        pair[1] = c2 + "";
                    } else {
                        pair[0] = "";
                        pair[1] = c + "";
                        // Stepping back leaves the CJK character for the next iteration, where it
                        // gets its own slot.
                        --i;
                    }
                }
            } else {
                pair[0] = "";
                pair[1] = c + "";
            }
            chars.add(pair[0]);
            chars.add(pair[1]);
        }
        for (int i = 0; i < chars.size(); ++i) {
            if (i >= start && i < end) {
                String c = (String) chars.get(i);
                // Empty padding slots inside the range add nothing to the result.
                if (!"".equalsIgnoreCase(c)) {
                    result.append(c);
                }
            }
        }
        return result.toString();
    }

}
