/*
 * Shows the header for an index with one fixed layout and no category branching. bindStock looks
 * up fifteen field views by id, and setRealTimeData refreshes fifteen matching Field values in the
 * same order.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.talladex.quote.R;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import net.valvarex.quote.sdk.Field;
import net.valvarex.quote.sdk.entity.Quotation;

/**
 * 指数
 */
public class IndexHeadView extends AbstractQuoteDetailView {
    public IndexHeadView(Context context) {
        super(context);
    }

    public IndexHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This method looks up the price and change views itself rather than calling initPriceViews.
     * Only the more-fields and label-window init calls are inherited.
     */
    @Override
    public void bindStock(StockBrief stock) {
        stockInfo = stock;
        LayoutInflater.from(context).inflate(R.layout.view_stock_head_of_index, this);
        priceText = findViewById(R.id.tv_field_price);
        changeText = findViewById(R.id.tv_field_change);
        changePctText = findViewById(R.id.tv_field_changePct);
        highText = findViewById(R.id.tv_field_high);
        lowText = findViewById(R.id.tv_field_low);
        openText = findViewById(R.id.tv_field_open);
        prevCloseText = findViewById(R.id.tv_field_prev);
        amountText = findViewById(R.id.tv_field_amount);
        priceAmplitudeText = findViewById(R.id.tv_field_priceAmplitude);
        weekHigh52Text = findViewById(R.id.tv_field_weekHigh52);
        weekLow52Text = findViewById(R.id.tv_field_weekLow52);
        avgText = findViewById(R.id.tv_field_avg);
        upText = findViewById(R.id.tv_field_up);
        downText = findViewById(R.id.tv_field_down);
        evenText = findViewById(R.id.tv_field_even);

        initMoreFields();
        initLabelWindow();

    }

    /**
     * The superclass sees every quotation, including null. Each updateField call after the null
     * guard targets one of the views bound in bindStock.
     */
    @Override
    public void setRealTimeData(Quotation quotation) {
        super.setRealTimeData(quotation);
        if (quotation == null) {
            return;
        }
        updateField(quotation, Field.price);
        updateField(quotation, Field.priceRise);
        updateField(quotation, Field.priceRiseRate);
        updateField(quotation, Field.high);
        updateField(quotation, Field.low);
        updateField(quotation, Field.open2);
        updateField(quotation, Field.prevClose);
        updateField(quotation, Field.amount);
        updateField(quotation, Field.priceAmplitude);
        updateField(quotation, Field.weekHigh52);
        updateField(quotation, Field.weekLow52);
        updateField(quotation, Field.avg);
        updateField(quotation, Field.up);
        updateField(quotation, Field.down);
        updateField(quotation, Field.even);
    }
}
