/*
 * Draws a small income trend line with a shaded fill for one fund. loadIncome fetches the points
 * through FundApi and caches them. Later calls reuse the cached points unless the list is empty or
 * a FundConstants event has cleared the loaded flag. Each load computes the value range that
 * onDraw uses to scale points vertically, and the sign of rate chooses the line color and the fill
 * gradient. The view registers on the default EventBus when built and when attached, and
 * unregisters when detached.
 */
package com.talladex.main.fund.view;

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
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.main.R;
import com.talladex.main.fund.FundConstants;
import com.talladex.main.fund.api.FundApi;
import com.talladex.main.fund.model.TFFundIncome;
import com.talladex.main.fund.model.TFFundIncomeResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TFFundIncomeView extends View {
    protected float viewWidth, viewHeight;
    protected RectF bounds;
    protected float lineWidth;
    protected float thinLineWidth;
    protected Paint paint;
    private ArrayList<TFFundIncome> incomes = new ArrayList<>();
    /**
     * Range of the loaded values; onDraw maps maxValue to the top of the view and minValue to the
     * bottom.
     */
    private double maxValue, minValue;
    /**
     * Set before the request so that repeated calls while it is pending do not fetch again. It is
     * cleared on failure, on an empty answer and on a refresh event.
     */
    private boolean loaded = false;
    private double rate;
    private Context context;

    public TFFundIncomeView(Context context) {
        this(context, null);
    }

    public TFFundIncomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
        // The isRegistered checks here and on attach stop a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFundRefresh(FundConstants evt) {
        loaded = false;
    }

    private void initPaint(){
        lineWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_value_line_width);
        thinLineWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_line_width);
        paint = new Paint();
    }

    public void loadIncome(double rate, int cycle, String fund_code) {
        this.rate = rate;
        // A fetch happens only when nothing has loaded yet or the cached list is empty. Otherwise
        // only rate is taken from the arguments, and cycle and fund_code are not used.
        if (!loaded || incomes.isEmpty()) {
            loaded = true;
            FundApi.fetchFundIncome(context, cycle, fund_code, new ResponseCallback<TFFundIncomeResponse>() {
                @Override
                public void onSuccess(TFFundIncomeResponse response) {
                    if (response == null || response.getIncomeInfos() == null || response.getIncomeInfos().isEmpty()) {
                        loaded = false;
                        return;
                    }
                    incomes.clear();
                    incomes.addAll(response.getIncomeInfos());
                    maxValue = -Double.MAX_VALUE;
                    minValue = Double.MAX_VALUE;
                    for (TFFundIncome income: incomes) {
                        maxValue = Math.max(maxValue, Double.valueOf(income.getValue()));
                        minValue = Math.min(minValue, Double.valueOf(income.getValue()));
                    }
                    // When all values agree to two decimals, the range is widened by 0.05 on each
                    // side so the divisor in onDraw is not zero. For example, every value at 1.00
                    // gives a range of 0.95 to 1.05 and draws the line across the middle.
                    if (MarketQuoteFormatter.isEqualWithPrecision(maxValue, minValue, 2)) {
                        maxValue += 0.05f;
                        minValue -= 0.05f;
                    }
                    postInvalidate();
                }

                @Override
                public void onFailure(String errCode) {
                    loaded = false;
                }
            });
        } else {
            // The cached points are rescaled and redrawn, so a changed rate recolors the chart
            // without a new request.
            maxValue = -Double.MAX_VALUE;
            minValue = Double.MAX_VALUE;
            for (TFFundIncome income: incomes) {
                maxValue = Math.max(maxValue, Double.valueOf(income.getValue()));
                minValue = Math.min(minValue, Double.valueOf(income.getValue()));
            }
            if (MarketQuoteFormatter.isEqualWithPrecision(maxValue, minValue, 2)) {
                maxValue += 0.05f;
                minValue -= 0.05f;
            }
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PointF point= new PointF(0,0);
        viewWidth = getWidth();
        viewHeight = getHeight();

        // bounds is created once and set from the current size on every draw. The width comes
        // from getWidth() and the vertical scale from these bounds.
        if (bounds == null) {
            bounds = new RectF();
        }
        bounds.set(point.x, point.y, point.x + getWidth(), point.y + viewHeight);
        point.offset(0, viewHeight);

        if (incomes == null || incomes.isEmpty()) {
            return;
        }

        int size = incomes.size();

        // The first point starts two line widths in from the left edge, and points are spaced
        // width/size apart. For example, size 4, width 400 and lineWidth 2 put x at 4, 104, 204
        // and 304.
        float start = bounds.left + lineWidth * 2;
        float x, y;
        Path path = new Path();
        Path shadowPath = new Path();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        for(int i = 0; i < incomes.size(); i++) {
            TFFundIncome income = incomes.get(i);
            // uprate is 0 at maxValue and 1 at minValue; for example, a range of 0.8 to 1.2 and a
            // value of 1.0 give 0.5, half way down.
            double uprate = (maxValue - Double.valueOf(income.getValue())) / (maxValue - minValue);
            x = i * viewWidth / size + start;
            y = (float) (bounds.top + bounds.height() * uprate);

            if (i == 0) {
                path.moveTo(x, y);
                shadowPath.moveTo(x, y);
            } else {
                path.lineTo(x, y);
                shadowPath.lineTo(x, y);
                // After the last point, the fill path drops to the bottom, runs back to the start
                // x and closes, enclosing the area under the line.
                if (i == incomes.size() - 1) {
                    shadowPath.lineTo(x, viewHeight);
                    shadowPath.lineTo(start, viewHeight);
                    shadowPath.close();
                }
            }
        }

        int lineColor = MarketQuoteFormatter.getChangeColor(rate);
        paint.setColor(lineColor);
        paint.setStrokeWidth(thinLineWidth);
        paint.setAntiAlias(true);
        canvas.drawPath(path, paint);

        Paint shadowPaint = new Paint();
        // The fill gradient runs from the top of the view to the bottom. There is one color pair
        // for a positive rate, one for a negative rate and one when rate is zero within the
        // tolerance.
        int direction = MarketQuoteFormatter.compareWithTolerance(rate, 0);
        if (direction > 0) {
            shadowPaint.setShader(new LinearGradient(0, 0, 0, viewHeight, Color.parseColor("#33f44345"), Color.parseColor("#00f44345"), Shader.TileMode.REPEAT));
        } else if (direction < 0) {
            shadowPaint.setShader(new LinearGradient(0, 0, 0, viewHeight, Color.parseColor("#3316ba71"), Color.parseColor("#0016ba71"), Shader.TileMode.REPEAT));
        } else {
            shadowPaint.setShader(new LinearGradient(0, 0, 0, viewHeight, Color.parseColor("#338A8B96"), Color.parseColor("#008A8B96"), Shader.TileMode.REPEAT));
        }
        canvas.drawPath(shadowPath, shadowPaint);
    }
}
