/*
 * Draws a price trend chart for one or more trading days onto a Canvas and answers touch queries
 * about it. setDetailData flattens a TrendDaySet into the points list, with one TrendPoint per
 * Trend and a flag on each day's first point. It also fixes highest, lowest and the change ratios
 * against prevClose, and builds the x-axis time labels. drawContent and drawOverlay then paint
 * grids, price, average and reference lines, time labels and the price axis, each guarded by an
 * isBitN flag. Each price maps to y linearly over the grid height between the top and bottom text
 * bands, and formatValue inverts that mapping. setDetailData must run before drawing, because
 * every draw reads points, highest and lowest.
 */
package com.talladex.quote.stock_detail;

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

import com.talladex.base.util.DateUtil;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.ResourceColors;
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

/**
 * 分时图表渲染器
 * 
 * 【渲染流程】
 * 1. 接收分时数据（TrendDaySet），包含多天的分时数据点
 * 2. 将数据转换为内部点位数据结构（TrendPoint）
 * 3. 计算价格区间（最高价、最低价、昨收）用于坐标映射
 * 4. 根据显示模式（一日/多日）绘制不同的图表元素
 * 
 * 【核心特性】
 * - 支持一日分时和多日分时显示
 * - 支持选中点的详细信息显示
 * - 支持网格线、价格轴、时间标签等辅助元素
 * - 支持分时线、均价线
 */
public final class TrendChartRenderer extends IndicatorChart {

    // region 常量
    private static final int TREND_MIN_WIDTH = 60;
    private static final int GRID_MIN_WIDTH = 30;
    /** 分时点位列表数据源 */
    private final ArrayList<TrendPoint> points = new ArrayList<>();
    /** 时间标签列表（用于X轴显示） */
    private final ArrayList<String> timeLabels = new ArrayList<>();
    /**
     * After setDetailData this holds the set-level prevClose used for the last day. It is the base
     * for the axis percentages and the dashed baseline.
     */
    private double prevClose = 0;             // 昨收价（用于计算涨跌幅基准）
    /**
     * Both ratios are set in setDetailData as (highest - prevClose) / prevClose and (lowest -
     * prevClose) / prevClose. They keep their previous values when prevClose is 0.
     */
    private double maxChangeRatio;             // 最大涨跌幅
    private double minChangeRatio;             // 最小涨跌幅
    private final double baseOffset = 0;

    /**
     * 构造函数
     */
    public TrendChartRenderer(Context context, IndicatorCallback callback, int valueStates,
                              TrendCrossCallback crossCallback) {
        super(context, callback, valueStates);
        this.dataSource = crossCallback;
    }
    /** 虚线绘制效果 */
    protected final DashPathEffect dashEffect = new DashPathEffect(new float[]{20, 10}, 10);
    // endregion

    // region 数据结构

    /**
     * 分时点位数据结构
     * 
     * 【功能说明】
     * 封装单个分时点的所有信息，用于渲染和交互显示。
     */
    private final class TrendPoint {
        boolean isDayStart;  // 是否为新的一天的第一个点（用于断点）
        long day;            // 所属日期
        String time;         // 时间字符串
        double volume;       // 成交量
        double amount;       // 成交额（金额）
        double close;        // 收盘价（当前价）
        double avg;          // 均价
        double prevClose;    // 昨收价
        /**
         * startValue and endValue are read only by drawOpenCloseLines, as two price series scaled
         * with priceToPixel.
         */
        double startValue;
        double endValue;
    }


    /**
     * Copies the display fields from one Trend. The day field is assigned by the caller, and
     * prevClose is the value for the day the trend belongs to.
     */
    private TrendPoint newPoint(Trend trend, double prevClose, boolean isStart) {
        TrendPoint point = new TrendPoint();
        point.isDayStart = isStart;
        point.time = trend.getTime();
        point.volume = trend.getVolume();
        point.amount = trend.getAmount();
        point.close = trend.getClose();
        point.avg = trend.getAvg();
        point.prevClose = prevClose;
        return point;
    }
    // endregion

    // region 绘制

    /**
     * 绘制均价线
     * 
     * @param canvas Canvas对象
     * @param paint Paint对象
     */
    private void drawAverageLine(Canvas canvas, Paint paint, float uw, int h, int w) {
        // This repeats the highest-price label at the top left, just as drawPriceArea does, using
        // the same text size, margin and rise color.
        paint.setTextSize(com.talladex.quote.kline.view.render.RenderResources.getAxisTextSize(context));
        int textMargin = RenderResources.getBaseTextMargin(context);
        paint.setColor(com.talladex.common.utils.MarketQuoteFormatter.getRiseColor());
        canvas.drawText(com.talladex.common.utils.NumberFormatUtil.formatFixed(highest, callback.getPrecise()), textMargin,
                RenderResources.getTextHeight(context) + textMargin, paint);
        // 绘制均线（价格对应的均线）
        int gridH = h - RenderResources.getTextHeight(context) * 2 -
                textMargin * 2;
        PointF lastPoint = new PointF();
        paint.setColor(RenderResources.getMa5ColorValue(context));
        paint.setStrokeWidth(2);
        boolean isTouched = false;
        int size = points.size();
        float lastX = 0;
        for (int i = 0; i < size; i++) {
            TrendPoint point = points.get(i);
            // Clearing isTouched at a day's first point makes that point only set lastPoint, so no
            // segment joins two days.
            if (point.isDayStart) {
                isTouched = false;
            }
            // A zero average draws nothing but still advances x by one unit. The next valid point
            // is then joined to the last valid one, which bridges the gap.
            if (point.avg == 0) {
                lastX += uw;
                continue;
            }
            float y = RenderResources.getTextHeight(context) + textMargin + (float) (gridH * (highest - point.avg) / (highest -
                    lowest));
            if (!isTouched) {
                isTouched = true;
            } else {
                float currentX = lastX;
                // x is clamped to the chart width so that extra points stack at the right edge
                // instead of running past it.
                if (currentX > w)
                    currentX = w;
                canvas.drawLine(lastPoint.x, lastPoint.y, currentX, y, paint);
                lastX = currentX;
            }
            lastPoint.set(lastX, y);
            lastX += uw;
        }
    }

    /**
     * 绘制昨收线
     */
    private void drawBaseline(Canvas canvas, int w, int h) {
        // Written as !(>=) and !(<=) so a NaN prevClose also returns. The line is drawn only while
        // prevClose lies inside [lowest, highest].
        if (!(prevClose >= lowest)) {
            return;
        }
        if (!(prevClose <= highest)) {
            return;
        }
        // The paint is a dashed stroke built fresh on each call. It shares the dashEffect pattern
        // with drawPrevCloseLine.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(com.talladex.base.util.DisplayUtils.dpToPx(0.7f));
        paint.setAntiAlias(true);
        paint.setColor(com.talladex.common.utils.MarketQuoteFormatter.getNormalColor());
        paint.setPathEffect(dashEffect);
        Path path = new Path();
        // This uses the same mapping as the price lines. Example: margin 10, text height 20 and h
        // 300 give 240. With highest 11, lowest 9 and prevClose 10.5 the ratio is 0.25, so y = 30
        // + 60 = 90.
        int availableSpace = (h - RenderResources.getBaseTextMargin(context) * 2 -
                RenderResources.getTextHeight(context) * 2);
        double sz = highest - lowest;
        double ratio = (highest - prevClose) / sz;
        float y = RenderResources.getBaseTextMargin(context) + RenderResources.getTextHeight(context) + (float) (availableSpace * ratio);
        path.moveTo(0, y);
        path.lineTo(w, y);
        canvas.drawPath(path, paint);
    }


    /**
     * 绘制现价线
     */
    private void drawPrevCloseLine(Canvas canvas, int w, int h) {
        // The dashed line sits at the current quotation price, so nothing is drawn until a
        // Quotation is present.
        if (qot == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(com.talladex.base.util.DisplayUtils.dpToPx(0.7f));
        paint.setAntiAlias(true);
        paint.setColor(com.talladex.base.util.ResourceColors.getColor(R.color.global_mark_color));
        paint.setPathEffect(dashEffect);
        // The line spans the full width at the y the other price lines use for qot.getPrice(). A
        // price equal to highest lands right under the top text band.
        Path path = new Path();
        int availableSpace = (h - RenderResources.getBaseTextMargin(context) * 2 -
                RenderResources.getTextHeight(context) * 2);
        double sz = highest - lowest;
        // This line is placed at qot.price and is not limited to the visible range.
        double ratio = (highest - qot.getPrice()) / sz;
        float y = RenderResources.getBaseTextMargin(context) + RenderResources.getTextHeight(context) + (float) (availableSpace * ratio);
        path.moveTo(0, y);
        path.lineTo(w, y);
        canvas.drawPath(path, paint);
    }

    /**
     * 绘制分时线
     */
    private void drawPriceArea(Canvas canvas, Paint paint, float uw, int h, int w) {
        paint.setTextSize(com.talladex.quote.kline.view.render.RenderResources.getAxisTextSize(context));
        int textMargin = RenderResources.getBaseTextMargin(context);
        paint.setColor(com.talladex.common.utils.MarketQuoteFormatter.getRiseColor());
        canvas.drawText(com.talladex.common.utils.NumberFormatUtil.formatFixed(highest, callback.getPrecise()), textMargin,
                RenderResources.getTextHeight(context) + textMargin, paint);
        // 绘制分时线（价格对应的分时）
        int gridH = h - RenderResources.getTextHeight(context) * 2 -
                textMargin * 2;
        PointF lastPoint = new PointF();
        // The stroke and the filled area are built in one pass over points, with x advancing by uw
        // per point as in drawAverageLine.
        paint.setColor(RenderResources.getTrendLineColor(context));
        paint.setStrokeWidth(com.talladex.base.util.DisplayUtils.dpToPx(0.8f));
        paint.setAntiAlias(true);
        // values is refilled with each point's x in order, so index i of values matches index i of
        // points.
        values.clear();
        int size = points.size();
        Path path = new Path();
        float lastX = 0;
        float minY = Float.MAX_VALUE;
        // The fill path starts at the bottom-left corner. Each step appends the previous point,
        // the last point is appended explicitly, and the path closes down to the bottom at the
        // last x.
        path.moveTo(0, h);
        for (int i = 0; i < size; i++) {
            TrendPoint point = points.get(i);
            float y = RenderResources.getTextHeight(context) + textMargin + (float) (gridH * (highest - point.close) / (highest -
                    lowest));
            minY = Math.min(minY, y);
            // A day's first point draws no stroke from the prior day. The fill path still passes
            // through it, so the shaded area stays continuous across days.
            if (!point.isDayStart) {
                float currentX = lastX;
                if (currentX > w)
                    currentX = w;
                canvas.drawLine(lastPoint.x, lastPoint.y, currentX, y, paint);
                path.lineTo(lastPoint.x, lastPoint.y);
                lastX = currentX;
            }
            if (i == size - 1) {
                // 最后一个点，连回底部形成闭合区域
                path.lineTo(lastX, y);
            }
            lastPoint.set(lastX, y);
            values.add(lastX);
            lastX += uw;
        }
        path.lineTo(lastPoint.x, h);
        // dstPaint keeps the default fill style, so the closed path is filled with a vertical
        // gradient running from y 0 to h.
        Paint dstPaint = new Paint();
        dstPaint.setShader(new LinearGradient(0, 0, 0, h,
                Color.parseColor("#333B78F1"), Color.parseColor("#003B78F1"), Shader.TileMode.REPEAT));
        canvas.drawPath(path, dstPaint);
    }

    /**
     * 绘制起止值连线
     */
    private void drawOpenCloseLines(Canvas canvas, Paint paint, float uw, int h) {
        // Unlike the other price lines, y here is (highest - value) times the priceToPixel scale,
        // with no offset for the top text band.
        double scale = priceToPixel(h);
        PointF lastPoint = new PointF();
        PointF lastPoint2 = new PointF();
        int size = points.size();
        float lastX = 0;
        paint.setStrokeWidth(2);
        for (int i = 0; i < size; i++) {
            TrendPoint point = points.get(i);
            float y = (float) ((highest - point.startValue) * scale);
            float y2 = (float) ((highest - point.endValue) * scale);
            // Segments are skipped into each day's first point, so both series break between days.
            if (!point.isDayStart) {
                // 起始值线
                paint.setColor(RenderResources.getQkLineColor(context));
                canvas.drawLine(lastPoint.x, lastPoint.y, lastX, y, paint);
                // 结束值线，按与起始值的大小着色
                if (point.endValue > point.startValue) {
                    paint.setColor(RenderResources.getDuoLineColor(context));
                } else {
                    paint.setColor(RenderResources.getKongLineColor(context));
                }
                canvas.drawLine(lastPoint2.x, lastPoint2.y, lastX, y2, paint);
            }
            lastPoint.set(lastX, y);
            lastPoint2.set(lastX, y2);
            lastX += uw;
        }
    }


    /**
     * 选择点
     */
    private void selectPoint(int cp) {
        TrendPoint pp = itemAtTouch(points, cp);
        if (pp == null) {
            pp = new TrendPoint();
        }
    }
// endregion

    // region 绘制
    // ====== 网格相关 ======
    private void drawVerticalGrid(Canvas canvas, Paint paint, int w, int h) {
        if (trendData == null) return;

        // There are columns - 2 inner lines. Three columns give one line at w / 2. Interval 5
        // gives 6 columns, dotW = w / 5 and four lines that separate five days.
        int columns = 3;
        if (interval > 1) {
            columns = 1 + interval;
        }
        paint.setColor(RenderResources.getGlobalDividerColor(context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
        // A Hong Kong single-day chart gets one divider at unit 150 instead of the midpoint.
        // drawTimeLabels centers the middle label at the same x.
        if ((MarketTypes.isHkMarket(stockBrief.exchangeId) || MarketTypes.isHkIndexMarket(stockBrief.exchangeId)) && interval == 1) {
            // 港股单日：在第150个单位处画线
            float startX = unitWidth(w) * 150;
            canvas.drawLine(startX, 0, startX, h, paint);
        }
        else {
            float dotW = (float) w / (columns - 1);
            for (int i = 1; i < columns - 1; i++) {
                float linex = dotW * i;
                canvas.drawLine(linex, 0, linex, h, paint);
            }
        }
    }

    /**
     * 画时间文字, 快速分时图
     */
    private void drawTimeLabels(Canvas canvas, Paint paint, int w, int h) {
        if (timeLabels.isEmpty()) {
            return;
        }

        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.setColor(RenderResources.getGlobalSupColor(context));

        String firstTimeStr = timeLabels.get(0);
        // TEMP_RECT is a shared scratch Rect that each getTextBounds call overwrites. Until the
        // middle label is measured, it holds the first label's size.
        Rect textBounds = QuoteConstants.TEMP_RECT;
        paint.getTextBounds(firstTimeStr, 0, firstTimeStr.length(), textBounds);

        // Labels are drawn below the chart at h + y. y centers the text height within the gap
        // given by getMainViceMargin.
        int y = (callback.getMainViceMargin() + textBounds.height()) / 2;
        if (interval > 1) {
            // 枚举绘制
            float dotW = w * 1f / interval;
            float startX = 0;
            float offsetX = (dotW - textBounds.width()) / 2;
            for (String s : timeLabels) {
                canvas.drawText(s, startX + offsetX, h + y, paint);
                startX += dotW;
            }

        } else {
            // 左右两边绘制
            String startTimeStr = timeLabels.get(timeLabels.size() - 1);
            // 左  // 第一个时间点文字绘制起点x坐标，确保文字完整显示
            canvas.drawText(firstTimeStr, 10, h + y, paint);
            // 右
            canvas.drawText(startTimeStr, w - textBounds.width() - 10, h + y, paint);

            // Only label index 1 is drawn in the middle. For two sessions, buildLabels yields
            // exactly three labels: left, middle and right.
            if (timeLabels.size() > 2) {
                //中间文字
                String midTimeStr = timeLabels.get(1);
                paint.getTextBounds(midTimeStr, 0, midTimeStr.length(), textBounds);
                float startx = (w - textBounds.width()) / 2;
                // 港股特殊坐标 (单日交易模式)
                if (MarketTypes.isHkMarket(stockBrief.exchangeId) || MarketTypes.isHkIndexMarket(stockBrief.exchangeId)) {
                    startx = unitWidth(w) * 150 - textBounds.width() / 2;
                }
                canvas.drawText(midTimeStr, startx, h + y, paint);
            }
        }
    }

    // ====== 水平网格 ======
    private void drawHorizontalGrid(Canvas canvas, Paint paint, int w, int h) {
        // h is split into four equal bands, giving three inner lines. Example: h 400 draws lines
        // at 100, 200 and 300.
        float bandH = h / 4.0F;
        paint.setColor(RenderResources.getGlobalDividerColor(context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
        for (int i = 1; i < 4; i++) {
            float y = bandH * i;
            canvas.drawLine(0, y, w, y, paint);
        }
    }

    // ====== 价格轴 ======
    private void drawPriceAxis(Canvas canvas, Paint paint, int w, int h) {
        // With bandH at half height, the highest price sits under the top margin, the midpoint at
        // h / 2 - margin and the lowest at h - margin.
        float bandH = h / 2f;
        paint.setAntiAlias(true);
        paint.setTextSize(RenderResources.getAxisTextSize(context));
        double midPrice = lowest + (highest - lowest) / 2;
        // This local copy of the field feeds both the middle percentage and the colors of all
        // three price labels.
        double prevClose = this.prevClose;
        String s5 = NumberFormatUtil.formatPercentTwoDecimals(maxChangeRatio, true);
        String s6 = NumberFormatUtil.formatPercentTwoDecimals(minChangeRatio, true);

        String s7 = NumberFormatUtil.formatPercentTwoDecimals(0d, true);
        // The middle percentage is measured against prevClose, or 0 when prevClose is 0. Example:
        // highest 11, lowest 9 and prevClose 10 give a midpoint of 10 and a ratio of 0.
        String s8 = NumberFormatUtil.formatPercentTwoDecimals(prevClose != 0 ? (midPrice - prevClose) / prevClose : 0d, true);
        Rect textBounds = QuoteConstants.TEMP_RECT;
        // The width of the top percentage label right-aligns all three percentage labels. The
        // middle one is inset by only half a margin.
        paint.getTextBounds(s5, 0, s5.length(), textBounds);
        int textMargin = RenderResources.getBaseTextMargin(context);
        // 绘制最高价
        paint.setColor(MarketQuoteFormatter.getChangeColorAgainst(highest, prevClose));
        canvas.drawText(NumberFormatUtil.formatFixed(highest, callback.getPrecise()),
                textMargin, RenderResources.getTextHeight(context) + textMargin, paint);
        canvas.drawText(s5,
                w - textBounds.width() - textMargin,
                RenderResources.getTextHeight(context) + textMargin, paint);
        // 绘制最低价
        paint.setColor(MarketQuoteFormatter.getChangeColorAgainst(lowest, prevClose));
        canvas.drawText(NumberFormatUtil.formatFixed(lowest, callback.getPrecise()),
                textMargin, bandH * 2 - textMargin, paint);
        canvas.drawText(s6,
                w - textBounds.width() - textMargin,
                bandH * 2 - textMargin, paint);
        // 绘制中间价
        paint.setColor(MarketQuoteFormatter.getChangeColorAgainst(midPrice, prevClose));
        canvas.drawText(NumberFormatUtil.formatFixed(midPrice, callback.getPrecise()),
                textMargin, bandH - textMargin, paint);
        canvas.drawText(s8,
                w - textBounds.width() - textMargin / 2,
                bandH - textMargin, paint);
    }

    private void buildLabels(TrendDaySet resp) {
        if (trendData == null) return;

        // Single-day labels are built only while the list is empty, and the list is cleared only
        // by the multi-day branch below.
        if (interval <= 1) {
            if (!timeLabels.isEmpty()) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            // Each trendData row is read as [session start, session end]. Sessions A–B and C–D
            // produce the labels A, "B / C" and D, so n sessions give n + 1 labels.
            for (int i = 0; i < trendData.length; i++) {
                if (i == 0) {
//                    分段时间显示还是 HHmm格式，不遵循通用的时间显示格式转换
                    timeLabels.add(MarketQuoteFormatter.formatTimeHm(trendData[i][0]));
                } else {
                    sb.append(" / ");
                    sb.append(MarketQuoteFormatter.formatTimeHm(trendData[i][0]));
                    timeLabels.add(sb.toString());
                    sb.setLength(0);
                }
                if (i == trendData.length - 1) {
                    timeLabels.add(MarketQuoteFormatter.formatTimeHm(trendData[i][1]));
                } else {
                    sb.append(MarketQuoteFormatter.formatTimeHm(trendData[i][1]));
                }
            }
        } else {
            timeLabels.clear();
            // With several days, there is one month-day label per TrendDay, in the set's order.
            if (resp != null && resp.getTrendDays() != null)
                for (TrendDay trendDay : resp.getTrendDays()) {
                    timeLabels.add(MarketQuoteFormatter.formatMonthDay(trendDay.getDay()));
                }
        }
    }
// endregion

    // region 数据

    @Override
    public void setDetailData(int level, TrendDaySet resp, StockBrief stockBrief, Quotation mQuotation) {
        super.setDetailData(level, resp, stockBrief, mQuotation);
        buildLabels(resp);
        // These sentinels are overwritten by the first close price. The check below catches them
        // when no point was added.
        highest = -Double.MAX_VALUE;
        lowest = Double.MAX_VALUE;
        points.clear();
        if (resp == null || resp.getTrendDays().isEmpty()) {
            //没有数据 不加载了
        } else {
            for (int i = 0; i < resp.getTrendDays().size(); i++) {
                TrendDay day = resp.getTrendDays().get(i);
                int size = resp.getTrendDays().size();
                // The last day takes the set-level prevClose, and earlier days take their own.
                // Each point keeps its day's value, which getMarkers uses for change figures.
                if (i == size - 1) {
                    this.prevClose = resp.getPrevClose();
                } else {
                    this.prevClose = day.getPrevClose();
                }
                // An empty day is skipped after prevClose has already been updated, so it adds no
                // points but still sets the field.
                if (day.getTrends().isEmpty()) {
                    continue;
                }
                // Only the first trend of each day is flagged. The draw methods break their lines
                // at that flag.
                boolean isStart = true;
                for (Trend trend : day.getTrends()) {
                    TrendPoint point = newPoint(trend, this.prevClose, isStart);
                    point.day = day.getDay();
                    highest = Math.max(highest, trend.getClose());
                    lowest = Math.min(lowest, trend.getClose());
                    // A zero or NaN average stays out of the range, so only real averages can
                    // widen highest or lowest.
                    if (trend.getAvg() != 0 && !Double.isNaN(trend.getAvg())) {
                        highest = Math.max(highest, trend.getAvg());
                        lowest = Math.min(lowest, trend.getAvg());
                    }
                    points.add(point);
                    isStart = false;
                }
            }
        }
        // With no points, the range collapses to prevClose. The precision check below then widens
        // it.
        if (highest == -Double.MAX_VALUE || lowest == Double.MAX_VALUE) {
            highest = lowest = this.prevClose;
        }
        // When the range is flat at the price precision, it is widened to ± 0.05 around that flat
        // price. This keeps every later division by (highest - lowest) away from zero. Example: a
        // flat price of 10.00 gives a range of 9.95 to 10.05, so that price sits exactly mid-height.
        if (MarketQuoteFormatter.isEqualWithPrecision(highest, lowest, callback.getPrecise())) {
            double flatPrice = highest;
            highest = flatPrice + 0.05f;
            lowest = flatPrice - 0.05f;
        }
        // Example: prevClose 10, highest 10.5 and lowest 9.8 give maxChangeRatio 0.05 and
        // minChangeRatio -0.02.
        if (this.prevClose != 0) {
            maxChangeRatio = (highest - this.prevClose) / this.prevClose;
            minChangeRatio = (lowest - this.prevClose) / this.prevClose;
        }
    }
    // endregion

    // region 绘制

    @Override
    public void drawOverlay(Canvas canvas, Paint paint, int w, int h) {
        if (isBit4()) {
            selectPoint(w);
        }
        // The time labels get a width 5 px narrower than the chart.
        if (isBit2()) {
            drawTimeLabels(canvas, paint, w - 5, h);//-5 裁剪出显示
        }
        if (isBit3()) {
            drawPriceAxis(canvas, paint, w, h);
        }
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, int w, int h) {
        // uw is the width of one point, shared by every series so their x positions line up.
        float uw = unitWidth(w);
        if (isBit0()) {
            drawVerticalGrid(canvas, paint, w, h);
        }
        if (isBit1()) {
            drawHorizontalGrid(canvas, paint, w, h);
        }

        // The average line is drawn before the price area, so the price stroke and its fill paint
        // over it.
        if (isBit6()) {
            drawAverageLine(canvas, paint, uw, h, w);
        }
        if (isBit5()) {
            drawPriceArea(canvas, paint, uw, h, w);
        }
        if (isBit7()) {
            drawOpenCloseLines(canvas, paint, uw, h);
        }

        // The current-price line is drawn on every chart. The prevClose baseline appears only when
        // interval is 1.
        drawPrevCloseLine(canvas, w, h);
        if (interval == 1) {
            drawBaseline(canvas, w, h);
        }
    }
    // endregion

    // region 数据

    @Override
    String formatValue(float value, int h) {
        // availableSpace equals the grid height used by drawAverageLine, drawPriceArea and
        // drawBaseline, so the result inverts those mappings exactly. It is formatted at the
        // callback's precision.
        int availableSpace = (h - RenderResources.getBaseTextMargin(context) * 2 -
                RenderResources.getTextHeight(context) * 2);
        double price;
        // All three branches give the same linear inverse of the price mapping. Touches above or
        // below the grid therefore extrapolate past highest or lowest. Example: top offset 40,
        // availableSpace 200, max 11, min 9 and value 140 give 10.00.
        if (value < RenderResources.getBaseTextMargin(context) + RenderResources.getTextHeight(context)) {
            price = highest + (highest - lowest) * (RenderResources.getTextHeight(context) + RenderResources.getBaseTextMargin(context) - value) / availableSpace;
        }
        else if (value > RenderResources.getTextHeight(context) + availableSpace + RenderResources.getBaseTextMargin(context)) {
            price = lowest - (highest - lowest) * (value - RenderResources.getBaseTextMargin(context) - RenderResources.getTextHeight(context) - availableSpace) / availableSpace;
        }
        else {
            price = highest - (highest - lowest) * (value - RenderResources.getBaseTextMargin(context) - RenderResources.getTextHeight(context)) / availableSpace;

        }
        return NumberFormatUtil.formatFixed(price, callback.getPrecise());
    }

    @Override
    public List<ValueLabel> getMarkers(int value) {
        int cur = value;
        // When no point is found, an empty TrendPoint stands in, so every numeric field reads as
        // 0.
        TrendPoint point = itemAtTouch(points, cur);
        if (point == null) {
            point = new TrendPoint();
        }

        // Example: close 10.3 against prevClose 10 gives a change of 0.3 and a ratio of 0.03. A
        // prevClose of 0 keeps the ratio at 0.
        double gap = point.close - point.prevClose;
        double changeRatio = 0;
        if (point.prevClose != 0) {
            changeRatio = (gap) / point.prevClose;
        }
        int color = MarketQuoteFormatter.getChangeColor(gap);

        List<ValueLabel> labels = new ArrayList<>();
        // Seven labels are returned in a fixed order. The time label includes the date only when
        // several days are shown.
        if (interval > 1) {
            labels.add(new ValueLabel(
                null, DateUtil.formatDate(DateUtil.parseUtcToLocal(point.time), "MM-dd HH:mm"), 0));
        }else {
            labels.add(new ValueLabel(
                null, DateUtil.formatDate(DateUtil.parseUtcToLocal(point.time), "HH:mm"), 0));
        }
        labels.add(new ValueLabel(context.getString(R.string.market_stock_extra_now_price), NumberFormatUtil.formatFixed(point.close, callback.getPrecise()), MarketQuoteFormatter.getChangeColorAgainst(point.close, point.prevClose)));
        labels.add(new ValueLabel("均价", NumberFormatUtil.formatFixed(point.avg, callback.getPrecise()), MarketQuoteFormatter.getChangeColorAgainst(point.avg, point.prevClose)));
        labels.add(new ValueLabel(context.getString(R.string.market_stock_extra_change_value), NumberFormatUtil.formatNumber(gap, callback.getPrecise(), true), color));
        labels.add(new ValueLabel(context.getString(R.string.market_stock_extra_change_ratio), NumberFormatUtil.formatPercentTwoDecimals(changeRatio, true), color));
        // Volume and amount use neutral color 0 and are formatted with a Chinese unit to two
        // decimals.
        labels.add(new ValueLabel(context.getString(R.string.market_stock_extra_now_vol), NumberFormatUtil.formatWithChineseUnit(point.volume, 2, false), 0));
        labels.add(new ValueLabel("成交额", NumberFormatUtil.formatWithChineseUnit(point.amount, 2, false), 0));

        return labels;
    }
    // endregion
}
