/*
 * Sets text on a TextView at a size that fits a given width, and also helps with width math and
 * highlighting. The fitting methods subtract the view's horizontal padding from the width and
 * measure the text with one shared TextPaint. They then set the text and its size, where unit 0
 * means pixels. If no width is left, they return without touching the view.
 */
package com.talladex.base.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFitUtils {
	
	private static TextPaint paint = new TextPaint();
    
    public static void fitTextSize(TextView view, int screenWidth, String text, int defaultSizeDP)
    {
    	// Ten pixels are held back beyond the padding, so the text must fit a slightly narrower
    	// width.
    	int margin = 10;
    	int availableWidth = screenWidth - view.getPaddingLeft() - view.getPaddingRight() - margin;
    	if ( availableWidth <= 0 ) return;
    	// The dp size becomes whole pixels and then shrinks one pixel per step until the text
    	// fits. Empty text measures zero and keeps the starting size.
    	float defaultSizePX = (int) DisplayUtils.dpToPx(defaultSizeDP);
    	paint.setTextSize(defaultSizePX);
        while(paint.measureText(text) > availableWidth) {
        	defaultSizePX -= 1f;
        	paint.setTextSize(defaultSizePX);
        }
        view.setTextSize(0, defaultSizePX); 
        view.setText(text);	    
    }
    public static void shrinkTextSize(TextView view, int screenWidth, String text, float defaultSize)
    {
    	int margin = 10;
    	int availableWidth = screenWidth - view.getPaddingLeft() - view.getPaddingRight() - margin;
    	if ( availableWidth <= 0 ) return;
 
        // The starting size is already in pixels and is not converted.
        paint.setTextSize(defaultSize);
        while(paint.measureText(text) > availableWidth) {
            defaultSize -= 1f; 
            paint.setTextSize(defaultSize);

        }
        view.setTextSize(0, defaultSize); 
        view.setText(text);
    }
    public static void setTextOrFallbackSize(TextView view, int screenWidth, String text, int defaultSizeDP)
    {
    	int availableWidth = screenWidth - view.getPaddingLeft() - view.getPaddingRight();
    	if ( availableWidth <= 0 ) return;
 
    	int defaultSize = (int) DisplayUtils.dpToPx(defaultSizeDP);
    	// On overflow this is used instead of shrinking: 700 available pixels give size 100.
    	int fallbackSize = availableWidth /  7;
        paint.setTextSize(defaultSize);
        if(paint.measureText(text) > availableWidth) {
        	view.setTextSize(0, fallbackSize); 
        	
        } else {
        	view.setTextSize(0, defaultSize);
        }
        view.setText(text);
    }    
    public static void shrinkTextByDp(TextView view, int screenWidth, String text, int defaultSize)
    {
    	int availableWidth = screenWidth - view.getPaddingLeft() - view.getPaddingRight();
    	if ( availableWidth <= 0 ) return;
 
        // Steps down in whole dp and converts each step, so at density 3 the sizes go 60, 57, 54
        // pixels.
        int spSize = (int) DisplayUtils.dpToPx(defaultSize);
        paint.setTextSize(spSize);
        while(paint.measureText(text) > availableWidth) {
            defaultSize -= 1; 
            spSize = (int) DisplayUtils.dpToPx(defaultSize);
            paint.setTextSize(spSize);
        }
        view.setTextSize(0, spSize); 
        view.setText(text);
    }
    public static int scaledWidthByLength(int defaultW, int fixedLength, String text) {
    	
    	if ( !TextUtils.isEmpty(text) ) {
    		int len = text.length();
    		if ( len > fixedLength ) {
    			// Width 300, fixed length 10 and a 15-character text give 200. Null, empty or
    			// short text returns the width unchanged.
    			defaultW = (defaultW * fixedLength) / len;
    		}
    	}
    	
    	return defaultW;
    }
    public static float measureTextWidth(String str, float defaultSize) {
    	 
    	// Uses its own paint, which leaves the shared paint's size as it was.
    	TextPaint paint = new TextPaint();
        paint.setTextSize(defaultSize);
        return paint.measureText(str);
    }
    public static void highlightFirstMatch(String str
    		, String matchPattern
    		, TextView view
    		, @ColorInt int color) {
    	SpannableString ss = null;
    	ss = new SpannableString(str);
    	// Compiled as a regex on each call, and only the first match is colored.
    	Matcher matcher = Pattern.compile(matchPattern).matcher(str);
    	if ( matcher.find() ) {
    		int start = matcher.start();
    		int end = matcher.end();
    		ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	}
    	view.setText(ss);
    }
}
