/*
 * Shrinks a plain TextView's measured height so the blank strip below the last line's glyphs is
 * cut off. After the normal measure, adjustMeasuredHeight splits the text at the layout's line
 * ends, takes the ink bounds of the last line, and subtracts the gap between the font's bottom
 * metric and that ink bottom from the measured height. setText raises needsMeasure, which makes
 * the next measure pass run measure a second time with the same specs.
 */
package com.talladex.quote.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class BottomTrimTextView extends TextView {
    /**
     * Set by setText and cleared before the extra measure call, so the nested pass through
     * onMeasure does not measure yet again.
     */
    private boolean needsMeasure = false;

    public BottomTrimTextView(Context context) {
	super(context);
    }

    public BottomTrimTextView(Context context, @Nullable AttributeSet attrs) {
	super(context, attrs);
    }

    public BottomTrimTextView(Context context, @Nullable AttributeSet attrs,
	    int defStyle) {
	super(context, attrs, defStyle);
    }

    private void adjustMeasuredHeight(int widthSpec, int heightSpec) {
	String[] lines = getLinesText();
	float height = 0;
	TextPaint paint = getPaint();
	Rect bounds = new Rect();
	String line0 = lines[0];
	paint.getTextBounds(line0, 0, line0.length(), bounds);
	Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
	paint.getFontMetricsInt(fontMetrics);
	String lastLine = lines[lines.length - 1];
	paint.getTextBounds(lastLine, 0, lastLine.length(), bounds);
	// trim the space between the last line's glyphs and the font's bottom
	height += fontMetrics.bottom - bounds.bottom;
	// Example: a font bottom of 12 and an ink bottom of 4 give a trim of 8, so a measured height
	// of 60 becomes 52. The width is kept as measured.
	setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight()
		- (int) height);
	if (needsMeasure) {
	    needsMeasure = false;
	    // the text changed since the last pass: measure once more
	    measure(widthSpec, heightSpec);
	}
    }

    /**
     * Each slice runs from the previous line end to this line's end, so a line keeps its trailing
     * newline or break space.
     */
    private String[] getLinesText() {
	String[] lines = new String[getLineCount()];
	String text = getText().toString();
	Layout layout = getLayout();
	int start = 0;
	for (int i = 0; i < getLineCount(); i++) {
	    int end = layout.getLineEnd(i);
	    lines[i] = text.substring(start, end);
	    start = end;
	}
	return lines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	adjustMeasuredHeight(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
	super.setText(text, type);
	needsMeasure = true;
    }

}
