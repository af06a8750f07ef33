/*
 * Declares the AH ranking contract: a query that answers through AhQueryCallback, plus calls to
 * register and unregister pushed updates, and the field list each request asks for.
 */
package com.talladex.quote.fragment.list;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.valvarex.quote.sdk.Field;

public interface AhDataSource {
    /**
     * Interface fields are implicitly public static final; Arrays.asList gives a fixed-size list,
     * so add or remove on it throws.
     */
    List<Field> fields = Arrays.asList(
            Field.exchangeId,
            Field.haPremiumRate,
            Field.marketId,
            Field.code,
            Field.name2,
            Field.price,
            Field.change,
            Field.amount,
            Field.prevClose,
            Field.dec,
            Field.priceRise,
            Field.priceRiseRate,
            Field.symbolFlag
    );

    interface AutoPushListener {
        void receiveAutoPush(Collection<AhItem> items);
    }

    interface AhQueryCallback {
        void onSuccess(List<AhItem> result);
        void onFailed();
    }

    void queryAhList(QuoteRequest request, AhQueryCallback callback);

    void unregisterAutoPush();

    void registerAutoPush(Collection<AhItem> data, @NonNull AhDataSource.AutoPushListener autoPushListener);
}
