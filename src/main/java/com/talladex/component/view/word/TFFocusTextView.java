/*
 * Text view that always reports itself as focused, whatever its real focus state, so TextView
 * behaviour gated on isFocused acts as if the view had focus.
 */
package com.talladex.component.view.word;

import android.content.Context;
import android.util.AttributeSet;

import com.talladex.base.widget.TFTextView;

public class TFFocusTextView extends TFTextView {

	public TFFocusTextView(Context context) {
		super(context);
	}

	public TFFocusTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TFFocusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

}
