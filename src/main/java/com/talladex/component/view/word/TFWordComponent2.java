/*
 * Word component that differs from WordComponentBase only in the layout it inflates. That layout
 * must still supply the view ids the base looks up and casts in initView.
 */
package com.talladex.component.view.word;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.talladex.component.R;

public class TFWordComponent2 extends WordComponentBase {
    public TFWordComponent2(Context context) {
        super(context);
    }

    public TFWordComponent2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getWordResId() {
        return R.layout.component_word_ff5c00;
    }
}
