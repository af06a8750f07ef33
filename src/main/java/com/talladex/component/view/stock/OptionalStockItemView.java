/*
 * List row for one stock that shows its name and change ratio from a live quote, plus an icon
 * telling whether the stock is in the watchlist; tapping the icon adds or removes it. bindStock
 * sets the icon from OptionalStockManager, makes a minimal StockQuote from code and setCode, and
 * requests a full quote that replaces it when it matches. EventBus handlers restart or cancel the
 * quote when the row's component changes visibility, and refresh the icon when watchlist data
 * syncs. A successful add opens AddSuccessPopup2 for group "0".
 */
package com.talladex.component.view.stock;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.common.optional.api.OptionalStockApi;
import com.talladex.common.optional.control.OptionalStockManager;
import com.talladex.component.R;
import com.talladex.component.model.GroupStockVo;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.MarketRequester;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.MarketResponse;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ComponentVisibleEvent;
import g3.OptionalSyncEvent;

/**
 * 股票列表项，可添加或删除自选
 */
public class OptionalStockItemView extends StockItemView {

    /**
     * Starts as a quote holding only code and setCode, built in bindStock, and is replaced by the
     * full quote from the response; clicks use whichever is current.
     */
    private StockQuote stockData;
    private MarketRequester marketApi;

    public OptionalStockItemView(Context context) {
        super(context);
    }

    public OptionalStockItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // One requester per view, created during view setup so it exists before any bind requests
        // a quote.
        marketApi = new MarketRequester(context, 5000);
    }

    @Override
    protected void bindStock(int index, GroupStockVo stock) {
        super.bindStock(index, stock);
        if (stock == null) {
            return;
        }

        // setCode arrives as a string and is parsed; a non-numeric value throws
        // NumberFormatException here.
        if (OptionalStockManager.getInstance().hasStock(stock.getStockCode(), Integer.parseInt(stock.getSetCode()))) {
            optStatusIcon.setImageResource(R.drawable.ic_exist_optional);
        } else {
            optStatusIcon.setImageResource(R.drawable.ic_add_optional);
        }

        stockData = new StockQuote(Integer.parseInt(stock.getSetCode()), stock.getStockCode());
        // Each bind issues a new request; responses for an earlier bound stock are filtered out in
        // requestQuote.
        requestQuote();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.stockLayout) {
            if (stockData != null) {
                // Opens the quote detail screen, passing the current quote under the key
                // keys_stock.
                TFRouterProxy.route("talladex://quote/detail")
                        .withParcelable("keys_stock", stockData)
                        .navigation(context);
            }

        } else if (v.getId() == R.id.stockAddLayout) {
            // The icon toggles membership: stocks already present are removed, absent ones are
            // added.
            if (OptionalStockManager.getInstance().hasStock(stockData.code, stockData.setCode)) {
                OptionalStockHelper.removeStock(context, stockData.code, stockData.setCode,
                        new OptionalStockApi.OptionalStockCallback() {
                    @Override
                    public void onFailure(String des) {
                        MessageDialog.show(context, context.getString(R.string.optional_delete_fail));
                    }

                    @Override
                    public void onSuccess(List<TFOptionalStock> list) {
                        optStatusIcon.setImageResource(R.drawable.ic_add_optional);
                        MessageDialog.show(context, context.getString(R.string.optional_delete_success));
                    }
                });
            } else {
                // New stocks go to group "0", the same id later passed to the success popup.
                OptionalStockHelper.addStock(context, stockData.code, stockData.name, stockData.setCode,
                        stockData.category, "0", new OptionalStockApi.OptionalStockCallback() {
                    @Override
                    public void onFailure(String des) {
                        MessageDialog.show(context, context.getString(R.string.optional_add_fail));
                    }

                    @Override
                    public void onSuccess(List<TFOptionalStock> list) {
                        TFOptionalStock currStock = null;
                        // The returned list is searched for the added stock by code and setCode;
                        // the popup needs that entry, so when it is absent only a plain success
                        // message is shown.
                        for (TFOptionalStock s : list) {
                            if (s.code.equals(stockData.code) && s.setCode == stockData.setCode) {
                                currStock = s;
                                break;
                            }
                        }

                        optStatusIcon.setImageResource(R.drawable.ic_exist_optional);
                        if (currStock == null) {
                            MessageDialog.show(context, context.getString(R.string.optional_add_success));
                        } else {
                            AddSuccessPopup2.getInstance()
                                    .setContext(context)
                                    .showAddSuccess("0", currStock);
                        }
                    }
                });
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveComponentVisibleHintEvent(ComponentVisibleEvent event) {
        // Each event targets one position, so rows at other positions ignore it.
        if (event == null || event.getPosition() != position) {
            return;
        }
        if (event.isVisible()) {
            requestQuote();
        } else {
            cancelQuote();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOptionalSyncEvent(OptionalSyncEvent event) {
        // Also skips rows that have never been bound.
        if (event == null || stock == null) {
            return;
        }

        if (OptionalStockManager.getInstance().hasStock(stock.getStockCode(), Integer.parseInt(stock.getSetCode()))) {
            optStatusIcon.setImageResource(R.drawable.ic_exist_optional);
        } else {
            optStatusIcon.setImageResource(R.drawable.ic_add_optional);
        }
    }


    private void requestQuote() {
        if (stockData == null) {
            return;
        }
        RequestParams params = new RequestParams(stockData.setCode, stockData.code);
        // The same first argument, 1, is passed to clearCache in cancelQuote.
        marketApi.requestQuotes(1, params, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                try {
                    // The first item must match the current setCode and code, so a late response
                    // for a stock this row showed earlier is dropped.
                    if (response.getItems() != null && !response.getItems().isEmpty()
                            && ((StockQuote) response.getItems().get(0)).setCode == stockData.setCode
                            && ((StockQuote) response.getItems().get(0)).code.equals(stockData.code)) {
                        // Storing the full quote lets later clicks pass its name and category to
                        // addStock and to the detail screen.
                        stockData = (StockQuote) response.getItems().get(0);

                        if (!TextUtils.isEmpty(((StockQuote) response.getItems().get(0)).name)) {
                            nameView.setText(((StockQuote) response.getItems().get(0)).name);
                        } else {
                            nameView.setText("--");
                        }

                        // The colour follows the change value, while the ratio text is formatted
                        // from the ratio, the change value and the current price.
                        int changeColor = CommonUtils.getChangeColor(stockData.changeValue);
                        String changeRatio = CommonUtils.formatChangeRateOrDash(
                                stockData.changeRatio, stockData.changeValue, stockData.nowPrice);

                        changeRatioView.setText(changeRatio);
                        changeRatioView.setTextColor(changeColor);
                    }

                } catch (Exception e) {
                    // Any error while reading or showing the response is logged, and the row keeps
                    // its previous text.
                    e.printStackTrace();
                }
            }
        });
    }

    private void cancelQuote() {
        marketApi.clearCache(1);
    }

}
