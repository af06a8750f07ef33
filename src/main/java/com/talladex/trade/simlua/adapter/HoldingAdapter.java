/*
 * Lists simulated holdings, one row per TFSimHoldingInfo, with quantity, market value, current and
 * cost price, floating profit and profit rate, coloured by the profit's sign. setHoldings copies
 * the given list into the adapter's own list. onBindViewHolder takes the item at that position,
 * and bindHolding fills the row. It also attaches a click handler that passes the item to the
 * optional HoldingClickListener set through setListener.
 */
package com.talladex.trade.simlua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.CommonUtils;
import com.talladex.trade.R;
import com.talladex.trade.simlua.model.TFSimHoldingInfo;
import com.talladex.trade.utils.TradeUtils;

import java.util.ArrayList;

public class HoldingAdapter extends RecyclerView.Adapter<HoldingAdapter.HoldingViewHolder> {
    private Context context;
    private ArrayList<TFSimHoldingInfo> holdings = new ArrayList<>();
    /**
     * Optional; while null, row taps do nothing.
     */
    private HoldingClickListener listener;

    public HoldingAdapter(Context context) {
        this.context = context;
    }

    private void bindHolding(HoldingViewHolder holder, final TFSimHoldingInfo holding) {
        holder.nameText.setText(holding.getSecuName());
        holder.codeText.setText(holding.getSecuCode());
        holder.quantityText.setText(String.valueOf(holding.getMktQty()));
        holder.marketValueText.setText(CommonUtils.formatWithGrouping(holding.getMktVal()));
        holder.priceText.setText(CommonUtils.formatDecimal3(holding.getCurrentPrice()));
        holder.costText.setText(CommonUtils.formatDecimal3(holding.getCostPrice()));
        holder.profitText.setText(CommonUtils.formatWithGrouping(holding.getFloatProfit()));

        // A zero cost price or quantity would make the denominator zero, so the rate shows "--"
        // instead.
        if (holding.getCostPrice() == 0D || holding.getMktQty() == 0) {
            holder.profitRateText.setText("--");
        } else {
            // The rate is floating profit over the absolute cost basis, times 100. E.g. profit 50,
            // cost 10 and quantity 100 give 50 / 1000 * 100 = 5, which is formatted with 2 as the
            // digit argument and '%' appended. The absolute value keeps the rate's sign equal to
            // the profit's sign.
            holder.profitRateText.setText(CommonUtils.formatPlainNumber((double) (holding.getFloatProfit() / Math.abs(holding.getCostPrice() * holding.getMktQty())) * 100D, 2) + '%');
        }

        // Both profit cells share one colour: the rise colour above zero, the fall colour below,
        // and the neutral vice colour at exactly zero.
        if (holding.getFloatProfit() > 0D) {
            holder.profitRateText.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.quote_rise_color));
            holder.profitText.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.quote_rise_color));
        } else if (holding.getFloatProfit() < 0D) {
            holder.profitRateText.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.quote_fall_color));
            holder.profitText.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.quote_fall_color));
        } else {
            holder.profitRateText.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            holder.profitText.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
        }

        // Runs after the sign colouring, so a "--" rate always ends up in the neutral colour even
        // when the profit itself is non-zero; the profit cell keeps its sign colour.
        if (TextUtils.equals(holder.profitRateText.getText(), "--")) {
            holder.profitRateText.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
        }

        // A result of 0 means no icon for that market; INVISIBLE keeps the icon's space in the
        // row.
        int marketIconRes = TradeUtils.getMarketIconByCode(holding.getMarket());
        if (marketIconRes != 0) {
            holder.marketIcon.setVisibility(View.VISIBLE);
            holder.marketIcon.setImageResource(marketIconRes);
        } else {
            holder.marketIcon.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on each bind, capturing this holding, so a recycled row reports
        // the item it currently shows.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHoldingClick(holding);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull HoldingViewHolder holder, int position) {
        TFSimHoldingInfo holding = holdings.get(position);
        bindHolding(holder, holding);
    }

    @NonNull
    @Override
    public HoldingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HoldingViewHolder(LayoutInflater.from(context).inflate(R.layout.view_trade_stock_hold_item, parent, false));
    }

    public void setListener(HoldingClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.holdings.isEmpty() ? 0 : holdings.size();
    }

    public void setHoldings(ArrayList<TFSimHoldingInfo> holdings) {
        // Copies rather than keeps the list; null leaves the adapter empty.
        this.holdings.clear();

        if (holdings != null) {
            this.holdings.addAll(holdings);
        }

        notifyDataSetChanged();
    }

    public interface HoldingClickListener {
        void onHoldingClick(TFSimHoldingInfo holding);
    }

    /**
     * Holds the row's views, found once per created row and reused on every bind.
     */
    class HoldingViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView marketIcon;
        public TextView codeText;
        public TextView quantityText;
        public TextView marketValueText;
        public TextView priceText;
        public TextView costText;
        public TextView profitText;
        public TextView profitRateText;
        public LinearLayout contentLayout;

        public HoldingViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_stockname);
            marketIcon = itemView.findViewById(R.id.iv_stockmarket);
            codeText = itemView.findViewById(R.id.tv_stockcode);
            quantityText = itemView.findViewById(R.id.text_stock_hold);
            marketValueText = itemView.findViewById(R.id.text_stock_value);
            priceText = itemView.findViewById(R.id.text_stock_price);
            costText = itemView.findViewById(R.id.text_stock_cost);
            profitText = itemView.findViewById(R.id.text_stock_profit_loss);
            profitRateText = itemView.findViewById(R.id.text_stock_profit_loss_rate);
            contentLayout = itemView.findViewById(R.id.content_layout);
        }
    }
}
