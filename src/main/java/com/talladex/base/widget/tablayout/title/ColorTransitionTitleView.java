/*
 * A tab title whose text colour blends between the vice and accent colours as the pager scrolls,
 * and whose size grows from 16 to 20 when selected. onSelectProgress and onDeselectProgress pass
 * the scroll progress to evaluateColor, which interpolates each ARGB channel separately. Selection
 * and deselection keep the base behaviour and then set the size.
 */
package com.talladex.base.widget.tablayout.title;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.talladex.base.R;
import com.talladex.base.util.DisplayUtils;

import skin.support.content.res.SkinCompatResources;

public class ColorTransitionTitleView extends BaseTitleView {

    private float selectedScale = 0.75f;

    public ColorTransitionTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelectProgress(int index, int totalCount, float progress, boolean leftToRight) {
        super.onSelectProgress(index, totalCount, progress, leftToRight);
        // At progress 0 this shows the normal colour, and at 1 the selected colour.
        this.setTextColor(evaluateColor(progress, normalColor, selectedColor));

    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // Runs after super, so the base typeface and colour change apply first, then the text
        // grows to 20.
        this.setTextSize(20.0f);

    }

    @Override
    public void onDeselectProgress(int index, int totalCount, float progress, boolean leftToRight) {
        super.onDeselectProgress(index, totalCount, progress, leftToRight);
        this.setTextColor(evaluateColor(progress, selectedColor, normalColor));
    }

    @Override
    public void init(Context context) {
        this.selectedColor = SkinCompatResources.getInstance().getColor(R.color.global_accent_color);
        this.normalColor = SkinCompatResources.getInstance().getColor(R.color.global_vice_color);
        this.setGravity(Gravity.BOTTOM);
        this.setPadding(DisplayUtils.dpToPx(0.0f), 0, DisplayUtils.dpToPx(20.0f), 0);
        this.setSingleLine();
        this.setTextSize(16.0f);
        this.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        this.setTextSize(16.0f);
    }

    /**
     * 获取过渡到的颜色
     *
     * @param fraction   范围在 0-1 之间
     * @param startColor 开始颜色
     * @param endColor   结束颜色
     */
    public static int evaluateColor(float fraction, int startColor, int endColor) {
        // Each channel is taken from its byte of the packed ARGB int, with alpha in the top byte.
        int startAlpha = (startColor >> 24) & 0xff;
        int startRed = (startColor >> 16) & 0xff;
        int startGreen = (startColor >> 8) & 0xff;
        int startBlue = startColor & 0xff;

        int endAlpha = (endColor >> 24) & 0xff;
        int endRed = (endColor >> 16) & 0xff;
        int endGreen = (endColor >> 8) & 0xff;
        int endBlue = endColor & 0xff;

        // Each channel moves toward its end value and is then repacked. For example, fraction 0.5
        // on a red channel going from 0x00 to 0xFF gives (int) 127.5 = 127.
        return (startAlpha + (int) (fraction * (endAlpha - startAlpha))) << 24
                | (startRed + (int) (fraction * (endRed - startRed))) << 16
                | (startGreen + (int) (fraction * (endGreen - startGreen))) << 8
                | (startBlue + (int) (fraction * (endBlue - startBlue)));
    }
}
