/*
 * Draws volume bars for one or more days of a price trend, each coloured by its price change.
 * setDetailData flattens every non-empty day into a single list of TrendPoint, marks the first
 * point of each day and records the highest volume. drawContent draws one bar per point at a fixed
 * step, with heights scaled to that highest volume. drawOverlay adds the touched point's volume
 * and amount and the top-of-scale label.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talladex.base.util.DisplayUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.R;
import com.talladex.quote.contants.QuoteConstants;
import com.talladex.quote.kline.view.render.RenderResources;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.Trend;
import net.valvarex.quote.sdk.entity.TrendDay;
import net.valvarex.quote.sdk.entity.TrendDaySet;

public final class TrendVolumeIndicator extends IndicatorChart {

    /**
     * Largest volume over all points of every day, not just a window. It serves as the top of the
     * bar scale and the top label.
     */
    private double maxVolume;
    private final ArrayList<TrendPoint> points = new ArrayList<>();

    /**
     * Data for one trend entry. isFirst and prevClose let drawBars compare a day's first entry
     * with that day's prevClose.
     */
    private final class TrendPoint {
        double volume;
        double amount;
        boolean isFirst;
        double prevClose;
        double close;
    }

    public TrendVolumeIndicator(Context context, IndicatorCallback callback, int index) {
        super(context, callback, index);
    }

    /**
     * Copies close, volume and amount from the entry. prevClose is the same day-level value for
     * every entry of a day and is only read when isFirst is set.
     */
    private TrendPoint createPoint(Trend trend, double prevClose, boolean isFirst) {
        TrendPoint point = new TrendPoint();
        point.isFirst = isFirst;
        point.close = trend.getClose();
        point.volume = trend.getVolume();
        point.amount = trend.getAmount();
        point.prevClose = prevClose;
        return point;
    }

    /**
     * Writes the touched point's volume and amount side by side above the chart, at negative y.
     * Each value is formatted to two decimals by formatWithChineseUnit and inserted into a string
     * resource. The baseline comes from the first label's height.
     */
    private void drawLabels(Canvas canvas, Paint paint, int index) {
        TrendPoint p = itemAtTouch(points, index);
        if (null == p) return;
        int tim = RenderResources.getTitleItemMargin(context);
        float top = 0;
        int offs = RenderResources.getBaseTextMargin(context);
        String[] values = {
                NumberFormatUtil.formatWithChineseUnit(p.volume, 2, false),
                NumberFormatUtil.formatWithChineseUnit(p.amount, 2, false)
        };
        paint.setTextSize(RenderResources.getTitleTextSize(context));
        paint.setColor(RenderResources.getSupColor(context));
        for (int i = 0; i < 2; ++i) {
            String label = 0 == i
                    ? context.getString(R.string.market_stock_deal_vol_title, values[i])
                    : context.getString(R.string.market_stock_deal_amount_title, values[i]);
            int len = label.length();
            Rect bounds = QuoteConstants.TEMP_RECT;
            paint.getTextBounds(label, 0, len, bounds);
            if (0 == top)
                top = (callback.getMainViceMargin() - bounds.height() + 8) / 2;
            canvas.drawText(label, offs, -top, paint);
            offs += bounds.width() + tim;
        }
    }

    /**
     * Bars start at x 0 and move right by w per point. Each bar's colour compares its close with
     * the previous point's close, except that a day's first point compares with that day's
     * prevClose. Height is h * volume / maxVolume, drawn up from the bottom: h 100, volume 500 and
     * maxVolume 2000 give a line from y 75 to y 100.
     */
    private void drawBars(Canvas canvas, Paint paint, float w, int h) {
        float left = 0;
        paint.setStrokeWidth(2.0f);
        double preClose = 0.0;
        for (int i = 0; i < points.size(); ++i, left += w) {
            TrendPoint point = points.get(i);
            if (point.isFirst) preClose = point.prevClose;
            int color = MarketQuoteFormatter.getChangeColorAgainst(point.close, preClose);
            preClose = point.close;
            paint.setColor(color);
            float ht = (float) (h * point.volume / maxVolume);
            canvas.drawLine(left, h - ht, left, h, paint);
        }
    }

    private void drawGridLines(Canvas canvas, Paint paint, int w, int h) {
        // An interval above 1 gives interval + 1 columns, otherwise 3. Interior dividers sit at
        // multiples of w / (columns - 1), with the edges excluded. Interval 5 gives 4 lines spaced
        // w/5 apart, and the default gives one line at w/2.
        int columns = this.interval > 1 ? this.interval + 1 : 3;
        paint.setColor(RenderResources.getGlobalDividerColor(context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
        // Hong Kong single-day trend: one divider at a fixed slot
        if ((MarketTypes.isHkMarket(stockBrief.exchangeId) || MarketTypes.isHkIndexMarket(stockBrief.exchangeId)) && 1 == interval) {
            // The divider sits 150 times unitWidth(w) from the left edge.
            float off = 150 * unitWidth(w);
            canvas.drawLine(off, 0, off, h, paint);
            return;
        }
        float limit = w / (float) (columns - 1);
        for (int i = 1; i < columns - 1; ++i) {
            float left = i * limit;
            canvas.drawLine(left, 0, left, h, paint);
        }
    }
    /**
     * Shows maxVolume at the top left, or "--" when it is zero.
     */
    private void drawMaxLabel(Canvas canvas, Paint paint) {
        String text = MarketQuoteFormatter.isZero(maxVolume) ?
                "--" : NumberFormatUtil.formatWithChineseUnit(maxVolume, 2, false);
        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.setColor(RenderResources.getSupColor(context));
        int len = text.length();
        Rect bounds = QuoteConstants.TEMP_RECT;
        paint.getTextBounds(text, 0, len, bounds);
        int offs = RenderResources.getBaseTextMargin(context);
        canvas.drawText(text, offs, bounds.height() + offs, paint);
    }

    @Override
    public void setDetailData(int itemCount, TrendDaySet daySet, StockBrief stockBrief, Quotation quotation) {
        super.setDetailData(itemCount, daySet, stockBrief, quotation);
        // A null day set leaves the previous points and maxVolume untouched.
        if (null == daySet) return;
        maxVolume = 0;
        points.clear();
        for (TrendDay day : daySet.getTrendDays()) {
            // Reset for each day so that only the day's first entry is marked.
            boolean isFirst = true;
            List<Trend> trends = day.getTrends();
            if (null == trends || trends.isEmpty()) continue;
            for (Trend trend : day.getTrends()) {
                TrendPoint point = createPoint(trend, day.getPrevClose(), isFirst);
                maxVolume = Math.max(maxVolume, trend.getVolume());
                points.add(point);
                isFirst = false;
            }
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint, int touchIndex, int measuredHeight) {
        if (isBit4()) drawLabels(canvas, paint, touchIndex);
        if (isBit3()) drawMaxLabel(canvas, paint);
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, int measuredWidth, int h) {
        // The step per point is unitWidth(measuredWidth - 1), while the grid uses the full
        // measuredWidth.
        float w = unitWidth(measuredWidth - 1);

        if (isBit0()) drawGridLines(canvas, paint, measuredWidth, h);
        drawBars(canvas, paint, w, h);
    }

    @Override
    String formatValue(float y, int h) {
        // Inverse of the bar scale: y 0 gives maxVolume and y h gives 0. With maxVolume 10000, a y
        // at a quarter of h gives 7500.
        return NumberFormatUtil.formatWithChineseUnit(maxVolume * (1.0f - y / h), 2, false);
    }
}
