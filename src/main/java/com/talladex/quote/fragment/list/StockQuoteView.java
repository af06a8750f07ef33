package com.talladex.quote.fragment.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talladex.quote.model.TFDataElement;
import com.talladex.quote.R;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import java.util.Arrays;

import net.valvarex.quote.sdk.entity.Quotation;

/**
 * One cell of the custom (dz) index strip: the index's name, last price, change and change rate,
 * the numbers coloured by the direction of the change; "--" until a quote has arrived.
 */
public class StockQuoteView extends LinearLayout {
    private static final String EMPTY_VALUE = "--";

    private final TextView nameView;
    private final TextView priceView;
    private final TextView changeView;
    private final TextView rateView;

    public StockQuoteView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_stockindex_component_item, this);
        nameView = findViewById(R.id.tv_index_name);
        priceView = findViewById(R.id.tv_index_price);
        changeView = findViewById(R.id.tv_index_value);
        rateView = findViewById(R.id.tv_index_percent);
    }

    /** columns is the strip's tag (the index set it shows); the cell layout is the same for each. */
    public void bind(int columns, StockBrief brief, Quotation quote) {
        nameView.setText(quote != null && quote.getName() != null ? quote.getName() : brief.stockName);
        if (quote == null) {
            priceView.setText(EMPTY_VALUE);
            changeView.setText(EMPTY_VALUE);
            rateView.setText(EMPTY_VALUE);
            return;
        }
        QuoteRow row = new QuoteRowBuilder().buildQuoteRow(quote, Arrays.asList((byte) 2, (byte) 3, (byte) 4), getContext());
        show(priceView, row.getElement((byte) 2));
        show(changeView, row.getElement((byte) 3));
        show(rateView, row.getElement((byte) 4));
    }

    private static void show(TextView view, TFDataElement element) {
        view.setText(element.getContent());
        view.setTextColor(element.getColor());
    }
}
