package com.talladex.base.carbon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The View that the app's chart views draw on.
 */
public class BaseCarbonView extends View {

    public BaseCarbonView(Context context) {
        super(context);
    }

    public BaseCarbonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCarbonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
