/*
 * Binds each SearchInfo search result to one row, showing its code, name, market icon and an icon
 * for whether the stock is already an optional stock in OptionalStockManager. Tapping the state
 * area asks OptionalStockManager again and toggles. A present stock is removed through
 * OptionalStockService as a DzOptionalStock built from groupId, market and code. Otherwise it is
 * added with its name, exchange id and symbol flag. Each callback only updates that row's icon and
 * shows a message or popup. Tapping the row saves it to search history and opens the quote detail
 * screen with a StockBrief and groupId.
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
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.CommonUtils;
import com.talladex.quote.R;
import com.talladex.quote.dialog.AddSuccessPopup;
import com.talladex.quote.dz.optional.OptionalStockService;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

import java.util.Collections;
import java.util.List;

import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.SearchInfo;

public class DzSearchStockListAdapter extends BaseQuickAdapter<SearchInfo, BaseViewHolder> {

    /**
     * Set once in the constructor and used for add and remove requests, the success popup and the
     * detail route.
     */
    private int groupId;

    public DzSearchStockListAdapter(@Nullable List<SearchInfo> data, int groupId) {
        super(R.layout.layout_search_stock_item, data);
        this.groupId = groupId;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchInfo searchInfo) {
        TextView tvStockCode = helper.getView(R.id.tv_stockcode);
        TextView tvStockName = helper.getView(R.id.tv_stockname);
        ImageView imageView = helper.getView(R.id.iv_stockmarket);
        final ImageView optStateIcon = helper.getView(R.id.iv_stock_optstate);
        tvStockCode.setText(searchInfo.getCode());
        tvStockName.setText(searchInfo.getName());
        // Both branches set the icon because rows are recycled, so an icon left from an earlier
        // bind would otherwise stay.
        if (OptionalStockManager.getInstance().containsStock(searchInfo.getCode(), searchInfo.getMarketId())) {
            optStateIcon.setImageResource(R.drawable.ic_exist_optional);
        } else {
            optStateIcon.setImageResource(R.drawable.ic_add_optional);
        }
        imageView.setImageResource(MarketTypes.getMarketIcon(searchInfo.getMarketId()));
        // The listener is attached again on each bind so that it captures this row's searchInfo,
        // not the one the recycled view held before.
        helper.getView(R.id.rl_stock_optstate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Membership is checked at click time, not taken from the bind, so a change made
                // elsewhere since the row was drawn still decides add or remove.
                if (OptionalStockManager.getInstance().containsStock(searchInfo.getCode(), searchInfo.getMarketId())) {

                    // The removal request names the stock only by group, market and code, so no
                    // other fields are filled in.
                    DzOptionalStock stock = new DzOptionalStock();
                    stock.groupId = groupId;
                    stock.marketCode = searchInfo.getMarketId();
                    stock.stockCode = searchInfo.getCode();
                    OptionalStockService.removeStocks(mContext, Collections.singletonList(stock), new ResponseCallback<List<DzOptionalStockGroup>>() {

                        @Override
                        public void onSuccess(List<DzOptionalStockGroup> data) {
                            // Only the tapped row's icon flips; other rows showing the same stock
                            // keep their icon until they are bound again.
                            optStateIcon.setImageResource(R.drawable.ic_add_optional);
                            MessageDialog.show(mContext, mContext.getString(R.string.optional_delete_success));
                        }

                        @Override
                        public void onFailure(String err) {
                            MessageDialog.show(mContext, mContext.getString(R.string.optional_delete_fail));
                        }

                    });

                } else {
                    // The exchange id is derived from the market id, and the add request also
                    // needs the name and symbol flag.
                    OptionalStockService.addStock(mContext, groupId, searchInfo.getCode(), searchInfo.getName(), Utils.Companion.getExchangeIdBy(searchInfo.getMarketId()), searchInfo.getMarketId(), searchInfo.getSymbolFlag(), new ResponseCallback<List<DzOptionalStockGroup>>() {

                        @Override
                        public void onSuccess(List<DzOptionalStockGroup> data) {

                            // Look up the stock among the optional stocks of group 0
                            List<DzOptionalStock> stocks = OptionalStockManager.getInstance().getStocks(0);
                            // If no match is found, addedStock stays null and the user gets the
                            // plain success message instead of the popup.
                            DzOptionalStock addedStock = null;
                            for (DzOptionalStock stock : stocks) {
                                if (stock.stockCode.equals(searchInfo.getCode()) && stock.marketCode == searchInfo.getMarketId()) {
                                    addedStock = stock;
                                    break;
                                }
                            }
                            optStateIcon.setImageResource(R.drawable.ic_exist_optional);
                            // The cast requires the adapter's context to be an Activity, or a
                            // ClassCastException is thrown here.
                            CommonUtils.hideSoftKeyboard(((Activity) mContext));
                            if (addedStock == null) {
                                MessageDialog.show(mContext, mContext.getString(R.string.optional_add_success));
                            } else {
                                AddSuccessPopup.getInstance().setContext(mContext).show(groupId, addedStock);
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            MessageDialog.show(mContext, mContext.getString(R.string.optional_add_fail));
                        }

                    });
                }
            }
        });

        helper.getView(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchInfo != null) {

                    // History is saved before navigating, so the entry is recorded even if the
                    // route fails.
                    OptionalStockManager.getInstance().saveSearchHistory(searchInfo);

                    // The name is not passed to the constructor, whose last argument is an empty
                    // string; it travels in extraInfo instead.
                    StockBrief stockBrief = new StockBrief(Utils.Companion.getExchangeIdBy(searchInfo.getMarketId()), searchInfo.getMarketId(), searchInfo.getCode(), "");
                    stockBrief.symbolFlag = searchInfo.getSymbolFlag();
                    stockBrief.extraInfo = searchInfo.getName();

                    // The group id goes along as an int extra, so the detail screen knows which
                    // group the stock was opened from.
                    TFRouterProxy.route("talladex://quote/detail")
                            .withParcelable("keys_stock", stockBrief)
                            .withInt("key_group_id", groupId)
                            .navigation(mContext);

                }
            }
        });
    }
}
