/*
 * Shows one stock row with a live name and change rate, plus an icon that toggles the stock in or
 * out of the user's optional list. bindStock stores a StockBrief for the row, resets the cached
 * quote and calls subscribeQuote. subscribeQuote requests a one-time snapshot and registers for
 * quote pushes, and both paths update quote and call refreshQuote, which draws on the main thread.
 * Tapping the add area deletes the stock if OptionalStockManager already holds it, or otherwise
 * adds it with set type 0 and then shows AddSuccessPopup. EventBus events re-subscribe or
 * unsubscribe as the row's component changes visibility, and refresh the icon after an
 * optional-list sync.
 */
package com.talladex.component.view.stock;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.component.R;
import com.talladex.component.model.GroupStockVo;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteNetManager;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import logging.Logger;

import event.ComponentVisibleEvent;
import g3.OptionalSyncEvent;

import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.QuotePush;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.Quotation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockAddView extends StockItemView {
    /**
     * Key of the bound stock. Its exchangeId is compared with the quote's market id and is also
     * stored as the optional stock's marketCode.
     */
    private StockBrief stockKey;
    /**
     * Latest snapshot for the bound stock, patched in place by pushes; it is null until the
     * snapshot arrives.
     */
    private Quotation quote;
    /**
     * Tied to the main looper, so refreshQuote can be called from network callbacks and still
     * update views on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private QuotePush quotePush = new QuotePush() {
        @Override
        public void onQuoteListPush(@Nullable List<? extends Quotation> quotes) {
            if (quotes==null||quotes.isEmpty()) return;
            // Pushes that arrive before the snapshot are dropped, because there is nothing yet to
            // copy them into.
            if(quote==null)return;
            for(Quotation item:quotes){
               // Only the first item with the same key is merged. refreshQuote runs even when
               // nothing matched, which just redraws the current values.
               if(item.getKey().equals(quote.getKey())){
                   quote.copyPush(item);
                   break;
               }
            }
            refreshQuote();
        }
    };

    public StockAddView(Context context) {
        this(context, null);
    }


    public StockAddView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    private void subscribeQuote() {
        // Nothing is requested until bindStock has set stockKey.
        if (stockKey == null) return;
        // The snapshot callback stores the first item as quote whichever stock it belongs to; the
        // market and code check in refreshQuote decides whether it is drawn.
        QuoteRequests.getSymbolQuotation(QuoteFields.getAllFields(), Arrays.asList(new SimpleStock(stockKey.marketCode, stockKey.exchangeId, stockKey.stockCode, stockKey.stockName)), new QuoteRequests.ResultCallback<Quotation>() {
            @Override
            public void onDataList(List<Quotation> dataList) {
                if (null != dataList && !dataList.isEmpty()) {
                    quote = dataList.get(0);
                    refreshQuote();
                }
            }

            @Override
            public void onUpdateError(int errorCode, String errorMsg) {
                Logger.log("aaa",errorMsg);
            }
        });
        // Asks only for QUOTE pushes for this exchange and code.
        QuoteClient.PushParams subscribeParams = new QuoteClient.PushParams(stockKey.exchangeId, stockKey.stockCode, Arrays.asList(QuoteClient.PushType.QUOTE));
        // The receiver is registered once: any earlier registration is removed before adding it.
        QuoteNetManager.getQuoteClient().removePushReceiver(quotePush);
        QuoteNetManager.getQuoteClient().addOnPushReceiver(quotePush);
        QuoteRequests.subscribePush(Arrays.asList(subscribeParams), null);
    }

    private void unsubscribeQuote() {
        // The receiver is removed first, so pushes still in flight after this call no longer reach
        // quote.
        QuoteNetManager.getQuoteClient().removePushReceiver(quotePush);
        QuoteNetManager.getQuoteClient().requestRemovingSubscriptionPush(null,null);
    }

    private void refreshQuote() {
        if (quote == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A snapshot requested for an earlier binding can still arrive and replace quote
                // after the row is rebound. This check and the code check below keep such a
                // snapshot off the wrong row.
                if (quote.getMarketId() == stockKey.exchangeId) {
                    if (quote.getCode().equals(stockKey.stockCode)) {
                        if (!TextUtils.isEmpty(quote.getName())) {
                            nameView.setText(quote.getName());
                        } else {
                            nameView.setText("--");
                        }

                        // The name is kept in stockKey.extraInfo because onClick uses it as the
                        // stock name when adding or deleting.
                        stockKey.extraInfo = quote.getName();
                        // For markets where needsLogin returns false, the row shows "--" in the
                        // color CommonUtils gives for zero change.
                        if (MarketTypes.needsLogin(quote.getMarketId())) {
                            int changeColor = CommonUtils.getChangeColor(quote.getChange());
                            String changePercentage = CommonUtils.formatChangeRateOrDash(quote.getChangePct(), quote.getChange(), quote.getPrice());
                            changeRatioView.setText(changePercentage);
                            changeRatioView.setTextColor(changeColor);
                        } else {
                            int changeColor = CommonUtils.getChangeColor(0d);
                            changeRatioView.setText("--");
                            changeRatioView.setTextColor(changeColor);
                        }

                    }
                }
            }
        });
    }


    @Override
    protected void bindStock(int position, GroupStockVo item) {
        super.bindStock(position, item);
        if (null != item) {
            // setCode must be a decimal integer string; Integer.parseInt throws
            // NumberFormatException otherwise.
            int setCode = Integer.parseInt(item.getSetCode());
            if (OptionalStockManager.getInstance().containsStock(item.getStockCode(), setCode)) {
                optStatusIcon.setImageResource(R.drawable.ic_exist_optional);
            } else {
                optStatusIcon.setImageResource(R.drawable.ic_add_optional);
            }
            // Clearing quote before subscribing keeps pushes from being merged into the previous
            // stock's data.
            quote = null;
            // stockKey is rebuilt on every bind, with an empty string as its last argument.
            stockKey = new StockBrief(Utils.Companion.getExchangeIdBy(setCode), setCode, item.getStockCode(), "");
            subscribeQuote();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.stockLayout) {
            if (stockKey != null) {
                // Opens the quote detail screen with stockKey as the parcelable extra.
                TFRouterProxy.route("talladex://quote/detail")
                        .withParcelable("keys_stock", stockKey)
                        .navigation(context);
            }
        } else if (v.getId() == R.id.stockAddLayout) {
            // Relies on bindStock having set stockKey. symbolFlag is read from the quote, or from
            // stockKey, as the add branch does, while no quote has arrived.
            if (OptionalStockManager.getInstance().containsStock(stockKey.stockCode, stockKey.exchangeId)) {
                // The delete request is built from stockKey with group 0. Its stockName is
                // extraInfo, which holds the quote name once refreshQuote has run.
                DzOptionalStock stock = new DzOptionalStock();
                stock.groupId = 0;
                stock.marketCode = stockKey.exchangeId;
                stock.stockCode = stockKey.stockCode;
                stock.stockName = stockKey.extraInfo;
                stock.symbolFlag = quote == null ? stockKey.symbolFlag : quote.getSymbolFlag();
                OptionalStockGateway.deleteStocks(context, Collections.singletonList(stock), new ResponseCallback<List<DzOptionalStockGroup>>() {
                    @Override
                    public void onSuccess(List<DzOptionalStockGroup> bean) {
                        optStatusIcon.setImageResource(R.drawable.ic_add_optional);
                        MessageDialog.show(context, context.getString(R.string.optional_delete_success));
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        MessageDialog.show(context, context.getString(R.string.optional_delete_fail));
                    }

                });
            } else {
                OptionalStockGateway.addStockToOptional(context, 0, stockKey.stockCode,
                        stockKey.extraInfo, Utils.Companion.getExchangeIdBy(stockKey.exchangeId), stockKey.exchangeId, stockKey.symbolFlag,
                        new ResponseCallback<List<DzOptionalStockGroup>>() {
                            @Override
                            public void onSuccess(List<DzOptionalStockGroup> bean) {
                                DzOptionalStock optionalStock = null;
                                // After the add, group 0's list is scanned for the same code and
                                // market, so that the popup gets the stock object held by
                                // OptionalStockManager.
                                List<DzOptionalStock> stocks = OptionalStockManager.getInstance().getStocks(0);
                                for (DzOptionalStock item : stocks) {
                                    if (item.stockCode.equals(stockKey.stockCode) && item.marketCode == stockKey.exchangeId) {
                                        optionalStock = item;
                                        break;
                                    }
                                }
                                optStatusIcon.setImageResource(R.drawable.ic_exist_optional);
                                // The cast requires this view's context to be an Activity; any
                                // other context makes it throw ClassCastException.
                                CommonUtils.hideSoftKeyboard((Activity) context);
                                // When the stock is not found in group 0, a plain success message
                                // is shown in place of the popup.
                                if (optionalStock == null) {
                                    MessageDialog.show(context, context.getString(R.string.optional_add_success));
                                } else {
                                    AddSuccessPopup.getInstance()
                                            .setContext(context)
                                            .show(0, optionalStock);
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                MessageDialog.show(context, context.getString(R.string.optional_add_fail));
                            }
                        }
                );
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveComponentVisibleHintEvent(ComponentVisibleEvent event) {
        // Only the row whose position matches the event reacts, so other rows keep their
        // subscriptions.
        if (null != event && (event.getPosition() == position)) {
            if (event.isVisible()) {
                subscribeQuote();
            } else
                unsubscribeQuote();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOptionalSyncEvent(OptionalSyncEvent event) {
        if (null != event) {
            if (null != this.stock) {
                // The icon is recomputed from OptionalStockManager, so it reflects changes made
                // elsewhere. As in bindStock, setCode has to parse as an integer.
                if (OptionalStockManager.getInstance().containsStock(this.stock.getStockCode(), Integer.parseInt(this.stock.getSetCode()))) {
                    optStatusIcon.setImageResource(R.drawable.ic_exist_optional);
                } else {
                    optStatusIcon.setImageResource(R.drawable.ic_add_optional);
                }
            }
        }
    }
}
