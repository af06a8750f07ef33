/*
 * Draws a volume panel for K-line bars with 5- and 10-bar moving averages of volume. setKlineData
 * builds one item per bar, holding its open, its close, the previous bar's close and the averages
 * of the volumes up to that bar. updateRange then finds the largest volume or average in the
 * visible window. drawViceLayer uses that maximum to scale filled falling bars, hollow rising bars
 * and, when enabled, the two average lines. drawMainLayer writes the selected bar's volume and
 * averages plus the maximum as text.
 */
package com.talladex.quote.kline.view.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.talladex.base.util.DisplayUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.contants.QuoteConstants;
import com.talladex.quote.kline.widget.KLineActions;
import com.talladex.quote.utils.TechnicalIndicators;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.data.UPMarketKLineData;

import java.util.ArrayList;
import java.util.List;

public final class VolumeRenderer extends IndicatorRender {
    /**
     * One item per bar in data order, so an index here matches the bar index used by the start and
     * end window.
     */
    private final ArrayList<VolumeItem> items = new ArrayList<>();

    /**
     * Largest of volume, ma5 and ma10 over the visible window; it stays 0 until updateRange finds
     * data.
     */
    private long maxVolume;

    public VolumeRenderer(Context context, RenderCallback callback, int barSpacing, KLineActions klineView) {
        super(context, callback, barSpacing);
        this.klineView = klineView;
    }

    @Override
    public void setKlineData(int baseIndex, List<UPMarketKLineData> data) {
        super.setKlineData(baseIndex, data);
        // A null list returns before anything is cleared, keeping the previous items.
        if (data == null) {
            return;
        }
        items.clear();

        // Volumes seen so far; each createItem call gets the list grown up to and including the
        // current bar.
        ArrayList<Double> volumes = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            UPMarketKLineData item = data.get(i);
            volumes.add((double) item.dealVol);

            VolumeItem volumeItem;
            // The first bar has no previous close, so its own open stands in; a flat first bar is
            // therefore drawn as rising.
            if (i == 0) {
                volumeItem = createItem(item, item.openPrice, volumes);
            } else {
                volumeItem = createItem(item, data.get(i - 1).closePrice, volumes);
            }
            items.add(volumeItem);
        }
        updateRange();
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
        drawVolumeBars(canvas, paint, block, height);
        // The average lines are drawn after the bars so they sit on top.
        if (hasLayer256()) {
            drawMaLines(canvas, paint, block, height);
        }
    }

    @Override
    String formatValue(float y, int height) {
        return NumberFormatUtil.formatWithChineseUnit(maxVolume * (1- y / height), 2, false);
    }

    @Override
    int getDataCount() {
        return items.size();
    }

    @Override
    void updateRange() {
        if (items.isEmpty()) {
            return;
        }
        maxVolume = 0;
        int start = getStartIndex();
        int end = getEndIndex();
        // Start and end are clamped to the list, so a window that reaches past the items still
        // scans only existing ones.
        if (start < 0) {
            start = 0;
        }
        if (end > items.size()) {
            end = items.size();
        }
        for (int i = start; i < end; i++) {
            VolumeItem item = items.get(i);
            // The averages take part in the maximum so their lines stay within the panel height.
            maxVolume = (long) MarketQuoteFormatter.maxOf(maxVolume, item.volume, item.ma5, item.ma10);
        }
    }

    private void drawLegend(Canvas canvas, Paint paint, int index) {
        VolumeItem item = getItemAt(items, index);
        if (item == null) {
            return;
        }
        int textSpacing = RenderResources.getTitleItemMargin(context);
        // Gap in pixels after the "MA" label, used there instead of textSpacing.
        int maTextSpacing = 18;
        int iconSpacing = RenderResources.getIconMargin(context);
        int iconRadius = RenderResources.getTitleIconRadius(context);
        int x = RenderResources.getBaseTextMargin(context);
        int[] colors = new int[] {
                0,
                0,
                RenderResources.getMa5ColorValue(context),
                RenderResources.getMa10Color(context)
        };
        // The averages show "--" until enough bars exist: the fifth bar is the first with an MA5
        // value, and the tenth is the first with an MA10 value.
        String[] texts = new String[] {
                context.getString(R.string.market_stock_deal_vol_title, NumberFormatUtil.formatWithChineseUnit(item.volume, 2, false)),
                "MA",
                "5:" + (item.count >= 5 ? NumberFormatUtil.formatWithChineseUnit(item.ma5, 2, false) : "--"),
                "10:"  + (item.count >= 10 ? NumberFormatUtil.formatWithChineseUnit(item.ma10, 2, false) : "--")
        };
        paint.setTextSize(RenderResources.getTitleTextSize(context));

        float textStart = 0;
        for (int i = 0, c = colors.length; i < c; i++) {
            // Entries with a non-zero colour get a dot: the first radius step puts x at the
            // circle's centre, and the second step moves past it plus the icon gap.
            if (colors[i] != 0) {
                x += iconRadius;
                paint.setColor(colors[i]);
                canvas.drawCircle(x, -(callback.getMainViceMargin() / 2), iconRadius, paint);
            }

            String text = texts[i];
            Rect bounds = QuoteConstants.TEMP_RECT;
            paint.getTextBounds(text, 0, text.length(), bounds);
            // The offset is set once from the first text so all entries share one baseline above
            // the panel.
            if (textStart == 0) {
                textStart = (callback.getMainViceMargin() - bounds.height() + 8) / 2;
            }

            if (colors[i] != 0) {
                x += iconRadius + iconSpacing;
            }
            paint.setColor(RenderResources.getSupColor(context));
            canvas.drawText(text, x, -textStart, paint);

            if (i == 1) {
                x += bounds.width() + maTextSpacing;
            } else {
                x += bounds.width() + textSpacing;
            }
        }
    }

    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        float xLine = width / 3f;
        paint.setColor(RenderResources.getGlobalDividerColor(context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
        // Only the two interior lines are drawn, at one third and two thirds of the width.
        for (int i = 1; i < 3; i++) {
            float x =  xLine * i;
            canvas.drawLine(x, 0, x, height, paint);
        }
    }

    private void drawVolumeBars(Canvas canvas, Paint paint, float block, int height) {
        RectF rectF = new RectF();
        float unit = getUnitSpan();
        // Stroke width is half the bar width, capped at 2: block 10 and unit 2 give 4, so 2 is
        // used, while block 5 and unit 2 give 1.5.
        float weight = (block - unit) / 2;
        paint.setStrokeWidth(weight < 2 ? weight : 2);
        float x = 0;
        for (int i = getStartIndex(), c = getEndIndex(); i < c; i++) {
            VolumeItem item = items.get(i);
            // Zero or negative volume draws nothing but still advances x, so later bars stay in
            // their slots.
            if (item.volume <= 0) {
                x += block;
                continue;
            }
            // Height is the volume's share of the window maximum; a bar equal to maxVolume fills
            // the whole height.
            float barHeight = (float) (height * item.volume) / maxVolume;
            // A bar counts as falling when it closed below its open, or when it is flat and closed
            // below the previous close; every other bar is drawn as rising.
            if (item.openPrice > item.closePrice || (item.openPrice == item.closePrice && item.closePrice < item.prevClose)) {
                // 跌
                paint.setColor(MarketQuoteFormatter.getFallColor());
                // The bar spans from x + unit to x + block, leaving a gap of width unit on its
                // left.
                rectF.set(x + unit, height - barHeight, x + block, height);
                canvas.drawRect(rectF, paint);
            } else {
                // rising bars are drawn hollow
                paint.setColor(MarketQuoteFormatter.getRiseColor());
                paint.setStyle(Paint.Style.STROKE);
                rectF.set(x + unit, height - barHeight, x + block, height);
                canvas.drawRect(rectF, paint);
                // The paint is shared with later drawing, so the fill style is restored after the
                // hollow bar.
                paint.setStyle(Paint.Style.FILL);
            }
            x += block;
        }
    }

    private void drawCurrentValue(Canvas canvas, Paint paint) {
        // Shows "--" when there is no visible volume; the text is drawn top-left.
        String text = MarketQuoteFormatter.isZero(maxVolume) ? "--" : NumberFormatUtil.formatWithChineseUnit(maxVolume, 2, false);
        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.setColor(RenderResources.getSupColor(context));
        Rect bounds = QuoteConstants.TEMP_RECT;
        paint.getTextBounds(text, 0, text.length(), bounds);
        int baseMargin = RenderResources.getBaseTextMargin(context);
        canvas.drawText(text, baseMargin, bounds.height() + baseMargin, paint);
    }

    private void drawMaLines(Canvas canvas, Paint paint, float block, int height) {
        PointF pos1 = new PointF();
        PointF pos2 = new PointF();
        float unit = getUnitSpan();
        // Points sit at the bar's centre: a bar spans x + unit to x + block, so its middle lies
        // (block + unit) / 2 from the slot start.
        float x = (block + unit) / 2;
        // Stroke width is the bar width, capped at 2.
        float weight = block - unit;

        paint.setStrokeWidth(weight < 2 ? weight : 2);
        int start = getStartIndex();
        for (int i = start, c = getEndIndex(); i < c; i++) {
            VolumeItem item = items.get(i);
            float ma5 = height * item.ma5 / (float) maxVolume;
            float ma10 = height * item.ma10 / (float) maxVolume;

            if (i > start) {
                // A segment needs an average at both ends: when count is above 5, the previous
                // bar's count is at least 5, so the first MA5 segment starts at the fifth bar; the
                // same holds for 10.
                if (item.count > 5) {
                    paint.setColor(RenderResources.getMa5ColorValue(context));
                    canvas.drawLine(pos1.x, pos1.y, x, height - ma5, paint);
                }

                if (item.count > 10) {
                    paint.setColor(RenderResources.getMa10Color(context));
                    canvas.drawLine(pos2.x, pos2.y, x, height - ma10, paint);
                }
            }

            // Positions are stored even when no segment was drawn, so the next bar can join to
            // them.
            pos1.set(x, height - ma5);
            pos2.set(x, height - ma10);
            x += block;
        }
    }

    private VolumeItem createItem(UPMarketKLineData item, double prevClose, List<Double> volumes) {
        VolumeItem volumeItem = new VolumeItem();
        // count is this bar's 1-based position, and the average window ends at index count - 1,
        // the current bar; for example, the fifth bar averages the volumes at indexes 0 to 4.
        volumeItem.count = volumes.size();
        if (volumeItem.count >= 5) {
            volumeItem.ma5 = (long) TechnicalIndicators.simpleMovingAverage(volumes, volumeItem.count - 1, 5);
        }
        if (volumeItem.count >= 10) {
            volumeItem.ma10 = (long) TechnicalIndicators.simpleMovingAverage(volumes, volumeItem.count - 1, 10);
        }
        volumeItem.volume = item.dealVol;
        volumeItem.openPrice = item.openPrice;
        volumeItem.closePrice = item.closePrice;
        volumeItem.prevClose = prevClose;
        return volumeItem;
    }

    /**
     * Per-bar values; ma5 and ma10 stay 0 until count reaches 5 or 10, and the averages are
     * truncated to whole units.
     */
    private final class VolumeItem {
        int count;
        long volume;
        long ma5;
        long ma10;
        double openPrice;
        double closePrice;
        double prevClose;
    }
}
