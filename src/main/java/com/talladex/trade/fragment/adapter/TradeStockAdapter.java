/*
 * Adapts TFTradeStock holdings to RecyclerView rows and passes taps to a host listener. setStocks
 * refills the adapter's private list and notifies the view. RecyclerView inflates rows via
 * onCreateViewHolder, where StockViewHolder caches the child views, and binds them via
 * onBindViewHolder. That hands the positioned record to bindStock, which writes name, code,
 * figures, colours and exchange icon, and wires the row tap to the listener.
 */
package com.talladex.trade.fragment.adapter;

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
import com.talladex.trade.api.model.TFTradeStock;
import com.talladex.trade.utils.LocaleUtils;
import com.talladex.trade.utils.TradeUtils;

import java.util.ArrayList;

import skin.support.content.res.SkinCompatResources;

public class TradeStockAdapter extends RecyclerView.Adapter<TradeStockAdapter.StockViewHolder> {
    private Context context;
    private ArrayList<TFTradeStock> stocks = new ArrayList<>();
    /**
     * Checked inside the click handler at tap time, so it may be set or replaced at any point; a
     * null listener makes taps no-ops.
     */
    private OnStockClickListener listener;

    public TradeStockAdapter(Context context) {
        this.context = context;
    }

    public void setOnStockClickListener(OnStockClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both text and colour are assigned on every path because RecyclerView reuses holders, and a
     * skipped assignment would show the previous record's state.
     */
    private void bindStock(StockViewHolder holder, TFTradeStock tradeStock) {
        // 设置语言对应的证券名称
        String stockName = LocaleUtils.pickLocalizedText(context,
                tradeStock.stockName,
                tradeStock.stockNamegb,
                tradeStock.stockNamebig5);
        holder.stockName.setText(stockName);
        // The stock code goes through TradeUtils.padStockCodeIfHk before display; the name is the
        // variant LocaleUtils selects among the three name fields.
        holder.stockCode.setText(TradeUtils.padStockCodeIfHk(tradeStock.stockCode));
        holder.holdAmount.setText(CommonUtils.formatPlainNumber(tradeStock.currentAmount, 0));
        holder.marketValue.setText(CommonUtils.formatWithGrouping(tradeStock.marketValue));
        holder.price.setText(CommonUtils.formatDecimal3(tradeStock.lastPrice));
        holder.cost.setText(CommonUtils.formatDecimal3(tradeStock.keepCostPrice));
        holder.profitLoss.setText(CommonUtils.formatWithGrouping(tradeStock.incomeBalance));
        // The percentage is incomeBalance divided by |keepCostPrice × currentAmount|, times 100.
        // For example, a loss of -30 on 200 units at cost 1.5 gives -30 / 300 * 100 = -10,
        // formatted with 2 and suffixed "%". A zero cost price or zero amount gives "--" rather
        // than dividing by a zero base.
        if (tradeStock.keepCostPrice == 0d || tradeStock.currentAmount == 0) {
            holder.profitLossRate.setText("--");
        } else {
            holder.profitLossRate.setText(CommonUtils.formatPlainNumber(
                    tradeStock.incomeBalance / Math.abs(tradeStock.keepCostPrice * tradeStock.currentAmount) * 100d,
                    2) + "%");
        }

        // 盈亏均使用相同颜色：盈利涨 亏损跌
        if (tradeStock.incomeBalance > 0) {
            // One colour serves both the amount and the rate: rise for a gain, fall for a loss,
            // neutral for exactly zero.
            holder.profitLossRate.setTextColor(
                    SkinCompatResources.getInstance().getColor(R.color.quote_rise_color));
            holder.profitLoss.setTextColor(
                    SkinCompatResources.getInstance().getColor(R.color.quote_rise_color));
        } else if (tradeStock.incomeBalance < 0) {
            holder.profitLossRate.setTextColor(
                    SkinCompatResources.getInstance().getColor(R.color.quote_fall_color));
            holder.profitLoss.setTextColor(
                    SkinCompatResources.getInstance().getColor(R.color.quote_fall_color));
        } else {
            holder.profitLossRate.setTextColor(
                    SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            holder.profitLoss.setTextColor(
                    SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
        }

        // 对于现货持仓的盈亏比例无法计算的情况的颜色修改
        if (TextUtils.equals(holder.profitLossRate.getText(), "--")) {
            // Placed after the sign check so a rate that could not be computed stays neutral even
            // when the profit amount itself is coloured.
            holder.profitLossRate.setTextColor(
                    SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
        }

        // A zero resource id hides the icon with INVISIBLE, keeping its slot so the name and code
        // do not shift. Both branches set visibility so a recycled row never keeps a stale icon.
        int res = TradeUtils.getExchangeIconRes(tradeStock.exchangeType);
        if (res == 0) {
            holder.marketIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.marketIcon.setVisibility(View.VISIBLE);
            holder.marketIcon.setImageResource(res);
        }

        // The anonymous handler captures this bind's record, so a reused row always reports the
        // holding it currently displays.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStockClick(tradeStock);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull StockViewHolder holder, int position) {
        TFTradeStock tradeStock = stocks.get(position);
        bindStock(holder, tradeStock);
    }

    @NonNull
    @Override
    public StockViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflating against the parent without attaching lets the row take its layout parameters;
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_trade_stock_hold_item, viewGroup, false);
        return new StockViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return stocks.isEmpty() ? 0 : stocks.size();
    }

    /**
     * A null argument leaves the list empty. Otherwise the given records are copied in, so the
     * caller's later edits to its own list have no effect until the next call. Every visible row
     * is then rebound.
     */
    public void setStocks(ArrayList<TFTradeStock> stocks) {
        this.stocks.clear();
        if (stocks != null) {
            this.stocks.addAll(stocks);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views, found once when the row is inflated and reused on each bind.
     */
    class StockViewHolder extends RecyclerView.ViewHolder {
        public TextView stockName;
        public TextView stockCode;
        public TextView holdAmount;
        public TextView marketValue;
        public TextView price;
        public TextView cost;
        public TextView profitLoss;
        public TextView profitLossRate;
        public ImageView marketIcon; // 交易所
        public LinearLayout contentLayout;

        public StockViewHolder(@NonNull View itemView) {
            super(itemView);
            stockName = (TextView) itemView.findViewById(R.id.tv_stockname);
            marketIcon = (ImageView) itemView.findViewById(R.id.iv_stockmarket);
            stockCode = (TextView) itemView.findViewById(R.id.tv_stockcode);
            holdAmount = (TextView) itemView.findViewById(R.id.text_stock_hold);
            marketValue = (TextView) itemView.findViewById(R.id.text_stock_value);
            price = (TextView) itemView.findViewById(R.id.text_stock_price);
            cost = (TextView) itemView.findViewById(R.id.text_stock_cost);
            profitLoss = (TextView) itemView.findViewById(R.id.text_stock_profit_loss);
            profitLossRate = (TextView) itemView.findViewById(R.id.text_stock_profit_loss_rate);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
        }
    }

    public interface OnStockClickListener {
        void onStockClick(TFTradeStock tradeStock);
    }
}
