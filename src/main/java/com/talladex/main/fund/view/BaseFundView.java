/*
 * Base for the fund home sections. Each constructor stores the context and calls initView, which
 * inflates the subclass's getLayoutId() layout into this FrameLayout. Subclasses then bind data
 * through setData. Because initView and getLayoutId run inside this constructor, a subclass field
 * assigned there must not have a field initializer, which would run afterwards and overwrite it.
 */
package com.talladex.main.fund.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public abstract class BaseFundView<T> extends FrameLayout {
    protected View view;
    protected Context context;

    public BaseFundView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    protected void initView() {
        // Inflating with this as root attaches the layout, so view refers to this view itself, not
        // to the layout's top child.
        view = LayoutInflater.from(context).inflate(getLayoutId(), this);
    }

    protected abstract int getLayoutId();

    public BaseFundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BaseFundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseFundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    public abstract void setData(T value);
}
