/*
 * Word component that only chooses its layout resource; inflation, binding and clicks all come
 * from WordComponentBase. The layout matches the base's own default, so it behaves like the base
 * class.
 */
package com.talladex.component.view.word;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.talladex.component.R;

public class TFWordComponent1 extends WordComponentBase {
    public TFWordComponent1(Context context) {
        super(context);
    }

    public TFWordComponent1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getWordResId() {
        return R.layout.component_word_3b78f1;
    }
}
