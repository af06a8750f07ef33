/*
 * Base for chart indicator renderers: it holds the layer bitmask, the visible index window, the
 * zoom factor and the highPrice/lowPrice range. Subclasses fill that range in updateRange and then
 * use it to map values to pixels. setViewport stores a new window and triggers updateRange, and
 * getStartIndex, getEndIndex and getSlotWidth turn the window into data indexes and bar widths.
 * Touch handling goes through RenderCallback: getTouchIndex turns the touch X into a slot offset,
 * which getValueAt and getItemAt resolve to data, and drawPriceTag draws the value box for the
 * pointer's Y. A session-minute table, loaded once, switches the slot width from zoom-based to a
 * fixed division of the width.
 */
package com.talladex.quote.kline.view.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talladex.base.util.DisplayUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.contants.QuoteConstants;
import com.talladex.quote.fenshi.widget.CrossInfoListener;
import com.talladex.quote.kline.view.TitleBarView;
import com.talladex.quote.kline.widget.KLineActions;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.data.UPMarketDDEData;
import com.velrodor.sdk.market.data.UPMarketIndexData;
import com.velrodor.sdk.market.data.UPMarketKLineData;
import com.velrodor.sdk.market.data.UPMarketMinuteData;
import com.velrodor.sdk.market.data.UPMarketMoneyFlowData;

import java.util.ArrayList;
import java.util.List;

/**
 * 指标渲染器
 *
 */
public abstract class IndicatorRender {
    /**
     * Layer bits are combined with OR in layerFlags and each hasLayerN tests one bit, so a
     * renderer can enable several layers at once.
     */
    private static final int FLAG_NONE = 0;
    public static final int FLAG_LAYER_1 = 0x0001;
    public static final int FLAG_LAYER_2 = 0x0002;
    public static final int FLAG_LAYER_4 = 0x0004;
    public static final int FLAG_LAYER_8 = 0x0008;
    /**
     * 显示数据说明
     */
    public static final int FLAG_LAYER_16 = 0x0010;
    public static final int FLAG_LAYER_32 = 0x0020;
    public static final int FLAG_LAYER_64 = 0x0040;
    public static final int FLAG_LAYER_128 = 0x0080;
    public static final int FLAG_LAYER_256 = 0x0100;
    public static final int FLAG_LAYER_512 = 0x0200;
    public static final int FLAG_LAYER_1024 = 0x0400;

    final Context context;
    final RenderCallback callback;
    /**
     * Visible value range, set by the subclass's updateRange; getPriceScale and formatValue both
     * depend on it.
     */
    double highPrice;
    double lowPrice;
    private int layerFlags = FLAG_NONE;
    /**
     * Per-bar values that getValueAt reads at the touched slot.
     */
    final ArrayList<Float> values = new ArrayList<Float>();
    /**
     * Total session minutes of sdkTable; when positive, getSlotWidth divides the width by it
     * instead of using the zoom factor.
     */
    private int tableLength;
    /**
     * Multiplier applied with tableLength in getSlotWidth; setMinuteData replaces it only with a
     * positive value.
     */
    int barSpacing = 1;
    short[][] sdkTable;
    protected KLineActions klineView;
    protected CrossInfoListener fenshiView;
    /**
     * Visible window of data indexes, start inclusive and end exclusive, changed through
     * setViewport.
     */
    private int startIndex;
    private int endIndex;
    int klinePeriod;
    /**
     * One shared filler entry for padDdeList, with empty money-flow items so that readers of a
     * padded slot find non-null sub-objects.
     */
    private static UPMarketDDEData EMPTY_DDE = new UPMarketDDEData();
    private float scaleFactor = 1.0f;
    static {
        EMPTY_DDE.amountItem = new UPMarketMoneyFlowData();
        EMPTY_DDE.numItem = new UPMarketMoneyFlowData();
        EMPTY_DDE.volItem = new UPMarketMoneyFlowData();
    }

    IndicatorRender(Context context, RenderCallback callback, int layerFlags) {
        this.context = context;
        this.callback = callback;
        this.layerFlags = layerFlags;
        // The fields are assigned before this check, but a null callback still makes construction
        // fail.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null !");
        }
    }

    int getDataCount() {
        return 0;
    }

    public List<TitleBarView.TitleItem> getMarkers(int left) {
        return null;
    }

    public void clearFlag(int flag) {
        // Removes only the given bits; all other bits stay set.
        layerFlags &= ~flag;
    }

    /**
     * 将DDE数据补齐或截取到指定数量
     */
    public void padDdeList(List<UPMarketDDEData> ddeList, double unixTime, int targetSize) {
        if (ddeList == null || ddeList.isEmpty()) {
            return;
        }
        // A positive shortfall prepends fillers and a negative one drops the oldest entries from
        // the front. Size 3 with target 5 gets two fillers in front, and size 7 with target 5
        // loses its first two entries. Every filler is the same EMPTY_DDE object, so changing one
        // padded entry changes all of them.
        int missing = targetSize - ddeList.size();
        if (missing > 0) {
            List<UPMarketDDEData> supList = new ArrayList<UPMarketDDEData>(missing);
            for (int i = 0; i < missing; i++) {
                supList.add(EMPTY_DDE);
            }
            ddeList.addAll(0, supList);
        } else if (missing < 0) {
            List<UPMarketDDEData> newList = new ArrayList<UPMarketDDEData>(targetSize);
            for (int i = -missing; i < ddeList.size(); i++) {
                newList.add(ddeList.get(i));
            }
            ddeList.clear();
            ddeList.addAll(newList);
        }
    }

    public void initSdkTable(List<UPMarketDDEData> ddeList, int kType) {
        // The table is fetched once; later calls, here or in setMinuteData, keep the first table
        // and its length.
        if (sdkTable == null) {
            sdkTable = MarketApi.getLegacyTable(kType);
            tableLength = MarketQuoteFormatter.sumSessionMinutes(sdkTable);
        }
    }

    public void setViewport(int startIndex, int endIndex, float scaleFactor) {
        // Only a real change of window or zoom triggers updateRange, so repeated calls with the
        // same values do no work.
        if (startIndex != this.startIndex || endIndex != this.endIndex || this.scaleFactor != scaleFactor) {
            this.scaleFactor = scaleFactor;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            updateRange();
        }
    }

    void updateRange() {
    }

    public void setIndexData(List<UPMarketIndexData> indexData) {
    }

    public void setKlineData(int period, List<UPMarketKLineData> klineData) {
        this.klinePeriod = period;
    }

    public void setMinuteData(int tableLength, List<UPMarketMinuteData> minuteData, int market) {
        // A non-positive tableLength argument keeps the current barSpacing.
        if (tableLength > 0) {
            this.barSpacing = tableLength;
        }
        if (sdkTable == null) {
            sdkTable = MarketApi.getLegacyTable(market);
            this.tableLength = MarketQuoteFormatter.sumSessionMinutes(sdkTable);
        }

    }

    public float getValueAt(int left) {
        if (values.isEmpty()) {
            return -1;
        } else {
            // Unlike in getItemAt, the slot offset is not shifted by startIndex here, and it is
            // clamped to the last value; -1 means no value.
            int index = getTouchIndex(left);
            if (index < 0) {
                return -1;
            }

            if (index > values.size() - 1) {
                index = values.size() - 1;
            }

            return values.get(index);
        }
    }

    public void setFlag(int flag) {
        layerFlags |= flag;
    }

    /**
     * 绘制窗口右侧的指标当前指针线，以及其对应的指标值 (非K线和分时线)
     *
     * @param canvas      canvas
     * @param paint       画笔
     * @param mainLeft    主图右边界
     * @param mainBottom  主图底部
     */
    public void drawPriceTag(Canvas canvas, Paint paint, int mainLeft, int mainBottom,
                             boolean showAtRight, int adjustY, boolean canFitHalf) {
        // Pointer Y is clamped into 0..mainBottom before being turned into text, so the label
        // never shows a value outside the drawn range.
        float y = callback.getPointerOffset(this);
        if (y < 0) {
            y = 0;
        } else if (y > mainBottom) {
            y = mainBottom;
        }

        String text = formatValue(y, mainBottom);

        if (text == null) {
            return;
        }

        // adjustY shifts only where the box is drawn, not the value it shows.
        y += adjustY;

        paint.setTextSize(RenderResources.getAxisTextSize(context));

        Rect textRect = QuoteConstants.TEMP_RECT;
        paint.getTextBounds(text, 0, text.length(), textRect);

        paint.setColor(RenderResources.getCrossRectColor(context));

        float textLeft;
        // The box pads the text by 6 px on each side, 12 px in all.
        float textTop = y - textRect.height() / 2 - 6;
        float textBottom = y + textRect.height() / 2 + 6;
        float textRight;
        // showAtRight places the box at x 0 of this canvas; otherwise its right edge is at
        // mainLeft.
        if (showAtRight) {
            textLeft = 0;
            textRight = textRect.width() + 12;
        } else {
            textLeft = mainLeft - textRect.width() - 12;
            textRight = mainLeft;
        }

        // A box that would rise above 0 is pinned to the top. Otherwise, when canFitHalf is false,
        // the bottom is capped at 185 dp below mainBottom and the top is recomputed from the
        // bottom, so the box keeps the height of the text plus 12.
        if (textTop < 0) {
            textTop = 0;
            textBottom = textTop + textRect.height() + 12;
        } else if (!canFitHalf) {
            if (textBottom > DisplayUtils.dpToPx(185) + mainBottom) {
                textBottom = DisplayUtils.dpToPx(185) + mainBottom;
            }
            textTop = textBottom - textRect.height() - 12;
        }

        // Fills the box, then outlines it in the cross colour; the style is reset to FILL so the
        // shared paint is back in fill mode for the text and for later callers.
        canvas.drawRect(textLeft, textTop, textRight, textBottom, paint);
        paint.setColor(RenderResources.getCrossColor(context));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(textLeft, textTop, textRight, textBottom, paint);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(context.getResources().getColor(R.color.white_color));
        canvas.drawText(text, textLeft + 6, textBottom - 6, paint);
    }

    /**
     * 根据X轴并结合缩放系数获得实际的Index
     *
     * @param left 绘制区域宽度
     *
     * @return 对应的index值
     */
    private int getTouchIndex(int left) {
        // Returns -1 when there is no touch or the slot width is zero, and slot 0 for a touch left
        // of the area. Otherwise the result is floor(touchX / slot width), an offset from the
        // window start: touchX 95 with slot 10 gives 9.
        if (!callback.isTouchActive()) {
            return -1;
        }

        float touchX = callback.getRealTouchX();
        if (touchX < 0) {
            return 0;
        }

        float spanWidth = getSlotWidth(left);

        if (spanWidth == 0) {
            return -1;
        }

        return (int) (touchX / spanWidth);
    }

    /**
     * 根据index获取item
     *
     * @param list 原始数据集
     * @return 对应的item
     */
    <T> T getItemAt(List<T> list, int left) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int index = getTouchIndex(left);
        // The end of the window bounds the result, and an unset (0) or oversized end falls back to
        // the list size. With start 100, end 160 and touch offset 5 the item is 105; offset 80
        // clamps to 159, and no touch also gives 159.
        int count = endIndex;
        if (count == 0 || count > list.size()) {
            count = list.size();
        }
        if (index < 0) {
            index = count - 1;
        } else {
            index = Math.min(index + startIndex, count - 1);
        }
        return list.get(index);
    }

    /**
     * 根据当前窗口范围，获得起始的数据Index值
     *
     * @return 起始数据Index
     */
    int getStartIndex() {
        int size = getDataCount();
        if (size == 0) {
            return 0;
        }
        // Clamped to the last data index, so a window left over from a longer data set still
        // points at data; returns 0 when there is none.
        return Math.min(startIndex, size - 1);
    }

    /**
     * 根据当前窗口范围，获得结束的数据Index值
     *
     * @return 结束数据Index
     */
    int getEndIndex() {
        // Exclusive bound taken straight from endIndex, not offset by startIndex.
        return Math.min(endIndex, getDataCount());
    }

    public abstract void drawMainLayer(Canvas canvas, Paint paint, int mainWidth, int left);

    public abstract void drawViceLayer(Canvas canvas, Paint paint, int viceLeft, int viceWidth);

    abstract String formatValue(float y, int mainHeight);

    /**
     * 获取每条item的宽度
     *
     * @return 每份的宽度
     */
    float getSlotWidth(int left) {
        // With a session table, the width is split into tableLength slots of barSpacing plus
        // barSpacing - 1 extra; for 240 minutes and spacing 1, each slot is width / 240. Without a
        // table, zoom decides: width 600 at scale 1 gives 10 px.
        if (tableLength > 0) {
            return (float) left / (tableLength * barSpacing + barSpacing - 1);
        } else {
            return left * scaleFactor / 60f;
        }
    }

    /**
     * Gap at the start of each bar slot: 6 px at scale 1, growing with the zoom factor.
     */
    float getUnitSpan() {
        // 缩放的
        return scaleFactor * 360f / 60;
    }

    /**
     * 根据数据上下限，获得数值纵坐标放大系数
     *
     * @param mainHeight 主图高度
     *
     * @return 纵坐标放大系数
     */
    double getPriceScale(int mainHeight) {
        // Pixels per unit of value: a height of 300 over the range 100..110 gives 30. A zero range
        // returns 0 rather than dividing by zero.
        double span = highPrice - lowPrice;
        return span != 0 ? mainHeight / span : 0;
    }

    boolean hasLayer64() {
        return (layerFlags & FLAG_LAYER_64) == FLAG_LAYER_64;
    }

    boolean hasLayer512() {
        return (layerFlags & FLAG_LAYER_512) == FLAG_LAYER_512;
    }

    boolean hasLayer256() {
        return (layerFlags & FLAG_LAYER_256) == FLAG_LAYER_256;
    }

    boolean hasLayer32() {
        return (layerFlags & FLAG_LAYER_32) == FLAG_LAYER_32;
    }

    boolean hasLayer128() {
        return (layerFlags & FLAG_LAYER_128) == FLAG_LAYER_128;
    }

    /**
     * 是否显示指标名称
     *
     * @return 是否显示数据说明
     */
    boolean hasLayer16() {
        return (layerFlags & FLAG_LAYER_16) == FLAG_LAYER_16;
    }

    /**
     * 是否显示分隔线
     *
     * @return 是否显示分隔线
     */
    boolean hasLayer1() {
        return (layerFlags & FLAG_LAYER_1) == FLAG_LAYER_1;
    }

    boolean hasLayer4() {
        return (layerFlags & FLAG_LAYER_4) == FLAG_LAYER_4;
    }

    boolean hasLayer2() {
        return (layerFlags & FLAG_LAYER_2) == FLAG_LAYER_2;
    }

    /**
     * 是否显示指标的最大值和最小值
     *
     * @return 最大值和最小值
     */
    boolean hasLayer8() {
        return (layerFlags & FLAG_LAYER_8) == FLAG_LAYER_8;
    }

    /**
     * Hooks into the hosting chart view; every renderer queries touch state, pointer position,
     * precision and layout through it, and the constructor rejects a null one.
     */
    public interface RenderCallback {
        /**
         * 是否处于点击状态
         *
         * @return 是否处于点击状态
         */
        boolean isTouchActive();

        /**
         * 返回点击点的真实X坐标
         *
         * @return X坐标
         */
        float getRealTouchX();

        /**
         * 点击点的Y坐标值
         *
         * @return Y坐标值
         */
        float getPointerOffset(IndicatorRender render);

        /**
         * Decimal places passed to NumberFormatUtil.formatFixed for the value labels in these
         * renderers.
         */
        int getPrecise();

        double getNewPrice();

        double getChangeValue();

        /**
         * 主图的top值
         *
         * @return top值
         */
        int getMainMarginTop();

        /**
         * 布局是否足够宽
         *
         * @return
         */
        boolean isWideLayout();

        /**
         * Height of the gap above a layer; legends are placed inside it at negative y.
         */
        int getMainViceMargin();
    }
}
