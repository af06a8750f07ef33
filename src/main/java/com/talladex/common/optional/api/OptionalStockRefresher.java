/*
 * Wraps the download so that a successful fetch is first saved to OptionalStockManager. The caller
 * then gets the manager's stock list, and finally an OptionalSyncEvent is posted on the default
 * EventBus for other listeners. On failure the message is only forwarded: nothing is saved and no
 * event is posted.
 */
package com.talladex.common.optional.api;

import android.content.Context;

import com.talladex.base.data.TFOptionalStock;
import com.talladex.common.optional.control.OptionalStockManager;
import g3.OptionalSyncEvent;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class OptionalStockRefresher {

    public static void refreshOptionalStocks(Context context, OptionalStockApi.OptionalStockCallback callback) {
        OptionalStockApi.fetchOptionalStocks(context, new OptionalStockApi.OptionalStockCallback() {
            @Override
            public void onSuccess(List<TFOptionalStock> stocks) {
                OptionalStockManager.getInstance().saveStocks(stocks);
                if (callback != null) {
                    // Returns what the manager holds after saving, not the downloaded list object
                    // itself.
                    callback.onSuccess(OptionalStockManager.getInstance().getStocks());
                }
                EventBus.getDefault().post(new OptionalSyncEvent());
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }
}
