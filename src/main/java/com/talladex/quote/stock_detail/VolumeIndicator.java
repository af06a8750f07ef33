/*
 * Draws the volume sub-chart for a list of candles: one bar per candle, coloured by whether it
 * fell, plus optional 5- and 10-candle averages of volume. setData builds one VolumePoint per
 * candle from a growing list of volumes, so each average covers only candles up to that one.
 * recalcRange then sets the scale from the visible window. drawContent draws the grid, bars and
 * average lines against that scale, and drawOverlay writes the touched candle's figures and the
 * scale's top value.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.talladex.base.util.DisplayUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.R;
import com.talladex.quote.contants.QuoteConstants;
import com.talladex.quote.kline.view.render.RenderResources;
import com.talladex.quote.utils.TechnicalIndicators;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.sdk.entity.CandleStick;

/**
 * K线成交量
 */
public final class VolumeIndicator extends IndicatorChart {

    /**
     * Holds one point per candle, at the same index as the input list.
     */
    private final ArrayList<VolumePoint> points = new ArrayList<>();

    /**
     * Highest of volume, ma5 and ma10 within the visible window, held as a whole number. It is the
     * top of the vertical scale.
     */
    private double maxVolume;

    public VolumeIndicator(Context context, IndicatorCallback callback, int index, DetailCallback listener) {
        super(context, callback, index);
        this.listener = listener;
    }

    /**
     * v holds the volumes of all candles up to and including this one, so count is this candle's
     * index plus one. Each average is requested from simpleMovingAverage at index count - 1 with
     * period 5 or 10 and truncated to long. With too few entries it stays 0, and count tells the
     * label and line code to skip it.
     */
    private VolumePoint createPoint(CandleStick s, double prevClose, List<Double> v) {
        VolumePoint p = new VolumePoint();
        p.count = v.size();
        if (p.count >= 5) {
            p.ma5 = (long) TechnicalIndicators.simpleMovingAverage(v, p.count - 1, 5);
        }
        if (p.count >= 10) {
            p.ma10 = (long) TechnicalIndicators.simpleMovingAverage(v, p.count - 1, 10);
        }
        p.volume = s.getVolume();
        p.open = s.getOpen();
        p.close = s.getClose();
        p.prevClose = prevClose;
        return p;
    }


    /**
     * Writes the touched candle's volume, an "MA" caption and both averages above the chart. The
     * entries with colour 0, the volume and the caption, get no dot. An average shows "--" while
     * count is below its period, matching the zero left by createPoint.
     */
    private void drawVolumeLabels(Canvas canvas, Paint paint, int index) {
        VolumePoint p = itemAtTouch(points, index);
        if (null == p) return;
        int tim = RenderResources.getTitleItemMargin(context);
        int icm = RenderResources.getIconMargin(context);
        int icr = RenderResources.getTitleIconRadius(context);
        float top = 0;
        int offs = RenderResources.getBaseTextMargin(context);
        int[] colors = {0, 0, RenderResources.getMa5ColorValue(context), RenderResources.getMa10Color(context)};
        String[] labels = {
            context.getString(R.string.market_stock_deal_vol_title,
                    NumberFormatUtil.formatWithChineseUnit(p.volume, 2, false)),
            "MA", "5:" + (p.count < 5 ? "--" : NumberFormatUtil.formatWithChineseUnit(p.ma5, 2, false)),
            "10:" + (p.count < 10 ? "--" : NumberFormatUtil.formatWithChineseUnit(p.ma10, 2, false))
        };
        paint.setTextSize(RenderResources.getTitleTextSize(context));
        for (int i = 0; i < colors.length; ++i) {
            if (0 != colors[i]) {
                offs += icr;
                paint.setColor(colors[i]);
                canvas.drawCircle(offs, -callback.getMainViceMargin() / 2, icr, paint);
            }
            String label = labels[i];
            int len = label.length();
            Rect bounds = QuoteConstants.TEMP_RECT;
            paint.getTextBounds(label, 0, len, bounds);
            if (0 == top)
                top = (callback.getMainViceMargin() - bounds.height() + 8) / 2;
            if (0 != colors[i])
                offs += icr + icm;
            paint.setColor(RenderResources.getSupColor(context));
            canvas.drawText(label, offs, -top, paint);
            // "MA" is followed by a fixed gap instead of the item margin
            offs += 1 == i ? bounds.width() + 18 : bounds.width() + tim;
        }
    }

    /**
     * Joins each average from the previous point to the current one. A segment needs count above
     * the period so that both ends hold a computed average; the ma5 line therefore starts between
     * the fifth and sixth candles. Stroke width is w - pointWidth(), capped at 2.
     */
    private void drawMaLines(Canvas canvas, Paint paint, float w, int h) {
        PointF p5 = new PointF();
        PointF p10 = new PointF();
        final float step = pointWidth();
        float offx = (w + step) / 2.0f;
        float down = w - step;
        paint.setStrokeWidth(down < 2.0f ? down : 2.0f);
        int start = computeStart();
        int end = computeEnd();
        for (int i = start; i < end; ++i) {
            VolumePoint point = points.get(i);
            // Values are drawn at h minus the scaled height, so higher averages sit nearer the
            // top.
            float my5 = h * point.ma5 / (float) maxVolume;
            float my10 = h * point.ma10 / (float) maxVolume;
            if (i > start) {
                if (point.count > 5) {
                    paint.setColor(RenderResources.getMa5ColorValue(context));
                    canvas.drawLine(p5.x, p5.y, offx, h - my5, paint);
                }
                if (point.count > 10) {
                    paint.setColor(RenderResources.getMa10Color(context));
                    canvas.drawLine(p10.x, p10.y, offx, h - my10, paint);
                }
            }
            p5.set(offx, h - my5);
            p10.set(offx, h - my10);
            offx += w;
        }
    }

    /**
     * Each bar spans x from left + pointWidth() to left + w and rises h * volume / maxVolume from
     * the bottom. Candles whose volume is not above 0 are skipped but still take a slot, since
     * left advances in the loop header.
     */
    private void drawVolumeBars(Canvas canvas, Paint paint, float w, int h) {
        float vh;
        RectF r = new RectF();
        final float step = pointWidth();
        float down = (w - step) / 2.0f;
        // Stroke width is half the gap left after pointWidth(), capped at 2, which sets the
        // outline thickness of rising bars.
        paint.setStrokeWidth(down < 2.0f ? down : 2.0f);
        int start = computeStart();
        int end = computeEnd();
        float left = 0;
        for (int i = start; i < end; ++i, left += w) {
            VolumePoint p = points.get(i);
            if (!(p.volume > 0)) continue;
            vh = (float) (h * p.volume / maxVolume);
            // A candle counts as falling when it closes below its open, or when open equals close
            // and the close is below the previous close. A flat candle at 10 after a close of 11
            // is drawn as falling.
            if (p.open > p.close || (p.open == p.close && p.close < p.prevClose)) {
                // 负线
                paint.setColor(MarketQuoteFormatter.getFallColor());
                r.set(left + step, h - vh, left + w, h);
                canvas.drawRect(r, paint);
            } else {
                paint.setColor(MarketQuoteFormatter.getRiseColor());
                // Rising bars are drawn as outlines. The style is set back to FILL afterwards so
                // falling bars and later drawing with this paint stay filled.
                paint.setStyle(Paint.Style.STROKE);
                r.set(left + step, h - vh, left + w, h);
                canvas.drawRect(r, paint);
                paint.setStyle(Paint.Style.FILL);
            }
        }
    }

    /**
     * Draws only the two interior dividers, at w/3 and 2w/3, not the edges.
     */
    private void drawGridLines(Canvas canvas, Paint paint, int w, int h) {
        final int columns = 3;
        float offset = w / (float) columns;
        paint.setColor(RenderResources.getGlobalDividerColor(context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
        for (int i = 1; i < columns; ++i) {
            float offs = i * offset;
            canvas.drawLine(offs, 0, offs, h, paint);
        }
    }

    /**
     * Top-left label for maxVolume, or "--" when it is zero.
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
    public void setData(int itemCount, List<CandleStick> leftData) {
        super.setData(itemCount, leftData);
        // Null data keeps the existing points and range.
        if (null == leftData) return;
        points.clear();
        ArrayList<Double> volumes = new ArrayList<>();
        for (int i = 0; i < leftData.size(); ++i) {
            CandleStick s = leftData.get(i);
            // The volume is added before createPoint so that each average includes the current
            // candle.
            volumes.add(s.getVolume());
            // The first candle uses its own open as the previous close; later ones use the close
            // of the candle before.
            VolumePoint p = 0 == i
                ? createPoint(s, s.getOpen(), volumes) : createPoint(s, leftData.get(i - 1).getClose(), volumes);
            points.add(p);
        }
        recalcRange();
    }

    @Override
    public void drawOverlay(
            Canvas canvas, Paint paint, int touchIndex, int measuredHeight) {
        if (isBit4()) drawVolumeLabels(canvas, paint, touchIndex);
        if (isBit3()) drawMaxLabel(canvas, paint);
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, int measuredWidth, int w) {
        // The fourth parameter, named w, is the height. Bars are drawn before the average lines so
        // the lines stay on top, and isBit8 gates the lines.
        float left = unitWidth(measuredWidth - 1);

        if (isBit0()) drawGridLines(canvas, paint, measuredWidth, w);
        drawVolumeBars(canvas, paint, left, w);
        if (isBit8()) drawMaLines(canvas, paint, left, w);
    }

    @Override
    String formatValue(float y, int h) {
        // Maps y 0 to maxVolume and y h to 0, the same scale the bars use.
        return NumberFormatUtil.formatWithChineseUnit(maxVolume * (1.0f - y / h), 2, false);
    }

    @Override
    int count() {
        return points.size();
    }

    @Override
    void recalcRange() {
        if (points.isEmpty()) return;
        maxVolume = 0;
        int start = computeStart();
        int end = computeEnd();
        // start and end are clamped to the list so the loop stays in range.
        if (start < 0) start = 0;
        if (end > points.size()) end = points.size();
        for (int i = start; i < end; ++i) {
            VolumePoint p = points.get(i);
            // The running maximum is cast to long on each step, so maxVolume stays a whole number.
            maxVolume = (long) MarketQuoteFormatter.maxOf(maxVolume, p.volume, p.ma5, p.ma10);
        }
    }

    /**
     * Per-candle data. count is the number of candles up to and including this one, and ma5 and
     * ma10 stay 0 until count reaches 5 or 10.
     */
    private final class VolumePoint {
        double volume;
        double open;
        double close;
        double prevClose;
        int count;
        long ma5;
        long ma10;
    }
}
