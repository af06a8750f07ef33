/*
 * Draws an intraday volume panel from minute data. setMinuteData flattens the minute lists of all
 * days into one item list and tracks the largest volume. drawViceLayer then draws one vertical bar
 * per minute, scaled against that maximum, and drawMainLayer writes the selected minute's volume
 * and amount and the maximum volume as text. Each bar's colour compares the minute's price with
 * the minute before it, and restarts from the day's previous close on each day's first minute, so
 * the first flag and prevClose stored per item must stay in data order.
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
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.data.UPMarketMinuteData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MinuteVolumeRenderer extends IndicatorRender {

    /**
     * One entry per minute across all days, in data order; an index here is the bar's position on
     * screen.
     */
    private final ArrayList<MinuteItem> items = new ArrayList<>();

    /**
     * Largest per-minute volume in the last data set; both the bar heights and the axis labels are
     * scaled by it.
     */
    private long maxVolume;

    public MinuteVolumeRenderer(Context context, RenderCallback callback, int barSpacing) {
        super(context, callback, barSpacing);
    }

    @Override
    public void setMinuteData(int baseIndex, List<UPMarketMinuteData> data, int count) {
        super.setMinuteData(baseIndex, data, count);
        // A null list returns before anything is cleared, so the previous items and maximum stay
        // in place.
        if (data == null) {
            return;
        }
        maxVolume = 0;
        items.clear();

        Iterator<UPMarketMinuteData> it = data.iterator();
        while (it.hasNext()) {
            UPMarketMinuteData item = it.next();
            // Days with no minutes add nothing and set no first flag.
            if (item.minuteList == null || item.minuteList.length <= 0) {
                continue;
            }
            // Only the first minute of each day is marked, which lets drawBars switch its
            // comparison price back to that day's previous close.
            boolean firstItemMarker = true;
            for (UPMarketMinuteData.MinuteItem minuteItem : item.minuteList) {
                MinuteItem model = createItem(minuteItem, item.yClosePrice, firstItemMarker);
                maxVolume = Math.max(maxVolume, minuteItem.nowVol);
                items.add(model);
                firstItemMarker = false;
            }
        }
    }

    @Override
    public void drawMainLayer(Canvas canvas, Paint paint, int index, int viceMargin) {
        if (hasLayer16()) {
            drawLegend(canvas, paint, index);
        }
        if (hasLayer8()) {
            drawCurrentValue(canvas, paint);
        }
    }

    @Override
    public void drawViceLayer(Canvas canvas, Paint paint, int width, int height) {
        float block = getSlotWidth(width - 1);
        if (hasLayer1()) {
            drawGrid(canvas, paint, width, height);
        }
        drawBars(canvas, paint, block, height);
    }

    @Override
    String formatValue(float y, int height) {
        // y counts down from the top: y = 0 gives maxVolume and y = height gives 0; with maxVolume
        // 10000 and y at a quarter of the height, the value before unit formatting is 7500.
        return NumberFormatUtil.formatWithChineseUnit(maxVolume * (1 - y / height), 2, false);
    }

    private void drawLegend(Canvas canvas, Paint paint, int index) {
        MinuteItem item = getItemAt(items, index);
        if (item == null) {
            return;
        }
        int textSpacing = RenderResources.getTitleItemMargin(context);
        int x = RenderResources.getBaseTextMargin(context);
        String[] texts = new String[] {NumberFormatUtil.formatWithChineseUnit(item.volume, 2, false), NumberFormatUtil.formatWithChineseUnit(item.amount, 2, false)};
        paint.setTextSize(RenderResources.getTitleTextSize(context));
        paint.setColor(RenderResources.getSupColor(context));

        float textStart = 0;
        for (int i = 0; i < texts.length; i++) {
            final String text;
            if (i == 0) {
                text = context.getString(R.string.market_stock_deal_vol_title, texts[i]);
            } else {
                text = context.getString(R.string.market_stock_deal_amount_title, texts[i]);
            }
            Rect bounds = QuoteConstants.TEMP_RECT;
            paint.getTextBounds(text, 0, text.length(), bounds);
            // The vertical offset is taken once from the first text's bounds so both texts share
            // one baseline; the negative y places them above the panel's origin.
            if (textStart == 0) {
                textStart = (callback.getMainViceMargin() - bounds.height() + 8) / 2;
            }
            canvas.drawText(text, x, -textStart, paint);
            x += bounds.width() + textSpacing;
        }
    }

    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        // The column count follows barSpacing: barSpacing 4 gives weight 5, xCount 4 and interior
        // lines at one, two and three quarters of the width; a barSpacing of 1 or less gives a
        // single middle line.
        int weight = barSpacing > 1 ? barSpacing + 1 : 3;
        int xCount = weight - 1;
        float xLine = width / (float) xCount;
        paint.setColor(RenderResources.getGlobalDividerColor(context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
        for (int i = 1; i < xCount; i++) {
            float x =  xLine * i;
            canvas.drawLine(x, 0, x, height, paint);
        }
    }

    private void drawBars(Canvas canvas, Paint paint, float block, int height) {
        // Bars start at x = 0 and step by block for every item in the list, not only for a visible
        // window.
        float x = 0;
        paint.setStrokeWidth(2);
        double yClosePrice = 0;
        for (int i = 0, c = items.size(); i < c; i++) {
            MinuteItem item = items.get(i);
            // each day's first minute is compared with the previous close, later ones with the prior minute
            if (item.first) {
                yClosePrice = item.prevClose;
            }
            paint.setColor(MarketQuoteFormatter.getChangeColorAgainst(item.price, yClosePrice));
            // This minute's price is carried forward so the next minute is coloured against it.
            yClosePrice = item.price;
            // Heights are proportional to maxVolume, so the largest minute fills the full height.
            float barHeight = (float) (height * item.volume) / maxVolume;
            canvas.drawLine(x, height - barHeight, x, height, paint);
            x += block;
        }
    }

    private void drawCurrentValue(Canvas canvas, Paint paint) {
        // Shows "--" when no minute had volume; the text is drawn top-left, with its baseline one
        // text height plus the margin below the top.
        String text = MarketQuoteFormatter.isZero(maxVolume) ? "--" : NumberFormatUtil.formatWithChineseUnit(maxVolume, 2, false);
        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.setColor(RenderResources.getSupColor(context));
        Rect bounds = QuoteConstants.TEMP_RECT;
        paint.getTextBounds(text, 0, text.length(), bounds);
        int baseMargin = RenderResources.getBaseTextMargin(context);
        canvas.drawText(text, baseMargin, bounds.height() + baseMargin, paint);
    }

    private MinuteItem createItem(UPMarketMinuteData.MinuteItem item, double prevClose, boolean first) {
        MinuteItem minuteItem = new MinuteItem();
        minuteItem.first = first;
        minuteItem.price = item.nowPrice;
        minuteItem.volume = item.nowVol;
        minuteItem.amount = item.dealAmount;
        minuteItem.prevClose = prevClose;
        return minuteItem;
    }

    /**
     * Per-minute snapshot of what the bars and legend need, including the previous close of the
     * day it belongs to.
     */
    private final class MinuteItem {
        double price;
        long volume;
        double amount;
        double prevClose;

        boolean first;
    }
}
