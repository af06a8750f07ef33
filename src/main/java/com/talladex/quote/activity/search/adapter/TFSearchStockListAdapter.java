/*
 * Renders StockQuote search results and lets the user toggle each one in or out of the optional
 * stock list held by OptionalStockManager. Adding and removing go through OptionalStockActions,
 * whose callback reports a list of TFOptionalStock. After an add, that returned list decides
 * whether a GroupAddSuccessPopup or a plain message is shown. Tapping a row records it with
 * addSearchHistory and passes the StockQuote itself to the quote detail route.
 */
package com.talladex.quote.activity.search.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.optional.api.OptionalStockApi;
import com.talladex.common.optional.control.OptionalStockManager;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.dialog.GroupAddSuccessPopup;
import com.talladex.quote.utils.OptionalStockActions;
import com.velrodor.sdk.market.StockQuote;

import java.util.Iterator;
import java.util.List;

/**
 * Same row layout and toggle behaviour as the other search list, for StockQuote quotes. A stock is keyed
 * by code plus setCode, and groupId is a String here.
 */
public class TFSearchStockListAdapter extends BaseQuickAdapter<StockQuote, BaseViewHolder> {

    /**
     * Forwarded to addStock, the success popup and the detail route; the remove call does not take
     * it.
     */
    private String groupId;

    public TFSearchStockListAdapter(@Nullable List<StockQuote> data, String groupId) {
        super(R.layout.layout_search_stock_item, data);
        this.groupId = groupId;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StockQuote stockQuote) {
        TextView tvStockCode = helper.getView(R.id.tv_stockcode);
        TextView tvStockName = helper.getView(R.id.tv_stockname);
        ImageView iv = helper.getView(R.id.iv_stockmarket);
        final ImageView optStateIcon = helper.getView(R.id.iv_stock_optstate);
        tvStockCode.setText(stockQuote.code);
        tvStockName.setText(stockQuote.name);
        // Both branches set the icon so a recycled view never keeps the previous row's state.
        if (OptionalStockManager.getInstance().hasStock(stockQuote.code, stockQuote.setCode)) {
            optStateIcon.setImageResource(R.drawable.ic_exist_optional);
        } else {
            optStateIcon.setImageResource(R.drawable.ic_add_optional);
        }
        iv.setImageResource(MarketQuoteFormatter.getMarketIconRes(stockQuote.setCode));
        helper.getView(R.id.rl_stock_optstate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Membership is read again when tapped rather than reused from the bind, since the
                // list may have changed meanwhile.
                if (OptionalStockManager.getInstance().hasStock(stockQuote.code, stockQuote.setCode)) {
                    // Removal is identified only by code and setCode, with no group argument.
                    OptionalStockActions.removeStock(mContext, stockQuote.code, stockQuote.setCode, new OptionalStockApi.OptionalStockCallback() {
                        @Override
                        public void onFailure(String err) {
                            MessageDialog.show(mContext, mContext.getString(R.string.optional_delete_fail));
                        }

                        @Override
                        public void onSuccess(List<TFOptionalStock> data) {
                            optStateIcon.setImageResource(R.drawable.ic_add_optional);
                            MessageDialog.show(mContext, mContext.getString(R.string.optional_delete_success));
                        }
                    });

                } else {
                    // Unlike removal, the add request carries the name, category and target
                    // groupId.
                    OptionalStockActions.addStock(mContext, stockQuote.code, stockQuote.name, stockQuote.setCode, stockQuote.category, groupId, new OptionalStockApi.OptionalStockCallback() {

                        @Override
                        public void onFailure(String err) {
                            MessageDialog.show(mContext, mContext.getString(R.string.optional_add_fail));
                        }

                        @Override
                        public void onSuccess(List<TFOptionalStock> stocks) {
                            // Look up the stock in the returned list
                            TFOptionalStock addedStock = null;
                            // The search runs over the list handed to onSuccess, not over a fresh
                            // lookup in the manager.
                            Iterator<TFOptionalStock> iterator = stocks.iterator();
                            while (iterator.hasNext()) {
                                TFOptionalStock stock = iterator.next();
                                // A match needs the same code string and the same setCode; the
                                // first match ends the loop.
                                if (stock.code.equals(stockQuote.code) && stock.setCode == stockQuote.setCode) {
                                    addedStock = stock;
                                    break;
                                }
                            }
                            optStateIcon.setImageResource(R.drawable.ic_exist_optional);
                            // The context must be an Activity for this cast to succeed.
                            CommonUtils.hideSoftKeyboard(((Activity) mContext));
                            if (addedStock == null) {
                                MessageDialog.show(mContext, mContext.getString(R.string.optional_add_success));
                            } else {
                                // The popup gets the matched stock; with no match the plain
                                // success message above is shown instead.
                                GroupAddSuccessPopup.getInstance().setContext(mContext).show(groupId, addedStock);
                            }
                        }
                    });
                }
            }
        });

        helper.getView(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stockQuote != null) {
                    // Search history is stored before navigating to the detail screen.
                    OptionalStockManager.getInstance().addSearchHistory(stockQuote);
                    // The StockQuote is passed as the Parcelable, and the group id is sent as a
                    // String under the same key the other search adapter uses for an int.
                    TFRouterProxy.route("talladex://quote/detail")
                            .withParcelable("keys_stock", stockQuote)
                            .withString("key_group_id", groupId)
                            .navigation(mContext);
                }
            }
        });
    }
}
