/*
 * Fills the index strip with the stocks of the "沪深港通" tab and uses adapter tag 1. With no tab or
 * no index section the list is empty, so nothing is requested and nothing can be clicked.
 */
package com.talladex.quote.fragment.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talladex.quote.data.QuoteConfig;

import java.util.ArrayList;

public class DzHSIndexComponent extends DzIndexComponent{
    public DzHSIndexComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initData() {
        tag = 1;
        TabParser tab = QuoteConfig.getInstance().getDzTab("沪深港通");
        if (tab != null && tab.indexInfo != null) {
            indexList = tab.indexInfo.stocks;
        } else {
            indexList = new ArrayList<>();
        }
    }
}
