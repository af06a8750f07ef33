/*
 * Price input that extends TradeValueInputView with decimal entry and plus and minus buttons that
 * move the price by one tick. Each button reads the current price and gets the tick size from
 * TradeUtils: getTickSize with the spread table and exchange code when OrgChecker.isTargetOrg is
 * true, otherwise getPriceTickForCurrency with exchangeType. It then applies the tick, writes the
 * result with three decimals and snaps it to a multiple of the tick through alignToStep. An
 * optional PriceOperateListener is called before and after each button change, and the buttons do
 * nothing while the field is empty.
 */
package com.talladex.trade.activity.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.OrgChecker;
import com.talladex.trade.utils.TradeUtils;
import com.talladex.common.utils.NumberFormatUtil;

import java.math.BigDecimal;

public class TFPriceValueSetView extends TradeValueInputView {

    private StockTradeCallback stockTradeView;
    private String exchangeType = "";//交易类型 用来判断单位价格
    /**
     * Used only by the target-org tick lookup, together with exchangeCode.
     */
    private String spreadTableCode = "";
    private int exchangeCode = 0;
    public PriceOperateListener priceOperateListener;
    public static final int PRICE_TYPE_1 = 1;
    public static final int PRICE_TYPE_2 = 2;
    public static final int PRICE_TYPE_3 = 3;
    public static final int PRICE_TYPE_4 = 4;

    public TFPriceValueSetView(Context context) {
        super(context);
        bindViews();
    }

    public TFPriceValueSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
        //设置输入默认 大数字键盘  而不是 小键盘
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

    }

    private void bindViews() {
        getTradeValueEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        setIncreaseButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(getTradeValue())) {
                    return;
                }

                if(priceOperateListener != null){
                    priceOperateListener.beforeChange();
                }

                double priceTemp = CommonUtils.parseBigDecimalSafe(getTradeValue());
                // Fallback tick of 0.001, which either lookup below overwrites.
                double priceTick = 0.001;

                if(OrgChecker.isTargetOrg()){
                    // The last argument is false here and true on the reduce path, so the lookup
                    // is told which way the price moves.
                    priceTick = TradeUtils.getTickSize(spreadTableCode,exchangeCode,priceTemp,false);
                }else {
                    priceTick = TradeUtils.getPriceTickForCurrency(exchangeType, priceTemp,false);
                }

                priceTemp += priceTick;
                

                // Example: 10.01 with a tick of 0.05 becomes 10.06, which alignToStep rounds to
                // 201 ticks, or 10.05.
                getTradeValueEditText().setText(NumberFormatUtil.formatNumber(priceTemp, 3, false));
                alignToStep(getTradeValueEditText(), priceTick, 3);

                if(priceOperateListener != null){
                    priceOperateListener.afterChange();
                }
            }
        });

        setReduceButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(getTradeValue())) {
                    return;
                }

                if(priceOperateListener != null){
                    priceOperateListener.beforeChange();
                }


                double priceTemp = CommonUtils.parseBigDecimalSafe(getTradeValue());
                double priceTick = 0.001;

                if(OrgChecker.isTargetOrg()){
                    priceTick = TradeUtils.getTickSize(spreadTableCode,exchangeCode,priceTemp,true);
                }else {
                    priceTick = TradeUtils.getPriceTickForCurrency(exchangeType, priceTemp,true);
                }

                double reducedPrice = priceTemp - priceTick;
                
                // A step that would reach zero or go below leaves the price as it was.
                if (reducedPrice > 0) {
                    priceTemp = reducedPrice;
                }

                getTradeValueEditText().setText(NumberFormatUtil.formatNumber(priceTemp, 3, false));
                alignToStep(getTradeValueEditText(), priceTick, 3);

                if(priceOperateListener != null){
                    priceOperateListener.afterChange();
                }
            }
        });

    }


    /**
     * Returns true and keeps the text when priceTick is 0 or the price is already a multiple of
     * it; otherwise it rounds to the nearest multiple with Math.rint, where an exact half goes to
     * the even multiple, and returns false. The caret moves to the end either way.
     */
    private boolean alignToStep(EditText editText, double priceTick, int numberAfterDot) {
        double price = CommonUtils.parseBigDecimalSafe(editText.getText().toString());
        if (priceTick == 0 || new BigDecimal(price % priceTick).floatValue() == 0) {
            editText.setSelection(editText.getText().length());
            return true;
        }
        double standardPrice = Math.rint(price / priceTick) * priceTick;
        String s = NumberFormatUtil.formatNumber(standardPrice, numberAfterDot, false);
        // Rewrites the text only when it differs, so unchanged values cause no text change for
        // watchers.
        if (!TextUtils.equals(editText.getText().toString(), s)) {
            editText.setText(s);
        }
        editText.setSelection(editText.getText().length());
        return false;
    }

    public String getStringPrice(){
        return getTradeValue();
    }

    public void clearValue(){
        setTradeValue("");
    }

    //设置交易类型 计算单位价格
    public void setExchangeType(String exchangeType){
        this.exchangeType = exchangeType;
    }

    //设置监听器 修改价格的前后的回调
    public void setOnPriceOperateListener(PriceOperateListener priceOperateListener){
        this.priceOperateListener = priceOperateListener;
    }

    /**
     * Goes through setTradeValueWithAnimation, unlike clearValue, which sets the text directly.
     */
    public void setPriceValue(String priceValue) {
        setTradeValueWithAnimation(priceValue);
    }

    public void setSpreadTableCode(String spreadTableCode) {
        this.spreadTableCode = spreadTableCode;
    }

    public void setStockTradeView(StockTradeCallback stockTradeView) {
        this.stockTradeView = stockTradeView;
    }

    /**
     * This int overload stores exchangeCode for the target-org tick lookup, while the String
     * overload stores exchangeType for the other path.
     */
    public void setExchangeType(int exchangeCode) {
        this.exchangeCode = exchangeCode;
    }


    /**
     * 修改价格的前后的回调
     */
    public interface PriceOperateListener {
        /**
         * Both are called only when a button changes the price, not for typed input or
         * setPriceValue.
         */
        public void beforeChange();
        public void afterChange();
    }
}
