/*
 * Renders the user's purchased market-data orders in a RecyclerView. setOrders replaces the held
 * list and rebinds everything. onCreateViewHolder inflates one item layout per row, and
 * onBindViewHolder hands each row to bindOrder. bindOrder fills a row from the order at that
 * position: subscribed days, a state label coloured by whether the end time is still now or later,
 * the valid period, a payment line and the order id.
 */
package com.talladex.quote.activity.level2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.DateUtil;
import com.talladex.quote.R;
import com.talladex.quote.level2.model.TFQuoteL2Order;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class Level2OrderAdapter extends RecyclerView.Adapter<Level2OrderAdapter.OrderViewHolder> {

    private Context context;
    /**
     * Filled in place by setOrders and never replaced, so the reference is never null and the row
     * count always comes from this list.
     */
    private ArrayList<TFQuoteL2Order> orders = new ArrayList<>();

    public Level2OrderAdapter(Context context) {
        this.context = context;
    }

    @SuppressLint("StringFormatMatches")
    private void bindOrder(OrderViewHolder holder, int position) {
        TFQuoteL2Order order = this.orders.get(position);
        holder.daysText.setText(order.days);

        DateUtil.parseDate(order.startTime);
        // An order counts as active while its parsed end time is now or later. For example, an end
        // time of tomorrow shows the success label in the mark colour, and one of yesterday shows
        // the expired label in the secondary colour. Colours are read through the skin resources,
        // so they follow the current skin.
        if (DateUtil.isNowBeforeOrEqual(DateUtil.parseDate(order.endTime))) {
            holder.stateText.setText("订购成功");
            holder.stateText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
        } else {
            holder.stateText.setText("已过期");
            holder.stateText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
        }

        // hqType 0 selects the HK pay-info format; every other value, not only 1, falls to the US
        // format.
        String payInfoFmt = order.hqType == 0 ? context.getString(R.string.level2_hk_order_pay_info) : context.getString(R.string.level2_us_order_pay_info);
        holder.validTimeText.setText(String.format(context.getString(R.string.level2_order_valid_time), order.startTime, order.endTime));
        // The chosen format receives the creation time first and the fee second, so both format
        // strings must take their arguments in that order.
        holder.payInfoText.setText(String.format(payInfoFmt, order.createTime, order.payFee));
        holder.orderIdText.setText(order.orderId);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder viewHolder, int position) {
        bindOrder(viewHolder, position);
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_quote_level2_order_item, viewGroup, false);
        return new OrderViewHolder(view);
    }

    public void setOrders(List<TFQuoteL2Order> list) {
        // Clearing before adding means a null list empties the adapter instead of leaving the
        // previous rows on screen.
        this.orders.clear();
        if (list != null) {
            this.orders.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.orders.isEmpty() ? 0 : this.orders.size();
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView daysText;
        private TextView stateText;
        private TextView validTimeText;
        private TextView payInfoText;
        private TextView orderIdText;

        /**
         * Looks up the five text views once per inflated row, so later binds of a recycled holder
         * reuse them without searching the view tree.
         */
        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            daysText = (TextView) itemView.findViewById(R.id.order_days);
            stateText = (TextView) itemView.findViewById(R.id.order_state);
            validTimeText = (TextView) itemView.findViewById(R.id.order_valid_time);
            payInfoText = (TextView) itemView.findViewById(R.id.order_pay_info);
            orderIdText = (TextView) itemView.findViewById(R.id.order_id);
        }
    }

}
