/*
 * Draws a donut chart of eight money-flow buckets (super, big, mid and small outflow, then small,
 * mid, big and super inflow), with a centre title and the net inflow below it. Each setData
 * overload copies the eight amounts into values in the same slot order as sliceColors and sums
 * them. It also takes sliceGap off remainingAngle for each positive bucket, so the gaps fit inside
 * 360°. onDraw sweeps the slices clockwise from the top, covers the middle with a filled circle to
 * make a ring, and writes the two centre lines. onMeasure centres pieBounds horizontally within
 * the padding and vertically in the view.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.data.UPMarketMoneyFlowData;

import net.valvarex.quote.sdk.entity.CapitalTickStatistics;

import skin.support.content.res.SkinCompatResources;

import font.FontLoader;

public class TFStockMoneyPieView extends View {
  private final int accentColor;

  private final int labelTextSize;
  private final int polylineLength;
  private final int lineMarginEdge;

  private final String centerText;
  private final int centerTextColor;
  private final int centerTextSize;
  private final int innerRadius;
  private final int outerRadius;

  private final RectF pieBounds;
  private final PointF centerPoint;
  private int sliceGap;

  /**
   * Index i colours values[i]: slots 0-3 are outflows, from super to small, and slots 4-7 are
   * inflows, from small to super.
   */
  private final int[] sliceColors = new int[]{
          getResources().getColor(R.color.market_money_super_out_color), //超大单流出
          getResources().getColor(R.color.market_money_big_out_color),   //大单流出
          getResources().getColor(R.color.market_money_mid_out_color),   //中单流出
          getResources().getColor(R.color.market_money_small_out_color), //小单流出
          getResources().getColor(R.color.market_money_small_in_color),  //小单流入
          getResources().getColor(R.color.market_money_mid_in_color),    //中单流入
          getResources().getColor(R.color.market_money_big_in_color),    //大单流入
          getResources().getColor(R.color.market_money_super_in_color)   //超大单流入
  };
  private final String[] sliceTitles = getResources().getStringArray(R.array.market_stock_money_pie_type_titles);

  private float[] values;
  private float total;
  private Paint paint;
  /**
   * Degrees left for slices once the gaps are taken off. With five positive buckets it is 360 - 5
   * = 355.
   */
  private int remainingAngle;

  public TFStockMoneyPieView(Context context) {
    this(context, null);
  }

  public TFStockMoneyPieView(Context context, AttributeSet attrs) {
    super(context, attrs);
    accentColor = SkinCompatResources.getInstance().getColor(R.color.global_accent_color);
    labelTextSize = getResources().getDimensionPixelSize(R.dimen.market_stock_money_pie_text_size);
    polylineLength = getResources().getDimensionPixelSize(R.dimen.market_stock_money_pie_polyline_length);
    lineMarginEdge = getResources().getDimensionPixelSize(R.dimen.market_stock_money_pie_line_marginEdge);
    centerText = getResources().getString(R.string.market_stock_money_pie_center_text);
    centerTextColor = SkinCompatResources.getInstance().getColor(R.color.global_accent_color);
    centerTextSize = getResources().getDimensionPixelSize(R.dimen.market_stock_money_pie_center_text_size);
    innerRadius = getResources().getDimensionPixelSize(R.dimen.market_stock_money_pie_inner_radius);
    outerRadius = getResources().getDimensionPixelSize(R.dimen.market_stock_money_pie_outer_radius);
    pieBounds = new RectF();
    centerPoint = new PointF();

    values = new float[8];
    sliceGap = 1;

    paint = new Paint();
    paint.setAntiAlias(true);
    //这个是从数字的字体
    paint.setTypeface(FontLoader.getInstance(context).getTypeface(context, "fonts/D-DINExp.otf"));
    paint.setStrokeWidth(2);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // A total of zero, meaning no data yet or all buckets empty, draws nothing.
    if (total == 0) {
      return;
    }

    // -90 is twelve o'clock, because Android arc angles run clockwise from three o'clock.
    float oldAngle = -90;
    for (int i = 0; i < values.length; i++) {
      // Zero buckets are skipped, so they get neither a slice nor a gap.
      if (values[i] != 0) {
        float rate = values[i] / total;
        // Sweep is this bucket's share of remainingAngle. A 30% share with 358° left gives 107.4°.
        float newAngle = rate * remainingAngle;

        paint.setColor(sliceColors[i]);
        canvas.drawArc(pieBounds, oldAngle, newAngle, true, paint);

        // The next slice starts 1° later, which leaves the visible gap that remainingAngle made
        // room for.
        oldAngle = oldAngle + newAngle + 1;
      }
    }

    paint.setTypeface(Typeface.DEFAULT);
    paint.setColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
    // A filled circle in the background colour hides the wedge tips and leaves a ring.
    canvas.drawCircle(centerPoint.x, centerPoint.y, innerRadius, paint);

    paint.setTextSize(centerTextSize);
    paint.setColor(centerTextColor);
    paint.getTextBounds(centerText, 0, centerText.length(), textBoundsRect);
    // Height of the two-line centre block: two text heights plus 20px between them, used to centre
    // it vertically.
    float text_height = (textBoundsRect.height() * 2) + 20;

    float x = pieBounds.left + (pieBounds.width() - textBoundsRect.width()) / 2;
    float y = pieBounds.top + (pieBounds.height() - text_height) / 2 + textBoundsRect.height();
    canvas.drawText(centerText, x, y, paint);

    // Net inflow is inflow slots 4-7 minus outflow slots 0-3, and its colour follows the change
    // colour for its sign.
    double netIn = (double) (values[4] + values[5] + values[6] + values[7]) - (values[0] + values[1] + values[2] + values[3]);
    String value = NumberFormatUtil.formatWithChineseUnit(netIn, 2, false);
    paint.getTextBounds(value, 0, value.length(), textBoundsRect);

    paint.setColor(MarketQuoteFormatter.getChangeColor(netIn));
    float x1 = pieBounds.left + (pieBounds.width() - textBoundsRect.width()) / 2;
    // The second line sits one text height plus 20px below the first baseline.
    float y1 = y + (textBoundsRect.height() + 20);
    canvas.drawText(value, x1, y1, paint);
  }

  /**
   * Scratch rect shared by every instance, always refilled by getTextBounds before it is read.
   */
  public static final Rect textBoundsRect = new Rect();

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Left edge of the pie within the padding: half the content width minus the outer radius. With
    // width 600, no padding and radius 100, x = 200 and the bounds run from 200 to 400.
    float x = ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2 - outerRadius);
    pieBounds.set((x + getPaddingLeft()), (getMeasuredHeight() / 2 - outerRadius), (x + getPaddingLeft()) + (outerRadius * 2), (getMeasuredHeight() / 2 + outerRadius));
    centerPoint.set((x + getPaddingLeft()) + outerRadius, (getMeasuredHeight() / 2));
  }

  public void setData(UPMarketMoneyFlowData data) {
    // Null is ignored, so the previous slices stay.
    if (data == null) {
      return;
    }
    // 相减之后的角度
    remainingAngle = 360;

    values[0] = (float) data.superOut;
    if (data.superOut > 0) {
      // Plain assignment works here because remainingAngle was just reset to 360.
      remainingAngle = 360 - sliceGap;
    }

    values[1] = (float) data.bigOut;
    if (data.bigOut > 0) {
      remainingAngle -= sliceGap;
    }

    values[2] = (float) data.midOut;
    if (data.midOut > 0) {
      remainingAngle -= sliceGap;
    }

    values[3] = (float) data.smallOut;
    if (data.smallOut > 0) {
      remainingAngle -= sliceGap;
    }

    values[4] = (float) data.smallIn;
    if (data.smallIn > 0) {
      remainingAngle -= sliceGap;
    }

    values[5] = (float) data.midIn;
    if (data.midIn > 0) {
      remainingAngle -= sliceGap;
    }

    values[6] = (float) data.bigIn;
    if (data.bigIn > 0) {
      remainingAngle -= sliceGap;
    }

    values[7] = (float) data.superIn;
    if (data.superIn > 0) {
      remainingAngle -= sliceGap;
    }

    total = values[0] + values[1] + values[2] + values[3] +
            values[4] + values[5] + values[6] + values[7];
    invalidate();
  }


  /**
   * Fills the same eight slots from tick statistics: sell amounts go to the outflow slots and buy
   * amounts to the inflow slots.
   */
  public void setData(CapitalTickStatistics data) {
    if (data == null) {
      return;
    }
    // 相减之后的角度
    remainingAngle = 360;

    values[0] = (float) data.getExBigAmountSell();
    if (data.getExBigAmountSell() > 0) {
      remainingAngle = 360 - sliceGap;
    }

    values[1] = (float) data.getBigAmountSell();
    if (data.getBigAmountSell() > 0) {
      remainingAngle -= sliceGap;
    }

    values[2] = (float) data.getMidAmountSell();
    if (data.getMidAmountSell() > 0) {
      remainingAngle -= sliceGap;
    }

    values[3] = (float) data.getSmallAmountSell();
    if (data.getSmallAmountSell() > 0) {
      remainingAngle -= sliceGap;
    }

    values[4] = (float) data.getSmallAmountBuy();
    if (data.getSmallAmountBuy() > 0) {
      remainingAngle -= sliceGap;
    }

    values[5] = (float) data.getMidAmountBuy();
    if (data.getMidAmountBuy() > 0) {
      remainingAngle -= sliceGap;
    }

    values[6] = (float) data.getBigAmountBuy();
    if (data.getBigAmountBuy() > 0) {
      remainingAngle -= sliceGap;
    }

    values[7] = (float) data.getExBigAmountBuy();
    if (data.getExBigAmountBuy() > 0) {
      remainingAngle -= sliceGap;
    }
    total = values[0] + values[1] + values[2] + values[3] +
            values[4] + values[5] + values[6] + values[7];
    invalidate();
  }
}
