/*
 * Renders an intraday minute chart for one or several trading days and answers crosshair queries
 * against it. setMinuteData must run before drawing: it turns each day's minute items into
 * MinutePoint entries, sets the shared price range highPrice/lowPrice, the pre-close and the
 * percent ratios, and builds the time-axis labels. drawViceLayer then draws the grids, the average
 * and price lines with a gradient fill, two exponential moving averages and dashed reference
 * lines; the price, average and dashed lines map prices into the band from textHeight + margin
 * down to height - textHeight - margin. drawMainLayer adds the axis labels and sends an average
 * price to the listener, while getMarkers and formatValue read the same points and range for the
 * crosshair readout.
 */
package com.talladex.quote.kline.view.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;

import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.ResourceColors;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.contants.QuoteConstants;
import com.talladex.quote.fenshi.widget.CrossInfoListener;
import com.talladex.quote.kline.view.TitleBarView;
import com.talladex.quote.utils.TechnicalIndicators;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.data.UPMarketMinuteData;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时折线渲染器，包含均价线、价格区域及均线指标渲染
 */
public final class IndexRenderer extends IndicatorRender {
    /**
     * One entry per minute item across all days, in arrival order; rebuilt by setMinuteData, and
     * its index times the slot width gives each x.
     */
    private final ArrayList<MinutePoint> points = new ArrayList<>();
    /**
     * Axis text: one month-day per day in multi-day mode, otherwise session boundary times built
     * once from sdkTable.
     */
    private final ArrayList<String> timeLabels = new ArrayList<>();

    /**
     * Takes the yClosePrice of the last market seen in setMinuteData, not the int argument passed
     * to it.
     */
    private double preClose = 0;
    /**
     * (highPrice - preClose) / preClose, set only when preClose is non-zero; otherwise the
     * previous value stays.
     */
    private double maxRatio;
    private double minRatio;
    private final double baseValue = 0.0d;

    /**
     * Pattern of 20 px on and 10 px off, shared by the pre-close and latest-price lines.
     */
    protected final DashPathEffect dashEffect;

    // 短长周期
    private static final int SHORT_PERIOD = 30;
    /**
     * Periods passed to exponentialMovingAverage for ma60 and ma30; both averages restart on each
     * day's first item.
     */
    private static final int LONG_PERIOD = 60;

    public IndexRenderer(Context context, RenderCallback callback, int period, CrossInfoListener fenshiView) {
        super(context, callback, period);
        dashEffect = new DashPathEffect(new float[]{20, 10}, 10);
        // fenshiView may be null; updateSelectedPoint checks it before use.
        this.fenshiView = fenshiView;
    }

    /**
     * Flag checks run in order, so the listener update happens before any label is drawn; time
     * labels get width - 5 as their right edge.
     */
    @Override
    public void drawMainLayer(Canvas canvas, Paint paint, int width, int height) {
        if (hasLayer16()){
            updateSelectedPoint(width);
        }
        if (hasLayer4()){
            drawTimeLabels(canvas, paint, width - 5, height);
        }
        if (hasLayer8()){
            drawPriceLabels(canvas, paint, width, height);
        }
    }

    /**
     * Later draws paint over earlier ones: grids go first, the translucent price fill covers the
     * average line, and the dashed lines lie on top of everything.
     */
    @Override
    public void drawViceLayer(Canvas canvas, Paint paint, int width, int height) {
        final float spaceWidth = getSlotWidth(width);

        if (hasLayer1()){
            drawVerticalGrid(canvas, paint, width, height);
        }
        if (hasLayer2()){
            drawHorizontalGrid(canvas, paint, width, height);
        }

        if (hasLayer64()){
            drawAvgLine(canvas, paint, spaceWidth, height, width);
        }
        if (hasLayer32()){
            drawPriceArea(canvas, paint, spaceWidth, height, width);
        }
        if (hasLayer128()){
            drawMaLines(canvas, paint, spaceWidth, height);
        }

        // 绘制当前价格线
        drawNewPriceLine(canvas, width, height);

        // 多日分时不绘制昨收线
        if (barSpacing == 1) {
            drawPreCloseLine(canvas, width, height);
        }

    }

    /**
     * Copies the item fields and stamps the day's pre-close, so markers on a multi-day chart
     * compare with their own day; ma30/ma60 and date are filled by the caller.
     */
    private MinutePoint createPoint(UPMarketMinuteData.MinuteItem item, double preClose, boolean newDay) {
        MinutePoint p = new MinutePoint();
        p.newSession = newDay;
        p.minutes = item.minutes;
        p.nowVol = item.nowVol;
        p.dealAmount = item.dealAmount;
        p.nowPrice = item.nowPrice;
        p.avgPrice = item.avgPrice;
        p.preCloseValue = preClose;

        return p;
    }

    /****************************** 均价线渲染 ******************************/
    private void drawAvgLine(Canvas canvas, Paint paint, float spaceWidth, int height, int width) {
        // Draws highPrice at the top-left, the same text drawPriceArea also draws at the same
        // spot.
        paint.setTextSize(RenderResources.getAxisTextSize(this.context));
        int margin = RenderResources.getBaseTextMargin(this.context);
        paint.setColor(MarketQuoteFormatter.getRiseColor());
        canvas.drawText(NumberFormatUtil.formatFixed(this.highPrice, this.callback.getPrecise()), margin, RenderResources.getTextHeight(this.context) + margin, paint);

        // Plot band between the top and bottom label rows, e.g. height 400, textHeight 20, margin
        // 10 gives 340 px starting at y = 30.
        int availHeight = height - RenderResources.getTextHeight(this.context) * 2 - margin * 2;
        float nowPointX = 0;
        boolean startPoint = false;
        PointF prev = new PointF();
        paint.setColor(RenderResources.getAvgPriceLineColor(this.context));
        paint.setStrokeWidth(2);
        // x advances one slot per point even when a point is skipped, so gaps keep their time
        // position.
        for (int i = 0, isize = this.points.size(); i < isize; i++, nowPointX += spaceWidth) {
            MinutePoint p = this.points.get(i);
            if (p.newSession) {
                // Breaks the line at each day boundary so one day is not joined to the previous
                // day's last average.
                startPoint = false;
            }
            // A zero average counts as no data: no segment is drawn and the next valid point
            // starts without a link to this one.
            if (p.avgPrice == 0) {
                continue;
            }
            // Linear map with highPrice at the top of the band and lowPrice at its bottom; e.g.
            // high 11, low 9, avg 10 gives 30 + 340 * 0.5 = 200.
            float nowPointY = RenderResources.getTextHeight(this.context) + margin + (float) (availHeight * (this.highPrice - p.avgPrice) / (this.highPrice - this.lowPrice));
            if (startPoint) {
                // Clamps x to the view width so trailing points pile up on the right edge instead
                // of running off-screen.
                float toX = nowPointX > width ? width : nowPointX;
                canvas.drawLine(prev.x, prev.y, toX, nowPointY, paint);
                nowPointX = toX;
            }
            prev.set(nowPointX, nowPointY);
            startPoint = true;
        }
    }

    private void drawPreCloseLine(Canvas canvas, int width, int height) {
        // Skipped when the pre-close lies outside the plotted range, since its y would fall
        // outside the band.
        if (this.preClose < this.lowPrice || this.preClose > this.highPrice) {
            return;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.7f));
        paint.setAntiAlias(true);
        paint.setColor(MarketQuoteFormatter.getNormalColor());
        paint.setPathEffect(dashEffect);  // 设置虚线
        Path mPath = new Path();

        int availHeight = height - RenderResources.getBaseTextMargin(this.context) * 2 - RenderResources.getTextHeight(this.context) * 2;
        // Same top-down ratio used for the price lines, so the dashed line lines up with prices
        // equal to preClose.
        double preCloseRatio = (this.highPrice - this.preClose) / (this.highPrice - this.lowPrice);
        float preCloseY = RenderResources.getBaseTextMargin(this.context) + RenderResources.getTextHeight(this.context) + (float) (availHeight * preCloseRatio);
        mPath.moveTo(0, preCloseY);
        mPath.lineTo(width, preCloseY);
        canvas.drawPath(mPath, paint);

    }

    /**
     * Unlike the pre-close line, this has no range check, so a latest price outside [lowPrice,
     * highPrice] is drawn above or below the band.
     */
    private void drawNewPriceLine(Canvas canvas, int width, int height) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.7f));
        paint.setAntiAlias(true);
        paint.setColor(ResourceColors.getColor(R.color.global_mark_color));
        paint.setPathEffect(dashEffect);  // 设置虚线
        Path mPath = new Path();

        int availHeight = height - RenderResources.getBaseTextMargin(this.context) * 2 - RenderResources.getTextHeight(this.context) * 2;
        double preCloseRatio = (this.highPrice - this.callback.getNewPrice()) / (this.highPrice - this.lowPrice);
        float preCloseY = RenderResources.getBaseTextMargin(this.context) + RenderResources.getTextHeight(this.context) + (float) (availHeight * preCloseRatio);
        mPath.moveTo(0, preCloseY);
        mPath.lineTo(width, preCloseY);
        canvas.drawPath(mPath, paint);

    }

    /****************************** 价格折线渲染 ******************************/
    private void drawPriceArea(Canvas canvas, Paint paint, float spaceWidth, int height, int width) {
        paint.setTextSize(RenderResources.getAxisTextSize(this.context));
        int margin = RenderResources.getBaseTextMargin(this.context);
        paint.setColor(MarketQuoteFormatter.getRiseColor());
        canvas.drawText(NumberFormatUtil.formatFixed(this.highPrice, this.callback.getPrecise()), margin, RenderResources.getTextHeight(this.context) + margin, paint);

        int availHeight = height - RenderResources.getTextHeight(this.context) * 2 - margin * 2;
        float nowPointX = 0;
        float minPointY = Float.MAX_VALUE;
        PointF prev = new PointF();
        paint.setColor(RenderResources.getTrendLineColor(this.context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.8f));
        paint.setAntiAlias(true);
        // values is rebuilt here with each point's drawn x, in the same order as points.
        this.values.clear();
        Path path = new Path();
        // The fill outline starts at the bottom-left, adds each point in turn, and
        // drops to the bottom at the last x.
        path.moveTo(0, height);
        // The first point of each day is marked newSession, so the initial (0,0) in prev is never
        // used as a segment start.
        for (int i = 0, isize = this.points.size(); i < isize; i++, nowPointX += spaceWidth) {
            MinutePoint p = this.points.get(i);
            float nowPointY = RenderResources.getTextHeight(this.context) + margin + (float) (availHeight * (this.highPrice - p.nowPrice) / (this.highPrice - this.lowPrice));
            minPointY = Math.min(minPointY, nowPointY);
            // Skips the stroke across a day boundary, but the fill path still joins the days.
            if (!p.newSession) {
                float toX = nowPointX > width ? width : nowPointX;
                canvas.drawLine(prev.x, prev.y, toX, nowPointY, paint);
                nowPointX = toX;
            }
            path.lineTo(nowPointX, nowPointY);
            prev.set(nowPointX, nowPointY);
            this.values.add(nowPointX);
        }
        // Closes the fill down to the bottom edge at the last drawn x; with no points this is the
        // origin x 0.
        path.lineTo(prev.x, height);
        Paint pathPaint = new Paint();
        // Vertical gradient spanning the full view height, drawn with a separate paint so the
        // shared paint stays unchanged.
        pathPaint.setShader(new LinearGradient(0, 0, 0, height, Color.parseColor("#333B78F1"), Color.parseColor("#003B78F1"), Shader.TileMode.REPEAT));
        canvas.drawPath(path, pathPaint);
    }

    /****************************** 均线渲染 ******************************/
    private void drawMaLines(Canvas canvas, Paint paint, float spaceWidth, int height) {
        // Uses getPriceScale instead of the band offset used by the other lines, so these y values
        // start at 0 for highPrice.
        double availScale = getPriceScale(height);

        float nowPointX = 0;
        PointF lastPointQk = new PointF();
        PointF lastPointDl = new PointF();
        paint.setStrokeWidth(2);
        for (int i = 0, isize = this.points.size(); i < isize; i++, nowPointX += spaceWidth) {
            MinutePoint p = this.points.get(i);

            float qkNowPointY = (float) ((this.highPrice - p.ma60) * availScale);
            float dlNowPointY = (float) ((this.highPrice - p.ma30) * availScale);

            // No segment at a day's first point, where both EMAs were reset to the opening price.
            if (!p.newSession) {
                paint.setColor(RenderResources.getQkLineColor(this.context));
                canvas.drawLine(lastPointQk.x, lastPointQk.y, nowPointX, qkNowPointY, paint);
                // The ma30 segment colour is chosen from the comparison at the current point, so a
                // crossover shows up at the segment ending there.
                if (p.ma30 > p.ma60) {
                    paint.setColor(RenderResources.getDuoLineColor(this.context));
                } else {
                    paint.setColor(RenderResources.getKongLineColor(this.context));
                }
                canvas.drawLine(lastPointDl.x, lastPointDl.y, nowPointX, dlNowPointY, paint);
            }
            lastPointQk.set(nowPointX, qkNowPointY);
            lastPointDl.set(nowPointX, dlNowPointY);
        }
    }

    /**
     * The lookup argument is the view width; when getItemAt finds nothing, an empty point makes
     * the listener show a zero average.
     */
    private void updateSelectedPoint(int DsWidth) {
        MinutePoint p = getItemAt(this.points, DsWidth);
        if (p == null) {
            p = new MinutePoint();
        }
        if (this.fenshiView != null) {
            this.fenshiView.setAverageText(NumberFormatUtil.formatFixed(p.avgPrice, this.callback.getPrecise()));
        }
    }

    private void drawVerticalGrid(Canvas canvas, Paint paint, int width, int height) {
        if (this.sdkTable == null) {
            return;
        }

        // Multi-day charts get barSpacing columns, one per day, and single-day charts get two,
        // e.g. 5 days gives 4 dividers at width/5 steps and one day gives one at width/2.
        int atoms = this.barSpacing > 1 ? this.barSpacing + 1 : 3;
        atoms -= 1;
        float x, delta = width / ((float) atoms);

        paint.setColor(RenderResources.getGlobalDividerColor(this.context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));

        for (int i = 1; i < atoms; ++i) {
            x = i * delta;
            canvas.drawLine(x, 0, x, height, paint);
        }

    }

    private void drawTimeLabels(Canvas canvas, Paint paint, int width, int height) {
        // Empty when sdkTable was null on every data load.
        if (this.timeLabels.isEmpty()) {
            return;
        }

        paint.setTextSize(RenderResources.getAxisTextSize(this.context));
        paint.setColor(RenderResources.getGlobalSupColor(this.context));

        String firstText = this.timeLabels.get(0);
        String lasrText = null;
        int baseline = 0;
        // Shared scratch Rect; it holds the first label's bounds until the middle label is
        // measured.
        Rect bounds = QuoteConstants.TEMP_RECT;

        paint.getTextBounds(firstText, 0, firstText.length(), bounds);

        // Centres the text vertically in the margin below the chart: baseline = (mainViceMargin +
        // textHeight) / 2, drawn at height + baseline.
        baseline = this.callback.getMainViceMargin();
        baseline += bounds.height();
        baseline = baseline / 2;

        if (this.barSpacing > 1) {
            // One label per day, each centred in its day column using the first label's width.
            float delta = width / ((float) this.barSpacing);
            float x = (delta - bounds.width()) / 2;

            for (String label: this.timeLabels) {
                canvas.drawText(label, x, height + baseline, paint);
                x += delta;
            }
        } else {
            // Single-day layout: first label on the left, last label right-aligned using the first
            // label's measured width, and index 1 centred when three or more labels exist.
            lasrText = this.timeLabels.get(this.timeLabels.size() - 1);
            int y = height + baseline;
            canvas.drawText(firstText, 10, y, paint); // margin
            canvas.drawText(lasrText, width - bounds.width() - 10, y, paint); // margin

            if (this.timeLabels.size() > 2) {
                String label = this.timeLabels.get(1);
                paint.getTextBounds(label, 0, label.length(), bounds);
                canvas.drawText(label, (width - bounds.width()) / 2, y, paint);
            }
        }
    }

    private void drawHorizontalGrid(Canvas canvas, Paint paint, int width, int height) {
        // Three lines split the height into four equal bands at 1/4, 1/2 and 3/4.
        int atoms = 4, i = 1;
        float y, delta = height / ((float) atoms);

        paint.setColor(RenderResources.getGlobalDividerColor(this.context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));

        for (; i < atoms; ++i) {
            y = i * delta;
            canvas.drawLine(0, y, width, y, paint);
        }
    }

    private void drawPriceLabels(Canvas canvas, Paint paint, int width, int height) {
        float y = height / 2f;

        paint.setAntiAlias(true);
        paint.setTextSize(RenderResources.getAxisTextSize(this.context));

        // Midpoint of the range, e.g. high 11 and low 9 give 10.
        double averageValue = this.lowPrice + (this.highPrice - this.lowPrice) / 2;  //是高减低除以2加上低
        double preClose = this.preClose;

        String riseRatio = NumberFormatUtil.formatPercentTwoDecimals(this.maxRatio, true);
        String declineRatio = NumberFormatUtil.formatPercentTwoDecimals(this.minRatio, true);
        String baseRatio = NumberFormatUtil.formatPercentTwoDecimals(this.baseValue, true);

        // Change of the midpoint against the pre-close, shown as 0 when preClose is zero.
        double avarageRatio = preClose != 0 ? (averageValue - preClose) / preClose : 0;
        String avarageRatioString = NumberFormatUtil.formatPercentTwoDecimals(avarageRatio, true);

        Rect bounds = QuoteConstants.TEMP_RECT;
        // Every ratio on the right edge is aligned with the width of the rise ratio text.
        paint.getTextBounds(riseRatio, 0, riseRatio.length(), bounds);

        int margin = RenderResources.getBaseTextMargin(this.context);
        // Each price label is coloured by its value against preClose through
        // getChangeColorAgainst.
        paint.setColor(MarketQuoteFormatter.getChangeColorAgainst(this.highPrice, this.preClose));
        // 最高点的标签
        String highText = NumberFormatUtil.formatFixed(this.highPrice, this.callback.getPrecise());
        canvas.drawText(highText, margin, RenderResources.getTextHeight(this.context) + margin, paint);
        canvas.drawText(riseRatio, width - bounds.width() - margin, RenderResources.getTextHeight(this.context) + margin, paint);

        // 最低点的标签
        paint.setColor(MarketQuoteFormatter.getChangeColorAgainst(this.lowPrice, this.preClose));
        String lowText = NumberFormatUtil.formatFixed(this.lowPrice, this.callback.getPrecise());
        // y*2 is the full height, so the low label sits one margin above the bottom.
        canvas.drawText(lowText, margin, y*2 - margin, paint);
        canvas.drawText(declineRatio, width - bounds.width() - margin, y*2 - margin, paint);

        // 平均值的标签
        paint.setColor(MarketQuoteFormatter.getChangeColorAgainst(averageValue, this.preClose));
        String avarageText = NumberFormatUtil.formatFixed(averageValue, this.callback.getPrecise());
        canvas.drawText(avarageText, margin, y-margin, paint);

        canvas.drawText(avarageRatioString, width - bounds.width() - margin / 2, y-margin, paint);

    }

    /***************************** 分时数据设置 ******************************/
    @Override
    public void setMinuteData(int date, List<UPMarketMinuteData> markets, int preClose) {
        // Resets the range to extreme sentinels so the first value sets both ends; the int
        // preClose argument only reaches super.
        super.setMinuteData(date, markets, preClose);

        this.updateTimeLabels(markets);

        this.highPrice = -Double.MAX_VALUE;
        this.lowPrice = Double.MAX_VALUE;
        this.points.clear();
        if (markets != null) {
            double ma30 = 0, ma60 = 0;
            boolean newSession;
            MinutePoint p;
            for (UPMarketMinuteData market: markets) {
                // Read before the null check, so a day without minutes still updates preClose.
                this.preClose = market.yClosePrice;
                if (market.minuteList == null) {
                    continue;
                }

                newSession = true;
                // newSession is true only for i == 0, marking each day's first point.
                for (int i = 0; i < market.minuteList.length; i++, newSession = false) {
                    UPMarketMinuteData.MinuteItem item = market.minuteList[i];
                    p = this.createPoint(item, this.preClose, newSession);
                    p.date = market.date;
                    this.highPrice = Math.max(this.highPrice, item.nowPrice);
                    this.lowPrice = Math.min(this.lowPrice, item.nowPrice);
                    // Zero averages are excluded from the range, matching drawAvgLine which skips
                    // them.
                    if (item.avgPrice != 0) {
                        this.highPrice = Math.max(this.highPrice, item.avgPrice);
                        this.lowPrice = Math.min(this.lowPrice, item.avgPrice);
                    }

                    if (this.hasLayer128()){
                        // 每个交易日的均线从首个价格重新开始计算
                        if (i == 0) {
                            // Seeds both EMAs with the day's first price so each day starts fresh.
                            ma60 = ma30 = item.nowPrice;
                        } else {
                            ma60 = TechnicalIndicators.exponentialMovingAverage(item.nowPrice, LONG_PERIOD, ma60);
                            ma30 = TechnicalIndicators.exponentialMovingAverage(item.nowPrice, SHORT_PERIOD, ma30);
                        }

                        p.ma60 = ma60;
                        p.ma30 = ma30;

                        // Moving averages widen the range only when their layer is enabled, so the
                        // chart scale depends on that flag.
                        this.highPrice = MarketQuoteFormatter.maxOf(this.highPrice, ma60, ma30);
                        this.lowPrice = MarketQuoteFormatter.minOf(this.lowPrice, ma60, ma30);
                    }

                    this.points.add(p);
                }
            }
        }

        // No items at all: the range collapses to the pre-close and the next check widens it.
        if (this.highPrice == -Double.MAX_VALUE || this.lowPrice == Double.MAX_VALUE) {
            this.highPrice = this.preClose;
            this.lowPrice = this.highPrice;
        }
        // A flat range would divide by zero in the y mapping, so it becomes preClose ± 0.05, e.g.
        // 10 gives about 10.05 and 9.95.
        if (MarketQuoteFormatter.isEqualWithPrecision(this.highPrice, this.lowPrice, this.callback.getPrecise())) {
            this.highPrice = this.preClose + 0.05f;
            this.lowPrice = this.preClose - 0.05f;
        }

        if (this.preClose != 0) {
            // E.g. preClose 10, high 10.5, low 9.8 give maxRatio 0.05 and minRatio -0.02.
            this.maxRatio = (this.highPrice - this.preClose) / this.preClose;
            this.minRatio = (this.lowPrice - this.preClose) / this.preClose;
        }
    }

    private void updateTimeLabels(List<UPMarketMinuteData> markets) {
        // Without session times, labels keep their previous contents.
        if (this.sdkTable == null) {
            return;
        }

        // Multi-day labels are rebuilt on every load, one per market.
        if (this.barSpacing > 1) {
            this.timeLabels.clear();
            if (markets != null) {
                for (UPMarketMinuteData market: markets) {
                    this.timeLabels.add(MarketQuoteFormatter.formatMonthDay(market.date));
                }
            }
            return;
        }

        // Single-day labels are built once and reused on later loads.
        if (!this.timeLabels.isEmpty()) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        // Each sdkTable row holds [start, end]; a row's end is held in builder and joined with the
        // next row's start, so rows [a,b],[c,d] give "a", "b / c", "d".
        for (int i = 0; i < this.sdkTable.length; ++i) {
            if (i == 0) {
                this.timeLabels.add(MarketQuoteFormatter.formatTimeHm(this.sdkTable[i][0]));
            } else {
                builder.append(" / ");
                builder.append(MarketQuoteFormatter.formatTimeHm(this.sdkTable[i][0]));
                this.timeLabels.add(builder.toString());
                builder.setLength(0);
            }

            if (i == this.sdkTable.length - 1) {
                this.timeLabels.add(MarketQuoteFormatter.formatTimeHm(this.sdkTable[i][1]));
            } else {
                builder.append(MarketQuoteFormatter.formatTimeHm(this.sdkTable[i][1]));
            }
        }
    }

    /***************************** 分时变量定义 ******************************/
    private final class MinutePoint {
        /**
         * Plain data holder; ma60 and ma30 stay zero unless the moving-average layer was enabled
         * at load time.
         */
        int date;
        boolean newSession;
        short minutes;
        long nowVol;
        double dealAmount;
        double nowPrice;
        double avgPrice;
        double preCloseValue;

        double ma60;
        double ma30;
    }

    /**
     * An index with no point yields a blank point, so every field shows zero.
     */
    @Override
    public List<TitleBarView.TitleItem> getMarkers(int index) {
        MinutePoint point = getItemAt(this.points, index);

        if (point == null) {
            point = new MinutePoint();
        }

        String value;

        // E.g. nowPrice 10.2 and preCloseValue 10 give a change of 0.2 and a ratio of 0.02; a zero
        // pre-close leaves the ratio 0.
        double chg = point.nowPrice - point.preCloseValue;
        double cvg = 0;
        if (point.preCloseValue != 0) {
            cvg = chg / point.preCloseValue;
        }
        int chgColor = MarketQuoteFormatter.getChangeColor(chg);

        List<TitleBarView.TitleItem> items = new ArrayList<>();

        // Multi-day charts prefix the day so times from different days can be told apart.
        if (this.barSpacing > 1) {
            value = MarketQuoteFormatter.formatMonthDay(point.date) + " "
                    + MarketQuoteFormatter.formatTimeHm(point.minutes);
            items.add(new TitleBarView.TitleItem(null, value, 0));
        } else {
            value = MarketQuoteFormatter.formatTimeHm(point.minutes);
            items.add(new TitleBarView.TitleItem(null, value, 0));
        }
        items.add(new TitleBarView.TitleItem(this.context.getString(R.string.market_stock_extra_now_price), NumberFormatUtil.formatFixed(point.nowPrice, this.callback.getPrecise()), MarketQuoteFormatter.getChangeColorAgainst(point.nowPrice, point.preCloseValue)));
        items.add(new TitleBarView.TitleItem("均价", NumberFormatUtil.formatFixed(point.avgPrice, this.callback.getPrecise()), MarketQuoteFormatter.getChangeColorAgainst(point.avgPrice, point.preCloseValue)));
        items.add(new TitleBarView.TitleItem(context.getString(R.string.market_stock_extra_change_value), NumberFormatUtil.formatNumber(chg, this.callback.getPrecise(), true), chgColor));
        items.add(new TitleBarView.TitleItem(context.getString(R.string.market_stock_extra_change_ratio), NumberFormatUtil.formatPercentTwoDecimals(cvg, true), chgColor));

        items.add(new TitleBarView.TitleItem(context.getString(R.string.market_stock_extra_now_vol), NumberFormatUtil.formatWithChineseUnit(point.nowVol, 2, false), 0));
        items.add(new TitleBarView.TitleItem("成交额", NumberFormatUtil.formatWithChineseUnit(point.dealAmount, 2, false), 0));

        return items;
    }

    /**
     * Inverse of the drawing map; all three branches reduce to high - range * (y - top) /
     * availHeight, so values above or below the band are extrapolated, e.g. top 30, availHeight
     * 340, high 11, low 9: y 200 gives 10.
     */
    @Override
    String formatValue(float y, int height) {
        int availHeight = height - RenderResources.getBaseTextMargin(this.context) * 2 - RenderResources.getTextHeight(this.context) * 2;
        double value;
        if (y < RenderResources.getBaseTextMargin(this.context) + RenderResources.getTextHeight(this.context)) {
            value = this.highPrice + (this.highPrice - this.lowPrice) * ((RenderResources.getTextHeight(this.context) + RenderResources.getBaseTextMargin(this.context) - y)) / availHeight;
        } else if (y > RenderResources.getTextHeight(this.context) + availHeight + RenderResources.getBaseTextMargin(this.context)) {
            value = this.lowPrice - (this.highPrice - this.lowPrice) * (y - RenderResources.getTextHeight(this.context) - RenderResources.getBaseTextMargin(this.context) - availHeight) / availHeight;
        } else {
            value = this.highPrice - (this.highPrice - this.lowPrice) * (y - RenderResources.getBaseTextMargin(this.context) - RenderResources.getTextHeight(this.context)) / availHeight;
        }
        return NumberFormatUtil.formatFixed(value, this.callback.getPrecise());
    }
}
