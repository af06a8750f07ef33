/*
 * Process-wide static store of colours and pixel sizes used by the chart renderers. Most getters
 * load their resource on the first call and keep it in a static field, using 0 as the
 * not-yet-loaded marker, so a resource whose value is 0 is loaded again on each call. The
 * skin-aware getters read through SkinCompatResources every time instead. The constants at the top
 * are plain numbers that no getter here uses.
 */
package com.talladex.quote.kline.view.render;

import android.content.Context;
import android.graphics.Paint;

import com.talladex.quote.R;
import com.talladex.quote.contants.QuoteConstants;

import skin.support.content.res.SkinCompatResources;

/**
 * 缓存一些常用的值
 */
public final class RenderResources {

    public final static int RISE_LINE_GAP = 4;
    public final static int ma10Color = 3;
    public final static int ma20Color = 5;
    public final static int ma60Color = 10;
    /** top bar 各种 icon 图标的半径 */
    private static int titleIconRadiusValue;
    /** top bar 各项之间的间距 */
    private static int titleItemMarginValue;
    public final static int supColor = 20;
    final static float buyColor = 360;
    public final static int baseTextMargin = 60;

    /**
     * These values are cached statically for the whole process and shared by all views. The
     * Context passed on the first call decides the value. The skin colours (divider, sup) are
     * read again on every call, so a skin change shows at the next draw.
     */
    private static int baseTextMarginValue;
    /**
     * Overwritten on every getSupColor call; holds only the last colour read.
     */
    private static int supColorValue;
    private static int buyColorValue;
    private static int sellColor;
    private static int trendLineColor;
    private static int yAxisLineColor;
    private static int titleTextSize;
    private static int globalDividerColor;
    private static int globalSupColor;
    private static int axisTextSize;
    private static int crossRectColorValue;
    private static int crossColorValue;
    private static int avgPriceLineColor;
    private static int starTextSize;
    private static int qkLineColor;
    private static int duoLineColorValue;
    private static int kongLineColorValue;
    private static int nowPriceShaderStartColor;
    private static int nowPriceShaderEndColor;
    private static int macdColor;
    private static int diffColorValue;
    private static int deaColorValue;
    /** top bar 各种 icon 图标和文字之间的间距 */
    private static int iconMarginValue;
    /**
     * Backing fields for the MA getters, separate from the ma10Color, ma20Color and ma60Color
     * constants above.
     */
    private static int ma5ColorCached;
    private static int ma10ColorCached;
    private static int ma20ColorCached;
    private static int ma60ColorCached;
    private static int titleSmallTextSize;
    /**
     * Filled by getTextHeight from a text measurement, not from a resource.
     */
    private static int textHeight;

    /**
     * getDimensionPixelSize rounds to whole pixels and turns a non-zero size below one pixel into
     * 1, so a loaded size only equals the 0 marker when the dimension itself is 0.
     */
    public static int getTitleIconRadius(Context context) {
        if (titleIconRadiusValue == 0) {
            titleIconRadiusValue = context.getResources().getDimensionPixelSize(R.dimen.market_stock_trend_title_icon_radius);
        }
        return titleIconRadiusValue;
    }

    public static int getTitleItemMargin(Context context) {
        if (titleItemMarginValue == 0) {
            titleItemMarginValue = context.getResources().getDimensionPixelSize(R.dimen.market_stock_trend_title_item_margin);
        }
        return titleItemMarginValue;
    }

    /**
     * The same dimension TitleBarView switches to when its items overflow.
     */
    public static int getTitleSmallTextSize(Context context) {
        if (titleSmallTextSize == 0) {
            titleSmallTextSize = context.getResources().getDimensionPixelSize(R.dimen.market_stock_trend_title_small_text_size);
        }
        return titleSmallTextSize;
    }

    /**
     * A different dimension from the big size TitleBarView starts with.
     */
    public static int getTitleTextSize(Context context) {
        if (titleTextSize == 0) {
            titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.market_stock_trend_title_text_size);
        }
        return titleTextSize;
    }

    /**
     * Resources.getColor without a theme; a colour that resolves to 0, fully transparent black,
     * matches the unloaded marker and is read again each time.
     */
    public static int getYAxisLineColor(Context context) {
        if (yAxisLineColor == 0) {
            yAxisLineColor = context.getResources().getColor(R.color.market_stock_trend_yaxis_line_color);
        }
        return yAxisLineColor;
    }

    public static int getAvgPriceLineColor(Context context) {
        if (avgPriceLineColor == 0) {
            avgPriceLineColor = context.getResources().getColor(R.color.market_stock_avg_price_line_color);
        }
        return avgPriceLineColor;
    }

    /**
     * Always returns the fresh read; the field only mirrors the last result.
     */
    public static int getGlobalDividerColor(Context context) {
        // Read through SkinCompatResources instead of the given Context, which is unused in this method.
        globalDividerColor = SkinCompatResources.getInstance().getColor(R.color.global_divider_color);
        return globalDividerColor;
    }

    public static int getGlobalSupColor(Context context) {
        // The same resource as getSupColor, read from the current skin on every call.
        globalSupColor = SkinCompatResources.getInstance().getColor(R.color.global_sup_color);
        return globalSupColor;
    }

    /**
     * getTextHeight calls this first, so its measurement uses this size.
     */
    public static int getAxisTextSize(Context context) {
        if (axisTextSize == 0) {
            axisTextSize = context.getResources().getDimensionPixelSize(R.dimen.market_stock_trend_axis_text_size);
        }
        return axisTextSize;
    }

    public static int getSupColor(Context context) {
        // Reads the same resource as getGlobalSupColor, through SkinCompatResources, on every call.
        supColorValue = SkinCompatResources.getInstance().getColor(R.color.global_sup_color);
        return supColorValue;
    }

    /**
     * A pixel size from resources, independent of the baseTextMargin constant of 60.
     */
    public static int getBaseTextMargin(Context context) {
        if (baseTextMarginValue == 0) {
            baseTextMarginValue = context.getResources().getDimensionPixelSize(R.dimen.market_stock_trend_base_text_margin);
        }
        return baseTextMarginValue;
    }

    /**
     * Backed by buyColorValue; the float constant buyColor above is a separate value.
     */
    public static int getBuyColor(Context context) {
        if (buyColorValue == 0) {
            buyColorValue = context.getResources().getColor(R.color.market_stock_buy_color);
        }
        return buyColorValue;
    }

    /**
     * Package-private, like getCrossRectColor, so only classes in this package read the crosshair
     * colours.
     */
    static int getCrossColor(Context context) {
        if (crossColorValue == 0) {
            crossColorValue = context.getResources().getColor(R.color.market_stock_trend_cross_color);
        }
        return crossColorValue;
    }

    static int getCrossRectColor(Context context) {
        if (crossRectColorValue == 0) {
            crossRectColorValue = context.getResources().getColor(R.color.market_stock_trend_cross_rect_color);
        }
        return crossRectColorValue;
    }

    public static int getDeaColor(Context context) {
        if (deaColorValue == 0) {
            deaColorValue = context.getResources().getColor(R.color.market_stock_dea_color);
        }
        return deaColorValue;
    }

    public static int getDiffColor(Context context) {
        if (diffColorValue == 0) {
            diffColorValue = context.getResources().getColor(R.color.market_stock_diff_color);
        }
        return diffColorValue;
    }

    public static int getDuoLineColor(Context context) {
        if (duoLineColorValue == 0) {
            duoLineColorValue = context.getResources().getColor(R.color.market_stock_duo_line_color);
        }
        return duoLineColorValue;
    }

    public static int getKongLineColor(Context context) {
        if (kongLineColorValue == 0) {
            kongLineColorValue = context.getResources().getColor(R.color.market_stock_kong_line_color);
        }
        return kongLineColorValue;
    }

    public static int getMa5ColorValue(Context context) {
        if (ma5ColorCached == 0) {
            ma5ColorCached = context.getResources().getColor(R.color.kline_ma5);
        }
        return ma5ColorCached;
    }

    public static int getMa10Color(Context context) {
        if (ma10ColorCached == 0) {
            ma10ColorCached = context.getResources().getColor(R.color.kline_ma10);
        }
        return ma10ColorCached;
    }

    public static int getMa20Color(Context context) {
        if (ma20ColorCached == 0) {
            ma20ColorCached = context.getResources().getColor(R.color.kline_ma20);
        }
        return ma20ColorCached;
    }

    public static int getMa60Color(Context context) {
        if (ma60ColorCached == 0) {
            ma60ColorCached = context.getResources().getColor(R.color.kline_ma60);
        }
        return ma60ColorCached;
    }

    public static int getMacdColor(Context context) {
        if (macdColor == 0) {
            macdColor = context.getResources().getColor(R.color.market_stock_macd_color);
        }
        return macdColor;
    }

    public static int getTrendLineColor(Context context) {
        if (trendLineColor == 0) {
            trendLineColor = context.getResources().getColor(R.color.quote_trend_line_color);
        }
        return trendLineColor;
    }

    public static int getNowPriceShaderEndColor(Context context) {
        if (nowPriceShaderEndColor == 0) {
            nowPriceShaderEndColor = context.getResources().getColor(R.color.market_stock_now_price_shader_end_color);
        }
        return nowPriceShaderEndColor;
    }

    public static int getNowPriceShaderStartColor(Context context) {
        if (nowPriceShaderStartColor == 0) {
            nowPriceShaderStartColor = context.getResources().getColor(R.color.market_stock_now_price_shader_start_color);
        }
        return nowPriceShaderStartColor;
    }

    public static int getQkLineColor(Context context) {
        if (qkLineColor == 0) {
            qkLineColor = context.getResources().getColor(R.color.market_stock_qk_line_color);
        }
        return qkLineColor;
    }

    /**
     * Measures the digits with a fresh Paint at the axis text size and the default typeface, so
     * the first call also loads axisTextSize; the height covers only the digit glyphs, with no
     * room for descenders.
     */
    public static int getTextHeight(Context context) {
        if (textHeight == 0) {
            Paint paint = new Paint();
            paint.setTextSize(getAxisTextSize(context));
            String text = "1234567890";
            // Writes into the shared QuoteConstants.TEMP_RECT, overwriting whatever another caller
            // left there.
            paint.getTextBounds(text, 0, text.length(), QuoteConstants.TEMP_RECT);
            textHeight = QuoteConstants.TEMP_RECT.height();
        }
        return textHeight;
    }

    public static int getSellColor(Context context) {
        if (sellColor == 0) {
            sellColor = context.getResources().getColor(R.color.market_stock_sell_color);
        }
        return sellColor;
    }

    public static int getStarTextSize(Context context) {
        if (starTextSize == 0) {
            starTextSize = context.getResources().getDimensionPixelSize(R.dimen.market_stock_trend_star_text_size);
        }
        return starTextSize;
    }

    public static int getIconMargin(Context context) {
        if (iconMarginValue == 0) {
            iconMarginValue = context.getResources().getDimensionPixelSize(R.dimen.market_stock_trend_title_icon_margin);
        }
        return iconMarginValue;
    }
}
