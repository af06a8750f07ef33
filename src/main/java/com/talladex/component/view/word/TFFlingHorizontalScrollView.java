/*
 * Horizontal scroll view whose fling velocity is cut to one fifth, so a flick travels a shorter
 * distance than in a plain HorizontalScrollView.
 */
package com.talladex.component.view.word;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class TFFlingHorizontalScrollView extends HorizontalScrollView {

	public TFFlingHorizontalScrollView(Context context) {
		super(context);
	}

	public TFFlingHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TFFlingHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
    public void fling(int velocity) {
        // For example, 2500 becomes 500. Integer division truncates toward zero, so velocities
        // from -4 to 4 become 0.
        super.fling(velocity / 5);
    }
}
