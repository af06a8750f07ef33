package com.zenbenia.stats;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.zenbenia.data.api.EsDataApi;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers for the stats records: pretty-printing JSON for the log and collecting the device fields
 * that are stored with each record.
 */
public class StatsHelper {
    private final static SimpleDateFormat DATE_FORMAT_MILLIS
            = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
    private final static SimpleDateFormat DATE_FORMAT
            = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Puts a line break after each opening bracket and each comma, and before each closing
     * bracket, indenting one tab per nesting level. For example, {"a":[1,2]} becomes the lines {,
     * \t"a":[, \t\t1,, \t\t2, \t], }. Other characters, including whitespace already in the input,
     * are copied unchanged. Null, empty input or an exception gives an empty string.
     */
    public static String formatJson(String json){
        String result = "";
        try{
            if(json == null || "".equals(json)){
                //When the json is null or empty, return an empty string directly
                return result;
            }
            int length = json.length();
            //Record the number of indents
            int number = 0;
            //Indent, here is the TAB indent
            String tab = "\t";
            //Save the formatted json and process it with the StringBuilder
            StringBuilder sb = new StringBuilder();

            //Record previous character
            char prev = 0;

            //Whether the current character is inside a quoted string
            boolean isInQuotationMarks = false;

            // There are several cases of traversal
            for(int i = 0; i < length; i++){
                //Get the ith character
                char c = json.charAt(i);

                // A quote right after a backslash is escaped, so it does not open or close a
                // string.
                if(c == '"') {
                    // Determine whether the previous character is \,
                    // if it is, it means that it is not the characters that need to be processed
                    if(prev != '\\'){
                        isInQuotationMarks = !isInQuotationMarks;
                        sb.append(c);
                    }else{
                        sb.append(c);
                    }
                }
                // If [, {} indicates the beginning, you need to append the line break and indicate
                // the number of spaces, and then increase the number of indentations
                else if(c=='{' || c=='[') {
                    // Brackets inside a quoted string are copied without any line break.
                    sb.append(c);
                    if(!isInQuotationMarks){
                        sb.append('\n');
                        // Represents the beginning of encountering {[, indicating that the number
                        // of indents needs to be increased, increase the number of indents
                        number++;
                        addIndentSpace(sb,number,tab);
                    }
                    // If , appears, need append \n
                }else if(c==','){
                    sb.append(c);
                    //Two conditions need to be met
                    // 1. The previous one is not \
                    // 2. It is not inside a quoted string
                    if(prev != '\\' && !isInQuotationMarks){
                        sb.append('\n');
                        // Keep the current indentation on the new line
                        addIndentSpace(sb,number,tab);
                    }
                }
                else if(c=='}' || c==']'){
                    // The break and the smaller indent go before the bracket, so it lines up with
                    // the line that opened the block.
                    if(!isInQuotationMarks){
                        sb.append('\n');
                        // Indicates that the character } or ] is encountered,
                        // indicating that the number of indents needs to be reduced,
                        // reduce the number of intents
                        number--;
                        addIndentSpace(sb,number,tab);
                    }
                    sb.append(c);
                }
                else{
                    sb.append(c);
                }
                // Kept for the backslash checks on quotes and commas. A backslash that is itself
                // escaped is not kept, so it does not escape the next character.
                prev = (c == '\\' && prev == '\\') ? 0 : c;
            }
            result = sb.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Appends indent once per level. Zero or a negative count appends nothing, which is what
     * happens after more closing than opening brackets.
     */
    private static void addIndentSpace(StringBuilder sb, int level, String indent){
        try {
            for (int i = 0; i < level; i++) {
                sb.append(indent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns a read-only map with AppVersion, PackageNo, Time, System, Device and DeviceVersion.
     * AppVersion is left out only if the package lookup fails. A missing manufacturer, model or
     * release is replaced by UNKNOWN.
     */
    public static Map<String ,Object> getDeviceInfo(Context context) {
        Map<String, Object> infoMap = new HashMap<>();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            infoMap.put("AppVersion", pi.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        infoMap.put("PackageNo",  EsDataApi.getPackageNo());
        // Seconds precision, taken when the record is saved.
        synchronized (DATE_FORMAT) {
            infoMap.put("Time",  DATE_FORMAT.format(new Date()));
        }

        infoMap.put("System", "Android");

        StringBuilder stringBuilder = new StringBuilder();
        if (Build.MANUFACTURER == null) {
            stringBuilder.append("UNKNOWN");
        } else {
            stringBuilder.append(Build.MANUFACTURER);
        }
        stringBuilder.append(" ");

        // An empty model counts as missing, but an empty manufacturer is kept as it is.
        if (TextUtils.isEmpty(Build.MODEL)) {
            stringBuilder.append("UNKNOWN");
        } else {
            stringBuilder.append(Build.MODEL.trim());
        }
        infoMap.put("Device", stringBuilder.toString());

        if (null != Build.VERSION.RELEASE) {
            infoMap.put("DeviceVersion", Build.VERSION.RELEASE);
        } else {
            infoMap.put("DeviceVersion", "UNKNOWN");
        }

        return Collections.unmodifiableMap(infoMap);
    }
}
