/*
 * Lists simulated-trade fills, one row per TFSimDealQueryInfo, showing name, time, side, price,
 * quantity, amount and market icon. setDeals copies the caller's list into the adapter's own list,
 * so a null argument just empties it. Each bind reads its row from that list by position.
 */
package com.talladex.trade.simlua.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.talladex.trade.simlua.model.TFSimDealQueryInfo;
import com.talladex.trade.utils.TradeUtils;

import java.util.ArrayList;

public class DealAdapter extends RecyclerView.Adapter<DealAdapter.DealViewHolder> {
    private ArrayList<TFSimDealQueryInfo> deals = new ArrayList<>();
    private Context context;
    private boolean showDetail = false;

    public DealAdapter(Context context, boolean showDetail) {
        this.context = context;
        this.showDetail = showDetail;
    }

    private void bindDeal(DealViewHolder holder, int position) {
        // The empty check stops bindDeal before get(position) could throw if the adapter is bound
        // while its list is empty.
        if (this.deals == null || this.deals.isEmpty()) {
            return;
        }

        TFSimDealQueryInfo deal = this.deals.get(position);
        String name = deal.getSecuName();
        holder.nameText.setText(name);

        // With a trade date, the time cell shows the date, a space and the matched time, each
        // formatted from an integer with '/' and ':' as separators; without one, only the matched
        // time is shown.
        if (!TextUtils.isEmpty(deal.getTrdDate())) {
            String date = DateUtil.formatCompactDate(CommonUtils.parseIntSafe(deal.getTrdDate()), "/");
            String time = DateUtil.formatIntDate(CommonUtils.parseIntSafe(deal.getMatchedTime()), ":");
            holder.timeText.setText(date + " " + time);
        } else {
            String time = DateUtil.formatIntDate(CommonUtils.parseIntSafe(deal.getMatchedTime()), ":");
            holder.timeText.setText(time);
        }

        // A trade ID of 48 is shown as a buy in the rise colour; any other value is shown as a
        // sell in the fall colour.
        int directionRes = deal.getTrdID() == 48 ? R.string.operate_buy : R.string.operate_sell;
        int directionColor = deal.getTrdID() == 48 ? R.color.quote_rise_color : R.color.quote_fall_color;
        holder.directionText.setText(context.getResources().getString(directionRes));
        holder.directionText.setTextColor(context.getResources().getColor(directionColor));
        holder.priceText.setText(CommonUtils.formatDecimal3(deal.getTradePrice()));
        holder.quantityText.setText(CommonUtils.formatPlainNumber(deal.getMatchedQty(), 0));
        holder.amountText.setText(CommonUtils.formatMoneyTwoDecimals(deal.getTradeAmt()));

        // A result of 0 means no icon for that market; INVISIBLE rather than GONE keeps the icon's
        // space in the row.
        int marketIconRes = TradeUtils.getMarketIconByCode(deal.getMarket());
        if (marketIconRes != 0) {
            holder.marketIcon.setImageResource(marketIconRes);
            holder.marketIcon.setVisibility(View.VISIBLE);
        } else {
            holder.marketIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DealViewHolder holder, int position) {
        bindDeal(holder, position);
    }

    @NonNull
    @Override
    public DealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DealViewHolder(LayoutInflater.from(context).inflate(R.layout.view_trade_stock_deal_item, parent, false));
    }

    public void setDeals(ArrayList<TFSimDealQueryInfo> deals) {
        // The list is copied rather than kept, so later changes to the caller's list do not reach
        // the adapter until setDeals is called again.
        this.deals.clear();

        if (deals != null) {
            this.deals.addAll(deals);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.deals.isEmpty() ? 0 : this.deals.size();
    }

    /**
     * Holds the row's views, looked up once when the row is created and reused on every bind.
     */
    class DealViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView timeText;
        private TextView directionText;
        private TextView priceText;
        private TextView quantityText;
        private TextView amountText;
        ImageView marketIcon;

        public DealViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.text_stock_name);
            timeText = itemView.findViewById(R.id.text_stock_deal_time);

            directionText = itemView.findViewById(R.id.text_stock_direction);
            priceText = itemView.findViewById(R.id.text_deal_price);
            quantityText = itemView.findViewById(R.id.text_deal_number);
            amountText = itemView.findViewById(R.id.text_deal_money);
            marketIcon = itemView.findViewById(R.id.iv_stockmarket);
        }
    }
}
