/*
 * Draws a small line chart of a fund's income history with a gradient fill under the line.
 * loadIncomes fetches the points over HTTP, keeps only the newest response, stores the points with
 * their maximum and minimum performance, and asks for a redraw. onDraw then scales each point into
 * the view: the index spreads along x and performance along y, with the maximum at the top.
 * baseValue, given to loadIncomes, chooses the line colour and which of three gradients fills the
 * area.
 */
package com.talladex.component.view.fund;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.CommonUtils;
import com.talladex.component.R;
import com.talladex.component.api.TFComponentHttpUtils;
import com.talladex.component.model.TFFundIncome;

import java.util.ArrayList;

public class TFFundIncomeView extends View {
    private Context context;
    /**
     * maxPerformance and minPerformance are set together in onSuccess and form the y range that
     * onDraw scales against.
     */
    private double maxPerformance;
    private double minPerformance;
    private double baseValue;
    /**
     * Bumped by each loadIncomes call and captured by that call's callback as requestId.
     */
    private int loadRequestId;

    protected Paint paint;
    protected float valueLineWidth;
    protected float lineWidth;
    protected float viewWidth;
    protected float viewHeight;
    protected RectF bounds;

    private ArrayList<TFFundIncome> incomes = new ArrayList<>();

    public TFFundIncomeView(Context context) {
        this(context, null);
    }

    public TFFundIncomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initPaints();
    }

    private void initPaints() {
        valueLineWidth = getResources().getDimensionPixelSize(R.dimen.value_line_width);
        lineWidth = getResources().getDimensionPixelSize(R.dimen.line_width);

        paint = new Paint();
    }

    /**
     * Stores baseValue at once, while the points arrive later. On failure or an empty response,
     * the previous points and range stay and nothing is redrawn.
     */
    public void loadIncomes(double baseValue, String period, String productId) {
        this.baseValue = baseValue;
        final int requestId = ++loadRequestId;

        TFComponentHttpUtils.fetchFundIncome(context, period, productId, new ResponseCallback<ArrayList<TFFundIncome>>() {
            @Override
            public void onSuccess(ArrayList<TFFundIncome> incomeList) {
                // Only the latest request may update the chart.
                if (requestId != loadRequestId) {
                    return;
                }
                if (incomeList == null || incomeList.isEmpty()) {
                    return;
                }
                incomes.clear();
                incomes.addAll(incomeList);

                // Starting from the extreme doubles lets the first point replace both bounds,
                // whatever its sign.
                maxPerformance = -Double.MAX_VALUE;
                minPerformance = Double.MAX_VALUE;
                for (TFFundIncome fundIncome : incomes) {
                    maxPerformance = Math.max(maxPerformance, fundIncome.getPerformance());
                    minPerformance = Math.min(minPerformance, fundIncome.getPerformance());
                }
                // widen a flat range so the chart does not divide by zero
                if (CommonUtils.isEqualWithDecimals(maxPerformance, minPerformance, 2)) {
                    // For example, max and min both 3.00 become about 3.05 and 2.95.
                    maxPerformance += 0.05f;
                    minPerformance -= 0.05f;
                }
                // postInvalidate may be called from any thread, so the redraw is scheduled
                // whichever thread runs this callback.
                postInvalidate();
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        PointF point = new PointF(0, 0);

        viewWidth = getWidth();
        viewHeight = getHeight();

        // bounds is set on the first draw and again whenever the view size changes, while
        // viewWidth and viewHeight are read every time.
        if (bounds == null || bounds.width() != viewWidth || bounds.height() != viewHeight) {
            bounds = new RectF(point.x, point.y, point.x + getWidth(), point.y + viewHeight);
        }
        point.offset(0, viewHeight);

        if (incomes == null || incomes.isEmpty()) {
            return;
        }

        int scale = incomes.size();
        // bounds.left is 0, so the first point sits 2 * valueLineWidth in from the left edge.
        float offsetX = bounds.left + valueLineWidth * 2;
        Path path = new Path();
        // closed area below the line, filled with a gradient
        Path fillPath = new Path();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(valueLineWidth);
        for (int i = 0; i < incomes.size(); i++) {
            TFFundIncome income = incomes.get(i);
            // The ratio is 0 at maxPerformance and 1 at minPerformance, so higher values are drawn
            // higher; e.g. max 10, min 2 and performance 6 give 0.5, half way down bounds.
            double performanceRatio = (maxPerformance - income.getPerformance()) / (maxPerformance - minPerformance);
            // Each point gets an equal share of the width: 4 points in a 400px view land at 0,
            // 100, 200 and 300, plus offsetX.
            float x = i * viewWidth / scale + offsetX;
            float y = (float) (bounds.top + bounds.height() * performanceRatio);

            if (i == 0) {
                path.moveTo(x, y);
                fillPath.moveTo(x, y);
            } else {
                path.lineTo(x, y);
                fillPath.lineTo(x, y);

                // At the last point the fill path drops to the bottom, runs back to the first x
                // and closes. With a single point the loop only moves, so neither path has a
                // segment to draw.
                if (i == (incomes.size() - 1)) {
                    fillPath.lineTo(x, viewHeight);
                    fillPath.lineTo(offsetX, viewHeight);
                    fillPath.close();
                }
            }
        }

        int color = CommonUtils.getChangeColor(baseValue);
        paint.setColor(color);
        paint.setStrokeWidth(lineWidth);
        paint.setAntiAlias(true);
        canvas.drawPath(path, paint);

        Paint pt = new Paint();
        // The sign of baseValue, compared with 0 at CommonUtils precision, picks one of three base
        // colours. Each gradient runs from a partly opaque top at 0 to fully transparent at
        // viewHeight.
        int value = CommonUtils.compareWithPrecision(baseValue, 0.0);
        if (value > 0) {
            pt.setShader(new LinearGradient(0, 0, 0, viewHeight, Color.parseColor("#33" + "f44345"), Color.parseColor("#00" + "f44345"), Shader.TileMode.REPEAT));
        } else if (value < 0) {
            pt.setShader(new LinearGradient(0, 0, 0, viewHeight, Color.parseColor("#33" + "16ba71"), Color.parseColor("#00" + "16ba71"), Shader.TileMode.REPEAT));
        } else {
            pt.setShader(new LinearGradient(0, 0, 0, viewHeight, Color.parseColor("#33" + "8A8B96"), Color.parseColor("#00" + "8A8B96"), Shader.TileMode.REPEAT));
        }

        canvas.drawPath(fillPath, pt);
    }
}
