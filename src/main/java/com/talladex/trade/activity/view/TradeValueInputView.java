/*
 * An input view made of an EditText with increase and reduce buttons, inflated from one layout
 * into this horizontal LinearLayout. Subclasses wire the button clicks and the input type through
 * protected setters, and callers read and write the text through getTradeValue and setTradeValue.
 * setTradeValueWithAnimation adds a short scale pulse. A tap on the edit area's parent focuses the
 * field, opens the soft keyboard and moves the caret to the end. setValueEnabled only forwards to
 * onValueEnabledChanged, which is empty here.
 */
package com.talladex.trade.activity.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talladex.trade.R;
import typeface.AppTypefaceManager;

public abstract class TradeValueInputView extends LinearLayout {
    private FrameLayout increaseButton;
    private final Context context;
    private FrameLayout reduceButton;
    private ScaleAnimation valueAnimation;
    private EditText valueEdit;

    public TradeValueInputView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TradeValueInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void bindViews() {
        valueEdit = (EditText) findViewById(R.id.edit_trade_value);
        valueEdit.setTypeface(AppTypefaceManager.getInstance().getTypeface());
        increaseButton = (FrameLayout) findViewById(R.id.button_increase);
        reduceButton = (FrameLayout) findViewById(R.id.button_reduce);
        ((LinearLayout) findViewById(R.id.edit_view_parent)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Posting runs the focus and keyboard request after the current click event has
                // been handled.
                TradeValueInputView.this.post(new Runnable() {
                    public void run() {
                        valueEdit.requestFocus();
                        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(valueEdit, InputMethodManager.SHOW_IMPLICIT);
                        // Puts the caret after the last character, so typing adds to the existing
                        // value.
                        valueEdit.setSelection(valueEdit.getText().length());
                    }
                });
            }
        });
    }

    /**
     * The inflate must come before bindViews, because bindViews looks up views that come from this
     * layout.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        LinearLayout.inflate(context, R.layout.view_trade_value, this);
        bindViews();
        // Scales from 1 to 1.5 on both axes, pivoting on the view's own centre (1 is
        // RELATIVE_TO_SELF at 0.5). It lasts 200 ms, and fillAfter false returns the field to
        // normal size.
        valueAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, 1, 0.5f, 1, 0.5f);
        valueAnimation.setDuration(200);
        valueAnimation.setFillAfter(false);
    }

    public void addValueTextWatcher(TextWatcher watcher) {
        valueEdit.addTextChangedListener(watcher);
    }

    public void requestValueFocus() {
        valueEdit.requestFocus();
    }


    /**
     * True only when both buttons are shown; isShown also requires every ancestor to be visible.
     */
    public boolean areButtonsShown() {
        return increaseButton.isShown() && reduceButton.isShown();
    }

    /**
     * Always passes false for focusAfterEnabled.
     */
    public void setValueEnabled(boolean enabled) {
        onValueEnabledChanged(enabled, false);
    }

    public String getTradeValue() {
        return valueEdit.getText().toString();
    }


    public EditText getTradeValueEditText() {
        return valueEdit;
    }

    public void clearValueFocus() {
        valueEdit.clearFocus();
    }

    public void setButtonsEnable(boolean enable) {
        increaseButton.setEnabled(enable);
        reduceButton.setEnabled(enable);
    }

    public void setButtonsShow(boolean enable) {
        increaseButton.setVisibility(enable ? VISIBLE:GONE);
        reduceButton.setVisibility(enable ? VISIBLE : GONE);
    }


    public void setHintValue(String hintValue) {
        valueEdit.setHint(hintValue);
    }

    protected void setIncreaseButtonClickListener(OnClickListener listener) {
        increaseButton.setOnClickListener(listener);
    }

    protected void setInputType(int type) {
        valueEdit.setInputType(type);
    }

    protected void setReduceButtonClickListener(OnClickListener listener) {
        reduceButton.setOnClickListener(listener);
    }

    /**
     * A null value is ignored. The caret moves to the end only when the field already has focus.
     */
    public void setTradeValue(String tradeValue) {
        if (tradeValue == null)
            return;
        valueEdit.setText(tradeValue);
        if (valueEdit.hasFocus())
            valueEdit.setSelection(valueEdit.getText().length());
    }

    public void setTradeValueWithAnimation(String tradeValue) {
        if (tradeValue == null)
            return;

        setTradeValue(tradeValue);
        // Clearing first restarts the pulse when values arrive quickly one after another.
        valueEdit.clearAnimation();
        valueEdit.startAnimation(valueAnimation);
    }

    public void setValueEditFocusChangeListener(OnFocusChangeListener listener) {
        valueEdit.setOnFocusChangeListener(listener);
    }

    /**
     * An empty hook called by setValueEnabled, which subclasses may override.
     */
    public void onValueEnabledChanged(boolean valueEnabled, boolean focusAfterEnabled) {
    }
}
