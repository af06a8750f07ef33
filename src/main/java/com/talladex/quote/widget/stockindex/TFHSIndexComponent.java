/*
 * Index row whose quotes come from the index configured for the "沪深港通" tab of QuoteConfig, with an
 * empty list when that tab has no index.
 */
package com.talladex.quote.widget.stockindex;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talladex.quote.data.QuoteConfig;
import com.talladex.quote.model.TFIndex;

import java.util.ArrayList;

public class TFHSIndexComponent extends TFIndexComponent {

    public TFHSIndexComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initData() {
        // Runs from the base constructor before the adapter is built, so indexList is ready when
        // setItems reads it.
        TFIndex tfIndex = QuoteConfig.getInstance().getTab("沪深港通").getIndex();
        if (tfIndex != null) {
            this.indexList = tfIndex.getStocks();
        } else {
            this.indexList = new ArrayList<>();
        }
    }
}
