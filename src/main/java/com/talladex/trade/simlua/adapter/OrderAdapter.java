/*
 * Lists simulated orders, one row per TFSimOrderQueryInfo, with name, time, side, status, order
 * and average price, ordered and filled quantities, and market icon. setOrders copies the given
 * list into the adapter's own list. Taps on a row, its cancel button or its modify button go to
 * the holder's onClick, whose behaviour depends on actionMode. Mode 2 expands one row at a time
 * and forwards button taps to OrderActionListener; mode 3 turns any tap into a cancel and mode 4
 * into a modify. selectedPosition marks the one expanded row and is read back in bindOrder.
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
import com.talladex.base.util.DateUtil;
import com.talladex.trade.R;
import com.talladex.trade.simlua.model.TFSimOrderQueryInfo;
import com.talladex.trade.utils.TradeUtils;

import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
    private ArrayList<TFSimOrderQueryInfo> orders = new ArrayList<>();
    private Context context;
    /**
     * Index of the expanded row, or -1 when none is expanded.
     */
    private int selectedPosition = -1;
    /**
     * Chooses the click behaviour; only 2, 3 and 4 do anything in onClick, and with any other
     * value taps have no effect.
     */
    private int actionMode = 2;
    private OrderActionListener listener;

    public OrderAdapter(Context context, int actionMode) {
        this.context = context;
        this.actionMode = actionMode;
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    private void bindOrder(OrderViewHolder holder, int position) {
        // Binding stops early on an empty list or a null item, before any view is touched.
        if (this.orders == null || this.orders.isEmpty()) {
            return;
        }

        TFSimOrderQueryInfo order = this.orders.get(position);
        if (order == null) {
            return;
        }

        String name = order.getSecuName();
        String date = order.getOrderDate();
        // An empty name falls back to the security code.
        holder.nameText.setText(TextUtils.isEmpty(name) ? order.getSecuCode() : name);

        // The order date and declared time go through the safe parser, so a non-numeric value
        // reads as 0.
        if (!TextUtils.isEmpty(date)) {
            String orderDate = DateUtil.formatCompactDate(CommonUtils.parseIntSafe(date), "/");
            String orderTime = DateUtil.formatIntDate(CommonUtils.parseIntSafe(order.getDclTime()), ":");
            holder.timeText.setText(orderDate + " " + orderTime);
        } else {
            String orderTime = DateUtil.formatIntDate(CommonUtils.parseIntSafe(order.getDclTime()), ":");
            holder.timeText.setText(orderTime);
        }

        // A trade ID of 48 is shown as a buy in the rise colour; any other value is shown as a
        // sell in the fall colour.
        String direction = order.getTrdID() == 48 ? "买入" : "卖出";
        int directionColor = order.getTrdID() == 48 ? R.color.quote_rise_color : R.color.quote_fall_color;
        holder.directionText.setText(direction);
        holder.directionText.setTextColor(context.getResources().getColor(directionColor));
        holder.statusText.setText(TradeUtils.getOrderStatusText(order.getIsWithdraw()));

        holder.entrustPriceText.setText(CommonUtils.formatDecimal3(order.getPrice()));
        holder.averagePriceText.setText(CommonUtils.formatDecimal3(order.getTradePrice()));
        holder.entrustQuantityText.setText(CommonUtils.formatPlainNumber(order.getQty(), 0));
        holder.dealQuantityText.setText(CommonUtils.formatPlainNumber(order.getMatchedQty(), 0));

        // Only the row at selectedPosition shows the expanded operation bar and its divider; every
        // other row hides them, which also resets recycled views.
        if (position == selectedPosition) {
            holder.expandOperate.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.expandOperate.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }

        int marketIconRes = TradeUtils.getMarketIconByCode(order.getMarket());
        if (marketIconRes != 0) {
            holder.marketIcon.setImageResource(marketIconRes);
            holder.marketIcon.setVisibility(View.VISIBLE);
        } else {
            holder.marketIcon.setVisibility(View.INVISIBLE);
        }

        // The modify button is hidden on every bind, so an expanded row offers only the cancel
        // button to tap.
        holder.modifyButton.setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {
        return this.orders.isEmpty() ? 0 : this.orders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        bindOrder(holder, position);
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.view_trade_stock_entrust_item, parent, false));
    }

    public void setOrders(ArrayList<TFSimOrderQueryInfo> orders) {
        this.orders.clear();

        if (orders != null) {
            this.orders.addAll(orders);
        }

        notifyDataSetChanged();
    }

    public interface OrderActionListener {
        void onModify(TFSimOrderQueryInfo order);

        void onCancel(TFSimOrderQueryInfo order);
    }

    /**
     * Holds the row's views and handles taps on the base layout and on both buttons, all routed
     * through one onClick.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout cancelButton;
        LinearLayout modifyButton;
        LinearLayout baseLayout;
        LinearLayout expandOperate;
        ImageView marketIcon;
        TextView nameText;
        TextView directionText;
        TextView statusText;
        TextView averagePriceText;
        TextView entrustPriceText;
        TextView entrustQuantityText;
        TextView dealQuantityText;
        TextView timeText;
        View divider;

        public OrderViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_stockname);
            timeText = itemView.findViewById(R.id.text_stock_entrust_time);
            directionText = itemView.findViewById(R.id.text_stock_direction);
            statusText = itemView.findViewById(R.id.text_stock_status);
            entrustPriceText = itemView.findViewById(R.id.text_stock_entrust_price);
            averagePriceText = itemView.findViewById(R.id.text_stock_average_price);
            entrustQuantityText = itemView.findViewById(R.id.text_stock_entrust_number);
            dealQuantityText = itemView.findViewById(R.id.text_stock_deal_number);
            expandOperate = itemView.findViewById(R.id.layout_stock_entrust_expand_operate);
            cancelButton = itemView.findViewById(R.id.layout_entrust_cancel);
            cancelButton.setOnClickListener(this);
            modifyButton = itemView.findViewById(R.id.layout_entrust_modify);
            modifyButton.setOnClickListener(this);
            baseLayout = itemView.findViewById(R.id.layout_entrust_base);
            baseLayout.setOnClickListener(this);
            marketIcon = itemView.findViewById(R.id.iv_stockmarket);
            divider = itemView.findViewById(R.id.line);
        }

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            // curIndex is this row's position at click time and indexes the orders list directly.
            int curIndex = getPosition();
            if (OrderAdapter.this.actionMode == 2) {
                // In mode 2 a button tap reaches the listener and then also falls through to the
                // expand toggle below.
                if (vId == R.id.layout_entrust_modify) {
                    if (listener != null) {
                        listener.onModify(orders.get(curIndex));
                    }
                } else if (vId == R.id.layout_entrust_cancel) {
                    if (listener != null) {
                        listener.onCancel(orders.get(curIndex));
                    }
                }

                // 如果点击的位置和当前选中位置一致 则收起当前选中
                if (selectedPosition == curIndex) {
                    // Tapping the expanded row again collapses it: with row 3 expanded, a second
                    // tap stores -1 and rebinds only row 3.
                    selectedPosition = -1;
                    notifyItemChanged(curIndex);
                } else {  // 否则更换选中位置
                    // Otherwise both the old and the new row are rebound: with row 1 expanded,
                    // tapping row 3 stores 3 and redraws row 1 collapsed and row 3 expanded.
                    int lastSelectedPosition = selectedPosition;
                    selectedPosition = curIndex;
                    notifyItemChanged(lastSelectedPosition);
                    notifyItemChanged(selectedPosition);
                }
            } else if (OrderAdapter.this.actionMode == 3) {
                // Mode 3 keeps no expand state: a tap on any of the row's registered views asks to
                // cancel that order.
                listener.onCancel(orders.get(curIndex));
            } else if (OrderAdapter.this.actionMode == 4) {
                // Mode 4 likewise turns any tap into a modify request for that order.
                listener.onModify(orders.get(curIndex));
            }
        }
    }
}
