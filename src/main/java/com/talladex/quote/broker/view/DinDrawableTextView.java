/*
 * A TextView that applies the DIN-Medium font from the app's font assets in each of its three
 * constructors. When a left compound drawable is present, it also shifts the canvas before drawing
 * so the icon, the padding and the text sit centred together across the view's width.
 */
package com.talladex.quote.broker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import font.FontLoader;

@SuppressLint("AppCompatCustomView")
public class DinDrawableTextView extends TextView {
    public DinDrawableTextView(Context context) {
        super(context);
        setTypeface(FontLoader.getInstance(context).loadTypeface(context, "fonts/DIN-Medium.otf"));
    }

    public DinDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontLoader.getInstance(context).loadTypeface(context, "fonts/DIN-Medium.otf"));
    }

    public DinDrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(FontLoader.getInstance(context).loadTypeface(context, "fonts/DIN-Medium.otf"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Example: view width 200, text width 80, icon width 24 and padding 8 give a body
                // width of 112, so everything drawn shifts right by (200 - 112) / 2 = 44 px.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }

}
