/*
 * Shows filled trades as RecyclerView rows, one per TFNewDealOrder. setDeals copies the caller's
 * list into the adapter's own list and redraws everything. onCreateViewHolder inflates a row, and
 * DealViewHolder looks up that row's views once. onBindViewHolder passes each row to bindDeal,
 * which writes the stock name, time, buy or sell label and colour, price, quantity, amount and
 * market icon. The showDate flag, fixed at construction, decides whether the time column shows the
 * trade date or the fill time.
 */
package com.talladex.trade.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DateUtil;
import com.talladex.tfi_export_new_trade.bean.TFNewDealOrder;
import com.talladex.trade.R;
import com.talladex.trade.utils.LocaleUtils;
import com.talladex.trade.utils.TradeUtils;

import java.util.ArrayList;

public class DealOrderAdapter extends RecyclerView.Adapter<DealOrderAdapter.DealViewHolder> {
    private Context context;
    /**
     * The adapter owns this list and never reassigns it. setDeals refills it, so later changes to
     * the caller's list do not reach the rows.
     */
    private ArrayList<TFNewDealOrder> deals = new ArrayList<>();

    // 显示时间的方式： true表示显示交易日期，false表示显示成交时间
    private boolean showDate = false;

    public DealOrderAdapter(Context context, boolean showDate) {
        this.context = context;
        this.showDate = showDate;
    }

    private void bindDeal(DealViewHolder viewHolder, int position) {
        if (deals != null && !deals.isEmpty()) {
            TFNewDealOrder deal = deals.get(position);
            // LocaleUtils picks one of the three name fields according to the context.
            String stockName = LocaleUtils.pickLocalizedText(context, deal.stockName, deal.stockNamegb, deal.stockNamebig5);
            viewHolder.stockNameView.setText(stockName);
            // When showDate is true, initDate is formatted with a slash separator. When it is
            // false, businessTime is formatted with colons.
            if (showDate) {
                viewHolder.dealTimeView.setText(DateUtil.formatCompactDate(deal.initDate, "/"));
            } else {
                viewHolder.dealTimeView.setText(DateUtil.formatIntDate(deal.businessTime, ":"));
            }

            // An entrustBs of "1" gives the buy label and the rise colour. Every other value falls
            // through to the sell label and the fall colour.
            int direction = deal.entrustBs.equals("1") ? R.string.operate_buy : R.string.operate_sell;
            int directionColor = deal.entrustBs.equals("1") ? R.color.quote_rise_color : R.color.quote_fall_color;
            viewHolder.directionView.setText(context.getResources().getString(direction));
            viewHolder.directionView.setTextColor(context.getResources().getColor(directionColor));
            viewHolder.priceView.setText(CommonUtils.formatDecimal3(deal.businessPrice));
            viewHolder.numberView.setText(CommonUtils.formatPlainNumber(deal.businessAmount, 0));
            viewHolder.moneyView.setText(CommonUtils.formatMoneyTwoDecimals(deal.businessBalance));

            // 市场标志
            int marketIconId = TradeUtils.getMarketIconByType(deal.exchangeType);
            // A zero resource id means the exchange type has no icon. Both branches set visibility
            // because rows are recycled and may still show the previous deal's icon. INVISIBLE
            // keeps the icon's space, so the text columns stay aligned.
            if (marketIconId != 0) {
                viewHolder.marketIconView.setImageResource(marketIconId);
                viewHolder.marketIconView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.marketIconView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DealViewHolder viewHolder, int position) {
        bindDeal(viewHolder, position);
    }

    @NonNull
    @Override
    public DealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        return new DealViewHolder(LayoutInflater.from(context).
                inflate(R.layout.view_trade_stock_deal_item, parent, false));
    }

    /**
     * A null argument just empties the list. notifyDataSetChanged then rebinds every visible row.
     */
    public void setDeals(ArrayList<TFNewDealOrder> deals) {
        this.deals.clear();
        if (deals != null) {
            this.deals.addAll(deals);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return deals.isEmpty() ? 0 : deals.size();
    }

    /**
     * Caches one row's views so bindDeal does not search the view tree on each bind.
     */
    class DealViewHolder extends RecyclerView.ViewHolder {
        private TextView stockNameView;
        private TextView dealTimeView;
        private TextView directionView;
        private TextView priceView;
        private TextView numberView;
        private TextView moneyView;

        ImageView marketIconView;

        public DealViewHolder(View itemView) {
            super(itemView);

            stockNameView = (TextView) itemView.findViewById(R.id.text_stock_name);
            dealTimeView = (TextView) itemView.findViewById(R.id.text_stock_deal_time);
            directionView = (TextView) itemView.findViewById(R.id.text_stock_direction);
            priceView = (TextView) itemView.findViewById(R.id.text_deal_price);
            numberView = (TextView) itemView.findViewById(R.id.text_deal_number);
            moneyView = (TextView) itemView.findViewById(R.id.text_deal_money);

            marketIconView = (ImageView) itemView.findViewById(R.id.iv_stockmarket);
        }
    }
}
