package com.talladex.base.widget.view.tagtextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talladex.base.util.DisplayUtils;

/**
 * A text that starts with a small picture (a tag mark).
 */
public class TagTextView extends TextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the drawable, sized widthDp x heightDp, in front of the text. */
    public void setTextWithTag(Context context, int drawableRes, String text, int widthDp, int heightDp) {
        Drawable tag = context.getResources().getDrawable(drawableRes);
        tag.setBounds(0, 0, DisplayUtils.dpToPx(widthDp), DisplayUtils.dpToPx(heightDp));
        SpannableString spannable = new SpannableString("#" + text);
        spannable.setSpan(new ImageSpan(tag, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }
}
