/*
 * Draws two stacked charts for up to 20 institutional-holding records: an upper panel with
 * close-price and holding-rate lines over a five-band grid, and a lower panel with a pair of bars
 * per record for mechanism count and holding count. setDatas copies the records, computes the four
 * maxima that every drawing step scales against, and invalidates. onDraw then sizes the two
 * rectangles and calls the upper and lower drawing helpers. These share one Paint and each helper
 * sets the color, width or style it needs. Both panels use the same slot spacing, so each line
 * point sits over the 1dp gap between its record's two bars.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talladex.base.carbon.view.BaseCarbonView;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.model.TFUsInstitutional;
import com.talladex.common.utils.NumberFormatUtil;

import java.util.ArrayList;

import skin.support.content.res.SkinCompatResources;

public class TFUsInstitutionalCharView extends BaseCarbonView {

    private Context context;
    private Paint paint;
    private Rect textBounds;

    /**
     * Both rectangles are reset from the view's current size on every onDraw, so values set on
     * them from outside are overwritten.
     */
    public final Rect volumeRect;
    public final Rect chartRect;

    private ArrayList<TFUsInstitutional> datas;

    /**
     * Maxima over the current records, rebuilt by each setDatas call; maxHoldingRate is stored as
     * the largest rate divided by 100, which the axis labels show as is and drawRateLines
     * multiplies back.
     */
    private double maxHoldingRate;
    private double maxClosePrice;
    private long maxMechanismCount;
    private long maxHoldingCount;
    private int textSize;
    private int textColor;
    private int trendLineColor;
    private int ma10Color;
    private int markColor;
    private int textPadding;
    private int dividerColor;

    public TFUsInstitutionalCharView(Context context) {
        super(context);
        textSize = 0;
        textColor = 0;
        markColor = 0;
        trendLineColor = 0;
        ma10Color = 0;
        textBounds = new Rect();

        volumeRect=new Rect();
        chartRect=new Rect();

        this.context = context;
        initResources();
    }

    public TFUsInstitutionalCharView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 0;
        textColor = 0;
        markColor = 0;
        trendLineColor = 0;
        ma10Color = 0;
        textBounds = new Rect();

        volumeRect=new Rect();
        chartRect=new Rect();
        this.context = context;
        initResources();
    }

    public TFUsInstitutionalCharView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = 0;
        textColor = 0;
        markColor = 0;
        trendLineColor = 0;
        ma10Color = 0;
        textBounds = new Rect();

        volumeRect=new Rect();
        chartRect=new Rect();

        this.context = context;
        initResources();
    }

    /**
     * The upper panel is fixed at 120dp tall, then a 20dp gap that holds the date labels, and the
     * bars take the rest of the height. The rectangles are updated before the empty check, so they
     * match the current size even when nothing is drawn. The two translations add up, so the lower
     * panel lands at volumeRect's offset only because chartRect starts at the origin; restore
     * undoes both.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int gap = DisplayUtils.dpToPx(20);
        int upHeight = DisplayUtils.dpToPx(120);
        chartRect.set(0, 0, getWidth(), upHeight);
        volumeRect.set(0, upHeight + gap, getWidth(), getHeight());
        if (datas.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.translate(chartRect.left, chartRect.top);
        drawUpperChart(canvas, chartRect.width(), chartRect.height());
        canvas.translate(volumeRect.left, volumeRect.top);
        drawLowerChart(canvas, volumeRect.width(), volumeRect.height());
        canvas.restore();
    }


    /**
     * Walks the records from the last index to index 0, left to right, joining consecutive points
     * with a close-price line in trendLineColor and a holding-rate line in markColor; the first
     * pass only records the starting points. Values map into the lower four fifths as y = height -
     * value * h2 / max, so the maximum lands on the first grid line at h1 and zero on the bottom
     * edge. For example, height 100 gives h2 80, and close 5 with max 10 gives y 60.
     */
    private void drawRateLines(Canvas canvas, int width, int height) {
        int markLineWidth = DisplayUtils.dpToPx(1);
        int markWidth = DisplayUtils.dpToPx(6);
        // Each record takes a slot of two 6dp bars plus a 1dp gap, and counts spreads the leftover
        // width, in whole pixels, across the gaps between slots. For example, at 1px per dp, width
        // 300 with 20 records gives (300 - 13 * 20) / 19 = 2, so slots start 15px apart.
        int disWidth = markWidth * 2;
        // a single item has no gap to share out
        int counts = (width - (disWidth + markLineWidth) * datas.size()) / Math.max(datas.size() - 1, 1);

        float h1 = height / 5f;
        int h2 = height - (int) h1;
        PointF closePricePoint = new PointF();
        PointF holdingRatePoint = new PointF();
        // Starting at markWidth plus half the line width puts each point over the gap between its
        // two bars in the lower panel.
        float currentX = markWidth + markLineWidth / 2;
        float padding = h1;
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.8f));
        paint.setAntiAlias(true);
        for (int i = datas.size() - 1; i >= 0; i--) {
            TFUsInstitutional bean = datas.get(i);
            double closePrice = TextUtils.isEmpty(bean.getClosePrice()) ? 0 : CommonUtils.parseDoubleSafe(bean.getClosePrice());
            double holdingRate = TextUtils.isEmpty(bean.getHoldingRate()) ? 0 : CommonUtils.parseDoubleSafe(bean.getHoldingRate());

            float closeY = height - (float) ((closePrice * h2) / maxClosePrice);
            // Dividing by maxHoldingRate * 100 undoes the /100 applied in setDatas, so the largest
            // raw rate maps to h1.
            float holdingY = height - (float) ((holdingRate * h2) / (maxHoldingRate * 100));
            if (i == datas.size() - 1) {
                closePricePoint.set(currentX, closeY);
                holdingRatePoint.set(currentX, holdingY);
                currentX += disWidth + markLineWidth + counts;
                continue;
            }
            float endX = currentX;
            float endClose = closeY;
            float endHolding = holdingY;
            // Ends are clamped to the right edge and kept no higher than h1; the clamped point
            // also becomes the start of the next segment.
            if (endX > width) {
                endX = width;
            }
            if (endClose < padding) {
                endClose = padding;
            }
            if (endHolding < padding) {
                endHolding = padding;
            }
            paint.setColor(trendLineColor);
            canvas.drawLine(closePricePoint.x, closePricePoint.y, endX, endClose, paint);
            paint.setColor(markColor);
            canvas.drawLine(holdingRatePoint.x, holdingRatePoint.y, endX, endHolding, paint);
            closePricePoint.set(endX, endClose);
            holdingRatePoint.set(endX, endHolding);
            currentX = endX + disWidth + markLineWidth + counts;
        }
    }

    private void drawUpperChart(Canvas canvas, int width, int height) {
        drawGridLines(canvas, width, height);
        drawAxisLabels(canvas, width, height);
        drawRateLines(canvas, width, height);
    }

    /**
     * Draws a line at each fifth of the height; the fifth line lies on the bottom edge, and no
     * line is drawn at the top.
     */
    private void drawGridLines(Canvas canvas, int width, int height) {
        float h1 = height / 5f;
        paint.setColor(dividerColor);
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
        for (int i = 1; i < 6; i++) {
            float y = h1 * i;
            canvas.drawLine(0, y, width, y, paint);
        }
    }

    /**
     * Draws five labels per side, stepping from the maximum down to zero in quarters, each just
     * above the grid line where that value is plotted. Holding rate goes on the left and close
     * price, with three decimals, is right-aligned by its measured width. For example, max close 8
     * gives 8, 6, 4, 2 and 0.
     */
    private void drawAxisLabels(Canvas canvas, int width, int height) {
        float h1 = height / 5f;

        double holdingAvg = maxHoldingRate / 4;
        double closePriceAvg = maxClosePrice / 4;

        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);

        for (int i = 0; i <= 4; i++) {
            String title = NumberFormatUtil.formatWithChineseUnit(maxHoldingRate - (holdingAvg * i), 2, false);
            canvas.drawText(title, 0, (h1 * (i + 1) - textPadding), paint);
            String rightTitle = NumberFormatUtil.formatFixed(maxClosePrice - (closePriceAvg * i), 3);
            paint.getTextBounds(rightTitle, 0, rightTitle.length(), textBounds);
            canvas.drawText(rightTitle, width - textBounds.width(), (h1 * (i + 1) - textPadding), paint);
        }

        // Dates go below the panel, inside the 20dp gap: the record at the last index on the left
        // and index 0 on the right, matching the drawing order of the lines.
        String firstDay = datas.get(datas.size() - 1).getDateTime();
        String lastDay = datas.get(0).getDateTime();
        paint.getTextBounds(firstDay, 0, firstDay.length(), textBounds);
        canvas.drawText(firstDay, 0, height + textPadding + textBounds.height(), paint);

        paint.getTextBounds(lastDay, 0, lastDay.length(), textBounds);
        canvas.drawText(lastDay, width - textBounds.width(), height + textPadding + textBounds.height(), paint);
    }


    private void drawLowerChart(Canvas canvas, int width, int height) {
        drawBorders(canvas, width, height);
        drawCountLabels(canvas, width, height);
        drawBars(canvas, width, height);
    }

    /**
     * Draws top, middle and bottom lines; the middle sits at height minus the integer half, so a
     * height of 101 puts it at 51.
     */
    private void drawBorders(Canvas canvas, int width, int height) {
        int h1 = height / 2;
        paint.setColor(dividerColor);
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));

        canvas.drawLine(0, 0, width, 0, paint);
        canvas.drawLine(0, height - h1, width, height - h1, paint);
        canvas.drawLine(0, height, width, height, paint);
    }

    /**
     * Labels only the mechanism-count scale: its maximum at the top, its integer half (7 becomes
     * 3) above the middle line, and 0 above the bottom line. Holding-count bars use their own
     * maximum and get no labels.
     */
    private void drawCountLabels(Canvas canvas, int width, int height) {
        int h1 = height / 2;
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);

        String upText = String.valueOf(maxMechanismCount);
        paint.getTextBounds(upText, 0, upText.length(), textBounds);
        canvas.drawText(upText, 0, textBounds.height() + textPadding, paint);

        upText = String.valueOf((maxMechanismCount / 2));
        paint.getTextBounds(upText, 0, upText.length(), textBounds);
        canvas.drawText(upText, 0, height - h1 - textPadding, paint);

        upText = String.valueOf(0);
        paint.getTextBounds(upText, 0, upText.length(), textBounds);
        canvas.drawText(upText, 0, height - textPadding, paint);
    }

    /**
     * For each record, draws a mechanism-count bar in markColor and, 1dp to its right, a
     * holding-count bar in ma10Color, each scaled to its own maximum over the full panel height.
     * Slot x for index i is the slot width times (size - i - 1), so the last index sits at x 0, as
     * in the rate lines.
     */
    private void drawBars(Canvas canvas, int width, int height) {
        int markLineWidth = DisplayUtils.dpToPx(1);
        int markWidth = DisplayUtils.dpToPx(6);
        int disWidth = markWidth * 2;
        // a single item has no gap to share out
        int counts = (width - (disWidth + markLineWidth) * datas.size()) / Math.max(datas.size() - 1, 1);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2f);
        for (int i = datas.size() - 1; i >= 0; i--) {
            TFUsInstitutional bean = datas.get(i);
            long histCount = TextUtils.isEmpty(bean.getMechanismCount()) ? 0 : CommonUtils.parseLongSafe(bean.getMechanismCount());
            long ma10Count = TextUtils.isEmpty(bean.getHoldingCount()) ? 0 : CommonUtils.parseLongSafe(bean.getHoldingCount());

            float currentX = (disWidth + markLineWidth + counts) * (datas.size() - i - 1);
            // A zero maximum gives zero height instead of dividing by zero; otherwise, for
            // example, height 100, max 50 and count 25 give a 50px bar.
            float histHeight = maxMechanismCount == 0 ? 0 : (float) histCount / maxMechanismCount * height;
            float startY = height - histHeight;
            // A zero-height bar is given a tenth of the panel height, by integer division, so a
            // zero value still shows a stub.
            if (startY == height) {
                startY = height - (height / 10);
            }
            paint.setColor(markColor);
            canvas.drawRect(currentX, height, currentX + markWidth, startY, paint);
            currentX += markWidth + markLineWidth;

            float ma10Height = maxHoldingCount == 0 ? 0 : (float) ma10Count / maxHoldingCount * height;
            startY = height - ma10Height;
            if (startY == height) {
                startY = height - (height / 10);
            }
            paint.setColor(ma10Color);
            canvas.drawRect(currentX, height, currentX + markWidth, startY, paint);
        }
    }

    /**
     * Called by every constructor after context is stored. It creates the shared Paint and the
     * record list that onDraw reads. Divider and text colors are read through the skin library,
     * the other colors from plain resources.
     */
    private void initResources() {
        paint = new Paint();
        datas = new ArrayList<>();
        dividerColor = SkinCompatResources.getInstance().getColor(R.color.global_divider_color);
        textPadding = DisplayUtils.dpToPx(3f);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_9);
        textColor = SkinCompatResources.getInstance().getColor(R.color.quote_normal_color);
        trendLineColor = context.getResources().getColor(R.color.quote_trend_line_color);
        markColor = context.getResources().getColor(R.color.global_mark_color);
        ma10Color = context.getResources().getColor(R.color.kline_ma10);
    }


    /**
     * Keeps at most the first 20 records, and a null list clears the chart. Maxima start at the
     * most negative value so any parsed value replaces them, and blank fields count as 0. With an
     * empty list the maxima stay negative, but onDraw returns before reading them.
     */
    public void setDatas(ArrayList<TFUsInstitutional> list) {
        datas.clear();
        if (list != null) {
            int num = Math.min(list.size(), 20);
            for (int i = 0; i < num; i++) {
                datas.add(list.get(i));
            }
        }
        maxHoldingRate = -Double.MAX_VALUE;
        maxClosePrice = -Double.MAX_VALUE;
        maxMechanismCount = -Long.MAX_VALUE;
        maxHoldingCount = -Long.MAX_VALUE;

        for (TFUsInstitutional bean : datas) {
            double holdingRate = TextUtils.isEmpty(bean.getHoldingRate()) ? 0 : CommonUtils.parseDoubleSafe(bean.getHoldingRate());
            double closePrice = TextUtils.isEmpty(bean.getClosePrice()) ? 0 : CommonUtils.parseDoubleSafe(bean.getClosePrice());
            long histCount = TextUtils.isEmpty(bean.getMechanismCount()) ? 0 : CommonUtils.parseLongSafe(bean.getMechanismCount());
            long ma10Count = TextUtils.isEmpty(bean.getHoldingCount()) ? 0 : CommonUtils.parseLongSafe(bean.getHoldingCount());

            maxHoldingRate = Math.max(maxHoldingRate, holdingRate);
            maxClosePrice = Math.max(maxClosePrice, closePrice);
            maxMechanismCount = Math.max(maxMechanismCount, histCount);
            maxHoldingCount = Math.max(maxHoldingCount, ma10Count);
        }
        // For example, rates 12.5 and 40 leave 0.4 here, so the left labels read 0.4, 0.3, 0.2,
        // 0.1 and 0.
        maxHoldingRate = maxHoldingRate / 100;
        invalidate();
    }
}
