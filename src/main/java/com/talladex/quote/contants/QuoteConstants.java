/*
 * Constants shared across the quote module: a percent range, event codes, size and timing limits,
 * bundle keys, edit and page type codes, one shared Rect and two broadcast action strings. The
 * class holds only static final values, so it is never instantiated for its state.
 */
package com.talladex.quote.contants;

import android.graphics.Rect;

public class QuoteConstants {
    /**
     * MIN_PERCENT and MAX_PERCENT bound an inclusive 0 to 100 percent range.
     */
    public static final int MIN_PERCENT = 0;
    public static final int MAX_PERCENT = 100;

    /**
     * Event codes run consecutively from 100001 to 100007, so each one is distinct from the
     * others.
     */
    public static final int CODE_EVENT_PRICE   = 100001;
    public static final int CODE_EVENT_DEPTH   = 100002;
    public static final int CODE_EVENT_TICK    = 100003;
    public static final int CODE_EVENT_KLINE   = 100004;
    public static final int CODE_EVENT_TRADE   = 100005;
    public static final int CODE_EVENT_MINUTE  = 100006;
    public static final int CODE_EVENT_ORDER   = 100007;

    public static final float FULL_ANGLE_DEGREES = 360.0f;
    public static final int SECONDS_PER_MINUTE = 60;
    public static final int MAX_VISIBLE_ITEMS  = 120;
    public static final int INDEX_FIRST        = 0;
    public static final int MAX_CACHE_SIZE = 500;
    public static final int MAX_HISTORY_SIZE = 500;
    public static final float DEFAULT_SCALE_FACTOR = 2.0f;
    public static final int REFRESH_INTERVAL_SECONDS = 30;

    public static final String KEY_START_INDEX = "start_index";
    public static final String KEY_END_INDEX   = "end_index";
    public static final String KEY_SCALE       = "scale";
    public static final String KEY_DISPLAY_INDEX = "display_index";
    public static final String KEY_DISPLAY_OPERATE_EXPAND = "display_operate_expand";

    public static final String KEY_EDIT_TYPE = "edit_type";
    /**
     * Edit type codes run from 10 to 14 and do not overlap the page type codes 0 to 3 below.
     */
    public static final int EDIT_TYPE_ADD = 10;
    public static final int EDIT_TYPE_MOVE = 11;
    public static final int EDIT_TYPE_DELETE = 12;
    public static final int EDIT_TYPE_RENAME = 13;
    public static final int EDIT_TYPE_COPY = 14;

    public static final int PAGE_TYPE_DEFAULT = 0;
    public static final int PAGE_TYPE_LIST = 1;
    public static final int PAGE_TYPE_GRID = 2;
    public static final int PAGE_TYPE_DETAIL = 3;
    /**
     * One mutable Rect instance is shared by every caller, so its contents are whatever the last
     * caller wrote; fill it before reading it.
     */
    public static final Rect TEMP_RECT = new Rect();

    public static final String ACTION_L2_VALID = "up.market.ACTION_L2_VALID";
    public static final String ACTION_L2_INVALID = "up.market.ACTION_L2_INVALID";
}
