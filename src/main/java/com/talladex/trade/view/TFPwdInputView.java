/*
 * An EditText that draws its own PIN cells instead of the usual text. Attributes set the cell
 * count and colors, initPaints then replaces the colors with skin colors, and onSizeChanged splits
 * the width into maxLength equal cells. onDraw paints either a filled rounded box with dividers or
 * one underline per cell, then the typed digits or one circle per character, depending on input
 * type. onTextChanged stores the text and calls the listener when the length equals maxLength, and
 * a LengthFilter stops input past it.
 */
package com.talladex.trade.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talladex.trade.R;

import font.FontLoader;
import skin.support.content.res.SkinCompatResources;

@SuppressLint("AppCompatCustomView")
public class TFPwdInputView extends EditText {
    private Paint circlePaint;
    private Paint borderPaint;
    private Paint lineBorderPaint;
    private Paint dividerPaint;
    private Paint textPaint;
    /**
     * Set in onSizeChanged and zero until the first layout.
     */
    private int cellWidth, viewWidth, viewHeight;
    /**
     * Default cell count, overridden by the maxCount attribute and by setPwdLength.
     */
    private int maxLength = 6;
    /**
     * The circle, bottom line, border and divider colors below are replaced with skin colors in
     * initPaints, so the attribute values read for them do not reach the paints.
     */
    private int circleColor = 0xFFFFFFFF;
    private int bottomLineColor = 0xFF0C1521;
    private int borderColor = 0xFF0C1521;
    private int circleRadius = 10;
    private int dividerWidth = 1;
    private int dividerColor = 0xFF223145;
    private float halfCellWidth;
    private float centerY;
    private int lineLength;
    private float lineX;
    private String passwordText;

    private int inputLength = 0;
    private PasswordCompleteListener passwordListener;

    private RectF rectBounds = new RectF();

    private static final int TYPE_RECT = 0;//圆角矩形边框
    private static final int TYPE_LINE = 1;//底部横线

    /**
     * Any value other than TYPE_RECT or TYPE_LINE draws no frame.
     */
    private int pwdType = TYPE_RECT;//密码框样式
    private int cornerRadius = 0;//圆角矩形边框的圆角

    private Context context;

    public TFPwdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        initPaints();
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        // Built after readAttributes, so it uses the attribute's maxLength.
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    private void drawDividerLines(Canvas canvas) {
        for (int i = 0; i < maxLength; i++) {
            // Cell i is centred at halfCellWidth times (2i+1). With width 600 and 6 cells, the
            // centres are 50, 150 up to 550, and lineLength is 600/8=75, so each underline spans
            // 37 either side along the bottom edge.
            lineX = halfCellWidth + i * 2 * halfCellWidth;
            canvas.drawLine(lineX - lineLength / 2, viewHeight, lineX + lineLength / 2, viewHeight, lineBorderPaint);
        }
    }

    private void drawCircles(Canvas canvas) {
        // One circle per entered character, filling cells from the left.
        for (int i = 0; i < inputLength; i++) {
            canvas.drawCircle(halfCellWidth + i * 2 * halfCellWidth, centerY, circleRadius, circlePaint);
        }
    }

    private void drawPasswordText(Canvas canvas) {
        Rect bounds = new Rect();
        // The bounds of "5" are used for every character, so all glyphs share one horizontal and
        // vertical offset.
        textPaint.getTextBounds("5", 0, 1, bounds);
        int textWidth = bounds.width();
        int textHeight = bounds.height();
        for (int i = 0; i < passwordText.length(); i++) {
            String currentText = String.valueOf(passwordText.charAt(i));
            float x = halfCellWidth + i * 2 * halfCellWidth - textWidth / 2;
            // The baseline sits half a glyph height below the centre, which centres the glyph
            // vertically.
            float y = centerY + textHeight / 2;
            canvas.drawText(currentText, x, y, textPaint);
        }
    }

    private void drawBoxBackground(Canvas canvas) {
        // The style is set to FILL on every draw, so the whole rounded rect is filled with the
        // border color.
        borderPaint.setStyle(Paint.Style.FILL);

        canvas.drawRoundRect(rectBounds, cornerRadius, cornerRadius, borderPaint);

        // Dividers sit at multiples of cellWidth from 1 to maxLength-1, for example x=100 to 500
        // for width 600 and 6 cells.
        for (int i = 1; i < maxLength; i++) {
            int lineX = i * cellWidth;
            canvas.drawLine(lineX, 0, lineX, viewHeight, dividerPaint);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayPsdInputView);
        maxLength = typedArray.getInt(R.styleable.PayPsdInputView_maxCount, maxLength);
        circleColor = typedArray.getColor(R.styleable.PayPsdInputView_circleColor, circleColor);
        bottomLineColor = typedArray.getColor(R.styleable.PayPsdInputView_bottomLineColor, bottomLineColor);
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        circleRadius = typedArray.getDimensionPixelOffset(R.styleable.PayPsdInputView_radius, circleRadius);
        dividerWidth = typedArray.getDimensionPixelSize(R.styleable.PayPsdInputView_divideLineWidth, dividerWidth);
        dividerColor = typedArray.getColor(R.styleable.PayPsdInputView_divideLineColor, dividerColor);
        pwdType = typedArray.getInt(R.styleable.PayPsdInputView_psdType, pwdType);
        cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.PayPsdInputView_rectAngle, cornerRadius);
        typedArray.recycle();
    }

    private Paint createPaint(int strokeWidth, Paint.Style strokeStyle, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(strokeStyle);
        paint.setColor(color);
        paint.setAntiAlias(true);
        return paint;
    }

    private void initPaints() {
        circleColor = SkinCompatResources.getInstance().getColor(R.color.global_accent_color);
        circlePaint = createPaint(5, Paint.Style.FILL, circleColor);

        bottomLineColor = SkinCompatResources.getInstance().getColor(R.color.global_main_color);
        lineBorderPaint = createPaint(1, Paint.Style.FILL, bottomLineColor);

        borderColor = SkinCompatResources.getInstance().getColor(R.color.global_divider_color);
        borderPaint = createPaint((int) getContext().getResources().getDimension(R.dimen.psdinput_border_width),
                Paint.Style.STROKE, borderColor);

        dividerColor = SkinCompatResources.getInstance().getColor(R.color.global_main_color);
        dividerPaint = createPaint(dividerWidth, Paint.Style.FILL, dividerColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(circleColor);
        // The font is loaded from the assets path and used only for the digits drawn in number
        // mode.
        Typeface typeface = FontLoader.getInstance(getContext()).loadTypeface(getContext(), "fonts/D-DINExp.otf");
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_18));
    }

    public interface PasswordCompleteListener {
        void onPasswordComplete();
    }

    public String getPasswordString() {
        return getText().toString().trim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (pwdType) {
            case TYPE_RECT:
                drawBoxBackground(canvas);
                break;
            case TYPE_LINE:
                drawDividerLines(canvas);
                break;
        }
        // Exact equality is required: numberPassword adds a variation flag to TYPE_CLASS_NUMBER,
        // so it is not equal and circles are drawn instead of digits.
        if (getInputType() == InputType.TYPE_CLASS_NUMBER) {
            drawPasswordText(canvas);
        } else {
            drawCircles(canvas);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Whenever the selection collapses, the caret is pushed to the end, so edits only add or
        // delete at the end.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int prevWidth, int prevHeight) {
        super.onSizeChanged(width, height, prevWidth, prevHeight);
        viewHeight = height;
        viewWidth = width;
        // Integer division: width 605 with 6 cells gives cellWidth 100 and halfCellWidth 50,
        // leaving 5 px unused on the right.
        cellWidth = width / maxLength;
        halfCellWidth = width / maxLength / 2;
        centerY = height / 2;
        lineLength = width / (maxLength + 2);
        rectBounds.set(0, 0, width, height);
    }

    private int lastChangeEnd = 0;

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        lastChangeEnd = start + lengthAfter;
        inputLength = text.toString().length();
        passwordText = text.toString();
        // Fires on every text change while the length equals maxLength, not only the first time it
        // reaches it.
        if (inputLength == maxLength && passwordListener != null) {
            passwordListener.onPasswordComplete();
        }
        invalidate();
    }

    public void setOnPasswordListener(PasswordCompleteListener listener) {
        passwordListener = listener;
    }

    public void setPwdLength(int maxLength) {
        this.maxLength = maxLength;
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        // Reuses the last measured width; before the first layout this is 0, so the geometry stays
        // 0 until onSizeChanged runs.
        cellWidth = viewWidth / maxLength;
        halfCellWidth = viewWidth / maxLength / 2;
        lineLength = viewWidth / (maxLength + 2);
        invalidate();
    }
}
