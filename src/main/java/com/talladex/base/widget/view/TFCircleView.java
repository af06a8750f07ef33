/*
 * Draws one small filled dot whose color is picked by index from a fixed palette of twelve colors.
 * setPosition stores the index and invalidates so onDraw repaints. The default of -1 leaves only
 * the background.
 */
package com.talladex.base.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.talladex.base.R;
import com.talladex.base.util.DisplayUtils;
import skin.support.content.res.SkinCompatResources;

public class TFCircleView extends View {

    private Paint paint;
    private int position = -1;
    private int[] colors = new int[12];

    public TFCircleView(Context context) {
        this(context, null);
    }

    public TFCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TFCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This palette is indexed by position, so the valid indexes are 0 to 11.
        colors[0] = Color.parseColor("#6759F5");
        colors[1] = Color.parseColor("#7A6DFF");
        colors[2] = Color.parseColor("#6D7FFF");
        colors[3] = Color.parseColor("#569EF8");
        colors[4] = Color.parseColor("#84BAF9");
        colors[5] = Color.parseColor("#93D8F1");
        colors[6] = Color.parseColor("#7CD9AA");
        colors[7] = Color.parseColor("#FAE48D");
        colors[8] = Color.parseColor("#F5BD65");
        colors[9] = Color.parseColor("#EC612A");
        colors[10] = Color.parseColor("#EE90C5");
        colors[11] = Color.parseColor("#CC6EF7");
        paint = new Paint();
        paint.setStrokeWidth(DisplayUtils.dpToPx(1f));
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The background color is taken from the skin resources once, at construction.
        setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With -1 nothing is drawn beyond the background. Any other value must be 0 to 11, or
        // colors[position] is out of range.
        if (position == -1) return;
        paint.setColor(colors[position]);
        // The center at (2.5dp, 2.5dp) with a radius of 2.5dp places a 5dp dot in the top-left
        // corner, whatever the view's size.
        canvas.drawCircle(DisplayUtils.dpToPx(2.5f), DisplayUtils.dpToPx(2.5f), DisplayUtils.dpToPx(2.5f), paint);
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }
}
