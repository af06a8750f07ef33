/*
 * Shows a placeholder for empty data by inflating a layout chosen by an XML attribute and setting
 * its message text. Every constructor chains to the three-argument one, which reads the attributes
 * before calling initView.
 */
package com.talladex.base.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talladex.base.R;

public class TFLoadEmptyView extends FrameLayout {
    private View emptyView;
    private TextView textView;
    private int layoutRes = 0;
    private String emptyText;

    public TFLoadEmptyView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        // The layout must contain a TextView with the id text_load_empty. Because it is inflated
        // without a parent, the layout_ attributes on its root are not applied.
        emptyView = LayoutInflater.from(context).inflate(layoutRes, null);
        textView = (TextView) emptyView.findViewById(R.id.text_load_empty);
        textView.setText(emptyText);
        addView(emptyView);
    }

    public TFLoadEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TFLoadEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoadEmptyView, defStyleAttr, 0);
        layoutRes = a.getResourceId(R.styleable.LoadEmptyView_empty_view_layout, R.layout.layout_load_empty_view);
        emptyText = a.getString(R.styleable.LoadEmptyView_empty_view_text);
        a.recycle();
        // A missing or empty text attribute falls back to the fixed default message.
        if (TextUtils.isEmpty(emptyText)) {
            emptyText = "暂无数据";
        }
        initView(context);
    }
}
