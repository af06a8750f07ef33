/*
 * Quantity input that extends TradeValueInputView with whole-number entry, a cached numeric copy
 * of the text, and plus and minus buttons that move the value in steps of a configurable lot unit.
 * bindViews wires up the length filter, the two button handlers and a text watcher. The watcher
 * keeps stockAmount in step with every edit, including the ones adjustValue makes. The buttons do
 * nothing until setUnit gives a non-zero unit.
 */
package com.talladex.trade.activity.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.talladex.base.util.CommonUtils;

public class TFAmountValueSetView extends TradeValueInputView {

	/**
	 * Lot size used by the buttons; 0 disables them.
	 */
	private int mUnit = 0;
	/**
	 * Mirror of the typed value kept up to date by the text watcher; 0 while the field is empty.
	 */
	private long stockAmount = 0;
	
	/**
	 * Unlike the attribute-set constructor, this one keeps the inherited input type.
	 */
	public TFAmountValueSetView(Context context) {
		super(context);
		bindViews();
	}
	
	public TFAmountValueSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
        //设置输入默认 大数字键盘  而不是 小键盘
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }
	
	private void bindViews() {
        // A limit of nine characters keeps any digit string well within long range for the
        // watcher's Long.parseLong.
        getTradeValueEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(9)});
        setIncreaseButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (mUnit == 0) {
            		return;
            	}
            	
            	// First rewrites the field as a number with zero decimals so that adjustValue
            	// parses an integer.
            	double lastAmount = CommonUtils.parseBigDecimalSafe(getTradeValue());
            	getTradeValueEditText().setText(CommonUtils.formatPlainNumber(lastAmount, 0));
                adjustValue(getTradeValueEditText(), mUnit, 1);
            }
        });

        setReduceButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (mUnit == 0) {
            		return;
            	}
            	
                double lastAmount = CommonUtils.parseBigDecimalSafe(getTradeValue());
                getTradeValueEditText().setText(CommonUtils.formatPlainNumber(lastAmount, 0));
                adjustValue(getTradeValueEditText(), mUnit, -1);
            }
        });

        addValueTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field sets the amount to 0; a negative parse resets the text to "0",
                // which fires the watcher again and stores 0.
                if(TextUtils.isEmpty(s)) {
                	setStockAmount(0);
                } else {
                	long stockAmount = Long.parseLong(s.toString());
                	if(stockAmount < 0) {
                		setTradeValue("0");
                	}else {
                		setStockAmount(stockAmount);
                	}
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
	
	/**
	 * Moves amount to the next lot boundary in the direction of step and returns whether it was
	 * already a multiple of unit; with unit 100, 300 +1 gives 400, 250 +1 gives 300, 250 -1 gives
	 * 200, and 0 -1 gives -100, which is clamped to 0. The caret moves to the end in every case.
	 */
	private boolean adjustValue(EditText amountEdit, int unit, int step) {
    	boolean ok = false;
    	int amount = CommonUtils.parseIntOrZero(amountEdit.getText().toString());
        if (unit != 0) {
            if (amount % unit == 0) {
                ok = true;
                amount = (amount / unit + step) * unit;
            } else {
            	amount = (step <= 0 ? amount / unit : (amount / unit + step)) * unit;
            }
            if (amount < 0) {
                amount = 0;
            }
            amountEdit.setText(String.valueOf(amount));
        }
        amountEdit.setSelection(amountEdit.getText().length());
        return ok;
    }

	public Long getStockAmount() {
		return stockAmount;
	}

	/**
	 * Clears both the cached amount and the text; the watcher would also store 0 for the empty
	 * text.
	 */
	public void reset() {
		stockAmount = 0;
        setTradeValue("");
	}

	public void setStockAmount(long stockAmount) {
		this.stockAmount = stockAmount;
	}
	/**
	 * 数量加减的单位
	 */
	public void setUnit(int unit) {
		this.mUnit = unit;
	}
}
