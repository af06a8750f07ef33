/*
 * Abstract LinearLayout base for card components. The constructor stores the context and then
 * calls initView, where subclasses inflate their layout. bindData later fills the views with an
 * item and its page position.
 */
package com.talladex.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.talladex.component.model.CardDataVo;

/**
 * 抽象组件
 */
public abstract class BaseComponent<T> extends LinearLayout {
    protected Context context;
    protected int position;
    protected CardDataVo cardData;
    protected FragmentManager fragmentManager;
    protected View rootView;

    public BaseComponent(Context context) {
        this(context, null);
    }

    public BaseComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // This runs inside the superclass constructor, before a subclass's own field initializers,
        // so initView must not depend on them.
        initView();
    }

    protected abstract void initView();

    protected void setCardData(CardDataVo cardData) {
        this.cardData = cardData;
    }

    public void setChildFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract void bindData(int position, T data);
}
