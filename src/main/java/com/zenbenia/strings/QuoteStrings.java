/*
 * Maps a numeric quote code to its localized string resource, returning an empty string for any
 * code without an entry. The switch only picks a resource id, and the single lookup at the end
 * resolves it against the context's current resources, so the text follows the active locale.
 */
package com.zenbenia.strings;

import android.content.Context;
import android.content.res.Resources;

import com.com.esunny.data.R;

class QuoteStrings {
    /**
     * context is used only in the final lookup, so an unknown code never touches it. Example: 1003
     * selects quote_1003 and returns its text, while 1012 falls to default and returns "".
     */
    static String getQuoteString(Context context, int code) {
        // Remains 0 only on the default path, which returns before the lookup, so getString is
        // never called with 0.
        int res = 0;
        switch (code) {
            // Each case pairs code n with the resource quote_n. A new code needs both a case here
            // and a string resource of that name, or the build fails on the missing R field.
            case 0:
                res = R.string.quote_0;
                break;
            // First block: 1001 through 1011 with no gaps.
            case 1001:
                res = R.string.quote_1001;
                break;
            case 1002:
                res = R.string.quote_1002;
                break;
            case 1003:
                res = R.string.quote_1003;
                break;
            case 1004:
                res = R.string.quote_1004;
                break;
            case 1005:
                res = R.string.quote_1005;
                break;
            case 1006:
                res = R.string.quote_1006;
                break;
            case 1007:
                res = R.string.quote_1007;
                break;
            case 1008:
                res = R.string.quote_1008;
                break;
            case 1009:
                res = R.string.quote_1009;
                break;
            case 1010:
                res = R.string.quote_1010;
                break;
            case 1011:
                res = R.string.quote_1011;
                break;
            // 10001 through 10005.
            case 10001:
                res = R.string.quote_10001;
                break;
            case 10002:
                res = R.string.quote_10002;
                break;
            case 10003:
                res = R.string.quote_10003;
                break;
            case 10004:
                res = R.string.quote_10004;
                break;
            case 10005:
                res = R.string.quote_10005;
                break;
            // The 99 codes form four groups by their hundreds digit, each starting at 01. This
            // group is 990001 through 990013.
            case 990001:
                res = R.string.quote_990001;
                break;
            case 990002:
                res = R.string.quote_990002;
                break;
            case 990003:
                res = R.string.quote_990003;
                break;
            case 990004:
                res = R.string.quote_990004;
                break;
            case 990005:
                res = R.string.quote_990005;
                break;
            case 990006:
                res = R.string.quote_990006;
                break;
            case 990007:
                res = R.string.quote_990007;
                break;
            case 990008:
                res = R.string.quote_990008;
                break;
            case 990009:
                res = R.string.quote_990009;
                break;
            case 990010:
                res = R.string.quote_990010;
                break;
            case 990011:
                res = R.string.quote_990011;
                break;
            case 990012:
                res = R.string.quote_990012;
                break;
            case 990013:
                res = R.string.quote_990013;
                break;
            // 990101 through 990110. Codes in the gaps between groups, such as 990014 or 990111,
            // reach default.
            case 990101:
                res = R.string.quote_990101;
                break;
            case 990102:
                res = R.string.quote_990102;
                break;
            case 990103:
                res = R.string.quote_990103;
                break;
            case 990104:
                res = R.string.quote_990104;
                break;
            case 990105:
                res = R.string.quote_990105;
                break;
            case 990106:
                res = R.string.quote_990106;
                break;
            case 990107:
                res = R.string.quote_990107;
                break;
            case 990108:
                res = R.string.quote_990108;
                break;
            case 990109:
                res = R.string.quote_990109;
                break;
            case 990110:
                res = R.string.quote_990110;
                break;
            // 990201 through 990210.
            case 990201:
                res = R.string.quote_990201;
                break;
            case 990202:
                res = R.string.quote_990202;
                break;
            case 990203:
                res = R.string.quote_990203;
                break;
            case 990204:
                res = R.string.quote_990204;
                break;
            case 990205:
                res = R.string.quote_990205;
                break;
            case 990206:
                res = R.string.quote_990206;
                break;
            case 990207:
                res = R.string.quote_990207;
                break;
            case 990208:
                res = R.string.quote_990208;
                break;
            case 990209:
                res = R.string.quote_990209;
                break;
            case 990210:
                res = R.string.quote_990210;
                break;
            // 990301 through 990314, the largest of the four groups.
            case 990301:
                res = R.string.quote_990301;
                break;
            case 990302:
                res = R.string.quote_990302;
                break;
            case 990303:
                res = R.string.quote_990303;
                break;
            case 990304:
                res = R.string.quote_990304;
                break;
            case 990305:
                res = R.string.quote_990305;
                break;
            case 990306:
                res = R.string.quote_990306;
                break;
            case 990307:
                res = R.string.quote_990307;
                break;
            case 990308:
                res = R.string.quote_990308;
                break;
            case 990309:
                res = R.string.quote_990309;
                break;
            case 990310:
                res = R.string.quote_990310;
                break;
            case 990311:
                res = R.string.quote_990311;
                break;
            case 990312:
                res = R.string.quote_990312;
                break;
            case 990313:
                res = R.string.quote_990313;
                break;
            case 990314:
                res = R.string.quote_990314;
                break;
            // Unknown codes, negative values and gap values all return an empty string instead of
            // throwing, so callers must treat "" as no message.
            default:
                return "";
        }
        // Resolved per call, so a locale change between calls yields text in the new language.
        return context.getResources().getString(res);
    }
}
