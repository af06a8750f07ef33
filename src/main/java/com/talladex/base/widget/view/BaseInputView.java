package com.talladex.base.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * An input row: a subclass registers this view as the text watcher of its edit text and as the
 * click listener of its buttons. The typed text is kept as the content and handed to the added
 * text watchers; clicks go to the listener set with {@link #setOnClickListener}.
 */
public class BaseInputView extends LinearLayout implements TextWatcher, View.OnClickListener {

    private final List<TextWatcher> textWatchers = new ArrayList<>();

    private OnClickListener clickListener;

    private String content = "";

    public BaseInputView(Context context) {
        super(context);
    }

    public BaseInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getContent() {
        return content;
    }

    public void addTextWatcher(TextWatcher watcher) {
        textWatchers.add(watcher);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        for (TextWatcher watcher : textWatchers) {
            watcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        for (TextWatcher watcher : textWatchers) {
            watcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        content = s.toString();
        for (TextWatcher watcher : textWatchers) {
            watcher.afterTextChanged(s);
        }
    }
}
