/*
 * Shows filled trades in a RecyclerView, one row per TFDealOrder from a private list that setDeals
 * replaces and redraws in full. Binding fills the name, either a date or a time depending on the
 * showDate flag fixed at construction, direction text and colour, price, quantity, amount and the
 * exchange icon. Rows are display only; the holder registers no click handling.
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
import com.talladex.trade.R;
import com.talladex.trade.api.model.TFDealOrder;
import com.talladex.trade.utils.LocaleUtils;
import com.talladex.trade.utils.TradeUtils;

import java.util.ArrayList;

/**
 * <pre>
 *    desc   : 成交查询列表适配器
 */
public class StockDealAdapter extends RecyclerView.Adapter<StockDealAdapter.DealViewHolder> {

    /**
     * The adapter's own list, cleared and refilled by setDeals, so the caller's list object is not
     * kept.
     */
    private ArrayList<TFDealOrder> dealList = new ArrayList<>();
    /**
     * When true the time column shows only initDate formatted with '/'; when false it shows only
     * businessTime formatted with ':'. The constructor sets it.
     */
    private boolean showDate = false;//是否仅展示时间，还是日期&时间都展示
    private Context context;

    public StockDealAdapter(Context context, boolean showDate) {
        this.context = context;
        this.showDate = showDate;
    }

    @Override
    @NonNull
    public StockDealAdapter.DealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int
            viewType) {
        // Inflated with the parent for layout params but not attached (false), because
        // RecyclerView attaches the row itself.
        DealViewHolder viewHolder = new DealViewHolder(LayoutInflater.from(context).inflate(R.layout.view_trade_stock_deal_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull StockDealAdapter.DealViewHolder holder, int position) {
        bindDeal(holder, position);
    }

    private void bindDeal(DealViewHolder holder, int position) {
        if (dealList != null && !dealList.isEmpty()) {
            // position is below getItemCount, which equals dealList.size(), so get(position) stays
            // in range.
            TFDealOrder deal = dealList.get(position);
            //股票名称
            String name = LocaleUtils.pickLocalizedText(context, deal.stockName, deal.stockNamegb, deal.stockNamebig5);
            // Unlike the entrust list there is no fallback to the stock code, so an empty
            // localized name leaves the cell blank.
            holder.tvStockName.setText(name);
            //成交时间
            if (showDate) {  //当日成交不显示成交日期
                holder.tvDealTime.setText(DateUtil.formatCompactDate(deal.initDate, "/"));
            } else {
                holder.tvDealTime.setText(DateUtil.formatIntDate(deal.businessTime, ":"));
            }
            //买卖方向  0x31 买入，否则卖出
            int directionStr = deal.entrustBs == 0x31 ?
                    R.string.operate_buy : R.string.operate_sell;
            int directionColor = deal.entrustBs == 0x31 ? R.color.quote_rise_color : R.color.quote_fall_color;
            // The direction label comes from string resources, so it follows the app's locale,
            // while the colour follows the same buy test.
            holder.tvDirection.setText(context.getResources().getString(directionStr));
            holder.tvDirection.setTextColor(context.getResources().getColor(directionColor));
            //成交价
            holder.tvDealPrice.setText(CommonUtils.formatDecimal3(deal.businessPrice));
            //成交数量
            holder.tvDealNumber.setText(CommonUtils.formatPlainNumber(deal.businessAmount, 0));
            //成交金额
            holder.tvDealMoney.setText(CommonUtils.formatMoneyTwoDecimals(deal.businessBalance));
            //交易市场
            int rid = TradeUtils.getExchangeIconRes(deal.exchangeType);

            // INVISIBLE rather than GONE keeps the icon's space, so the row's layout does not
            // shift when no icon resource is found.
            if (rid != 0) {
                holder.ivMarket.setImageResource(rid);
                holder.ivMarket.setVisibility(View.VISIBLE);
            } else {
                holder.ivMarket.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Replaces all rows with the given deals, treating null as empty, then redraws every row.
     */
    public void setDeals(ArrayList<TFDealOrder> deals) {
        dealList.clear();
        if (deals != null) {
            dealList.addAll(deals);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (dealList.isEmpty()) {
            return 0;
        } else {
            return dealList.size();
        }
    }

    /**
     * Holds the row's views, looked up once per holder so binding does no view searches.
     */
    class DealViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStockName, tvDealTime;                 //股票名称，成交时间
        private TextView tvDirection, tvDealPrice;          //买卖方向，成交价格
        private TextView tvDealNumber, tvDealMoney;       //成交数量，成交金额
        ImageView ivMarket;

        public DealViewHolder(View itemView) {
            super(itemView);
            tvStockName = itemView.findViewById(R.id.text_stock_name);
            tvDealTime = itemView.findViewById(R.id.text_stock_deal_time);
            tvDirection = itemView.findViewById(R.id.text_stock_direction);
            tvDealPrice = itemView.findViewById(R.id.text_deal_price);
            tvDealNumber = itemView.findViewById(R.id.text_deal_number);
            tvDealMoney = itemView.findViewById(R.id.text_deal_money);
            ivMarket = (ImageView) itemView.findViewById(R.id.iv_stockmarket);
        }
    }
}
