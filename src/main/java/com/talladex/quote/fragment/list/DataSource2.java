/*
 * Declares how list presenters load one sorted page of quotations and subscribe to pushed updates;
 * results come back through QuoteCallback and AutoPushListener rather than return values. The
 * shared fields list names the quote fields that QuoteDataSource asks the ranking query to fill.
 */
package com.talladex.quote.fragment.list;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.valvarex.quote.sdk.Field;
import net.valvarex.quote.sdk.entity.Quotation;

public interface DataSource2 {
    /**
     * Arrays.asList gives a fixed-size list, so add or remove on it throws.
     */
    public static final List<Field> fields = Arrays.asList(
            Field.exchangeId, // 市场

            Field.marketId, // 市场

            Field.code, // 代码

            Field.name2, // 名称

            Field.price, // 最新价格

            Field.change, // 涨跌

            Field.amount, // 成交额

            Field.prevClose, // 昨收

            Field.dec, // 小数位

            Field.priceRise, // 涨跌

            Field.priceRiseRate, // 涨跌幅

            Field.symbolFlag // 特殊标志位

            );


    void fetchQuotes(QuoteRequest params, QuoteCallback callback);

    void registerAutoPush(Collection<Quotation> quotes, @NonNull AutoPushListener listener);

    void unregisterAutoPush();

    interface QuoteCallback {
        void onSuccess(List<Quotation> list);

        void onFailed();
    }

    interface AutoPushListener {
        void receiveAutoPush(Collection<Quotation> items);
    }
}
