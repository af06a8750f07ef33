/*
 * Draws an intraday money-flow line chart: a framed grid with a centre cross, a line of each
 * item's money total scaled between the min and max totals, time labels under the plot, and
 * max/min labels inside its left edge. setMoneyInfo stores the data and invalidates. onMeasure
 * sets viewWidth, viewHeight and plotRect, keeping bottomPadding free below the plot for the time
 * labels, and onDraw reads them. The shared paint is created in onFinishInflate, so drawing data
 * relies on the view having been inflated from a layout.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.ResourceColors;
import com.talladex.quote.R;
import com.talladex.quote.model.TFMoneyInfo;
import com.talladex.quote.model.TFMoneyItem;
import com.talladex.common.utils.NumberFormatUtil;

import logging.Logger;

import skin.support.content.res.SkinCompatResources;

import font.FontLoader;

import java.util.ArrayList;

public class TFStockMoneyFlowView extends View {

  protected float viewWidth;
  protected float viewHeight;
  /**
   * Height kept free under plotRect for the time labels (25dp).
   */
  protected float bottomPadding;
  private TFMoneyInfo moneyInfo;

  private Paint paint;
  /**
   * 字体大小
   */
  private int textSize;
  /**
   * 左右上边距
   */
  private int textMargin;

  private int pointCount;

  protected RectF plotRect = new RectF();

  private void initDimens(Context context) {
    textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_12);
    bottomPadding = DisplayUtils.dpToPx(25);

    textMargin = context.getResources().getDimensionPixelSize(R.dimen.market_stock_trend_base_text_margin);
  }

  public TFStockMoneyFlowView(Context context) {
    this(context, null);
  }

  public TFStockMoneyFlowView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initDimens(context);
  }

  public void setMoneyInfo(TFMoneyInfo moneyInfo, int num) {
    // Null is ignored, so the previous data keeps being drawn.
    if (moneyInfo == null) {
      return;
    }
    this.moneyInfo = moneyInfo;
    this.pointCount = num;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The grid is drawn before the data check, so an empty chart still shows its frame.
    drawGrid(canvas);
    if (moneyInfo == null) {
      return;
    }

    // X spacing divides viewWidth by the trade minutes. With 240 minutes and 480px, item 60 lands
    // at x = 120.
    int pointCount = moneyInfo.getMTradeMinutes();
    double money_MaxTotal = moneyInfo.getMMaxTotal();
    double money_MinTotal = moneyInfo.getMMinTotal();
    // Value range. When it is 0, every point goes to fraction 0.5, mid-height, which avoids
    // dividing by zero.
    double change = money_MaxTotal - money_MinTotal;
    Path money_total_path = new Path();
    Path money_out_path = new Path();

    paint.setColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
    paint.setTextSize(textSize);

    String value = NumberFormatUtil.formatFixed(money_MaxTotal, moneyInfo.getPrecise());

    // Measuring the max label gives the text height used as vertical margin below.
    paint.getTextBounds(value, 0, value.length(), textBoundsRect);

    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(DisplayUtils.dpToPx(1));

    // A label-sized band is kept above and below the plot, so the line stays clear of the max and
    // min labels.
    int textHeight = textMargin + textBoundsRect.height();//表格上面，下面留出边距
    float height = plotRect.height() - (textHeight * 2);
    float leftpadding = plotRect.left;

    for (int i = 0; i < moneyInfo.getItems().size(); i++) {
      TFMoneyItem moneyItem = moneyInfo.getItems().get(i);
      // Fraction from the top: max maps to 0 and min to 1. With max 100, min -50 and total 25, the
      // fraction is (100-25)/150 = 0.5.
      double vmin_total = change == 0 ? 0.5 : (money_MaxTotal - moneyItem.getMoneyTotall()) / change;
      Logger.log("moneyflowview:", "::moneytotal::"+moneyItem.getMoneyTotall());
      double vmin_out = change == 0 ? 0.5 : (money_MaxTotal - moneyItem.getMoneyOut()) / change;
      float x = i * viewWidth / pointCount + leftpadding;
      // y = plot top + top band + fraction of the usable height.
      float vtt = (float) (height * vmin_total + plotRect.top) + textHeight;
      float vot = (float) (height * vmin_out + plotRect.top) + textHeight;
      if (i == 0) {
        money_total_path.moveTo(x, vtt);
        money_out_path.moveTo(x, vot);
      } else {
        money_total_path.lineTo(x, vtt);
        money_out_path.lineTo(x, vot);
      }
    }
    paint.setStrokeWidth(DisplayUtils.dpToPx(1));
    paint.setAntiAlias(true);
    paint.setColor(SkinCompatResources.getInstance().getColor(R.color.quote_trend_line_color));
    // Only the total path is stroked, in the trend-line colour.
    canvas.drawPath(money_total_path, paint);
    paint.setColor(SkinCompatResources.getInstance().getColor(R.color.quote_fall_color));
    drawTimeLabels(canvas, paint, (int) plotRect.width());

    drawValueLabels(canvas, paint, (int) plotRect.height(), money_MaxTotal, money_MinTotal, moneyInfo.getPrecise());

  }

  private void drawGrid(Canvas canvas) {
    Paint gridPaint = new Paint();
    gridPaint.setStyle(Paint.Style.STROKE);
    gridPaint.setStrokeWidth(DisplayUtils.dpToPx(0.8F));//网格线的宽度
    gridPaint.setAntiAlias(true);
    gridPaint.setColor(ResourceColors.getColor(R.color.dialog_divider_color));

    // Outer frame on all four sides, then a horizontal and a vertical line through the middle.
    // plotRect's width equals viewWidth, so both widths match.
    canvas.drawLine(0, 0, viewWidth, 0, gridPaint);
    canvas.drawLine(0, 0, 0, plotRect.height(), gridPaint);

    canvas.drawLine(0, plotRect.height(), viewWidth, plotRect.height(), gridPaint);
    canvas.drawLine(viewWidth, 0, viewWidth, plotRect.height(), gridPaint);

    canvas.drawLine(0, plotRect.height() / 2, plotRect.width(), plotRect.height() / 2, gridPaint);
    canvas.drawLine(plotRect.width() / 2, 0, plotRect.width() / 2, plotRect.height(), gridPaint);
  }


  /**
   * Scratch rect shared by every instance. Each use refills it with getTextBounds before reading.
   */
  public static final Rect textBoundsRect = new Rect();

  /**
   * 绘制 时间
   */
  private void drawTimeLabels(Canvas canvas, Paint paint, int gridWidth) {
    ArrayList<String> tradeTimeList = moneyInfo.getMTradeTimeList();
    // An empty time list draws no labels.
    if (tradeTimeList.isEmpty()) {
      return;
    }

    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(DisplayUtils.dpToPx(0.5F));

    paint.setTextSize(textSize);
    paint.setColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
    String tradeTime = tradeTimeList.get(0);
    paint.getTextBounds(tradeTime, 0, tradeTime.length(), textBoundsRect);
    // The label baseline sits below the plot bottom by 5dp plus half the text height plus 10px.
    float height = DisplayUtils.dpToPx(5F) + (textBoundsRect.height() / 2) + 10;

    String endTime = tradeTimeList.get(tradeTimeList.size() - 1);
    canvas.drawText(tradeTime, 0, plotRect.height() + height, paint);
    // The last label is right-aligned with a 10px inset, using the width measured for the first
    // label.
    int right = gridWidth - textBoundsRect.width();
    canvas.drawText(endTime, right - 10, plotRect.height() + height, paint);

    // The middle label appears only when there are more than two entries; it takes entry 1 and is
    // centred by its own width.
    if (tradeTimeList.size() > 2) {
      String startTime = tradeTimeList.get(1);
      paint.getTextBounds(startTime, 0, startTime.length(), textBoundsRect);
      int center = (gridWidth - textBoundsRect.width()) / 2;
      canvas.drawText(startTime, center, plotRect.height() + height, paint);
    }
  }

  /**
   * 最大值，最小值
   */
  private void drawValueLabels(Canvas canvas, Paint paint, int gridHeight, double money_MaxTotal, double money_MinTotal, int precise) {
    paint.setColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
    paint.setTextSize(textSize);


    // Both labels always use 2 decimals.
    String value = NumberFormatUtil.formatFixed(money_MaxTotal, 2);
    String value_min = NumberFormatUtil.formatFixed(money_MinTotal, 2);

    //显示最大值
    paint.getTextBounds(value, 0, value.length(), textBoundsRect);
    // The baseline at margin plus text height puts the top of the max label one margin below the
    // plot top.
    canvas.drawText(value, textMargin, textMargin + textBoundsRect.height(), paint);

    //显示最小值
    canvas.drawText(value_min, textMargin, gridHeight - textMargin, paint);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    paint = new Paint();
    paint.setAntiAlias(true);

    //这个是从数字的字体
    Typeface regularTypeface = FontLoader.getInstance(getContext()).getTypeface(getContext(), "fonts/D-DINExp.otf");
    paint.setTypeface(regularTypeface);
    paint.setStrokeWidth(2);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    viewWidth = getMeasuredWidth();
    viewHeight = getMeasuredHeight();
    // The plot spans the full width and the height minus bottomPadding.
    plotRect.set(0,  0, viewWidth, viewHeight - bottomPadding);
  }
}
