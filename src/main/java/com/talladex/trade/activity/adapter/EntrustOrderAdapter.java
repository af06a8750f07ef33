/*
 * Lists orders as RecyclerView rows, each with an expandable strip for the modify and cancel
 * actions. The entrustType given at construction drives two things: whether the time column also
 * shows a date, and what a tap does. Types 2 and 1003 forward the modify and cancel taps and keep
 * at most one row expanded through selectedPosition. Type 3 turns every tap into a cancel, and
 * type 4 turns every tap into a modify. setEntrusts copies data into the adapter's own list. The
 * holder's click handler reads that list and selectedPosition, then asks the adapter to rebind the
 * rows that changed.
 */
package com.talladex.trade.activity.adapter;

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
import com.talladex.tfi_export_new_trade.bean.TFNewEntrustOrder;
import com.talladex.trade.R;
import com.talladex.trade.utils.LocaleUtils;
import com.talladex.trade.utils.TradeUtils;

import java.util.ArrayList;

public class EntrustOrderAdapter extends RecyclerView.Adapter<EntrustOrderAdapter.EntrustViewHolder> {

    private Context context;
    private ArrayList<TFNewEntrustOrder> entrusts = new ArrayList<>();
    /**
     * The index of the expanded row, or -1 when none is expanded. setEntrusts does not reset it,
     * so after new data the same index stays expanded.
     */
    private int selectedPosition = -1;

    private OnEntrustActionListener listener;

    /**
     * Overwritten by the constructor. The value selects both the time display in bindEntrust and
     * the tap handling in onClick.
     */
    private int entrustType = 2;

    public EntrustOrderAdapter(Context context, int entrustType) {
        this.context = context;
        this.entrustType = entrustType;
    }

    private void bindEntrust(EntrustViewHolder viewHolder, int position) {
        if (entrusts != null && !entrusts.isEmpty()) {
            TFNewEntrustOrder entrust = entrusts.get(position);
            if (entrust != null) {
                String stockName = LocaleUtils.pickLocalizedText(context, entrust.stockName, entrust.stockNamegb, entrust.stockNamebig5);
                // Falls back to the stock code when no localized name is available.
                viewHolder.nameView.setText(TextUtils.isEmpty(stockName) ? entrust.stockCode : stockName);

                // Only type 1002 shows a date. For any other type, or an entrustDate of 0 or less,
                // only the time is shown. For example, with type 1002 the cell reads date, then a
                // space, then time.
                int entrustDate = entrustType == 1002 ? entrust.entrustDate : 0;
                if (entrustDate > 0) {
                    viewHolder.entrustTimeView.setText(DateUtil.formatCompactDate(entrustDate, "/") + " " + DateUtil.formatIntDate(entrust.entrustTime, ":"));
                } else {
                    viewHolder.entrustTimeView.setText(DateUtil.formatIntDate(entrust.entrustTime, ":"));
                }

                // An entrustBs of "1" shows the buy label in the rise colour. Any other value
                // shows the sell label in the fall colour.
                String direction = entrust.entrustBs.equals("1") ? "买入" : "卖出";
                int directionColor = entrust.entrustBs.equals("1") ? R.color.quote_rise_color : R.color.quote_fall_color;

                viewHolder.directionView.setText(direction);
                viewHolder.directionView.setTextColor(context.getResources().getColor(directionColor));
                viewHolder.statusView.setText(TradeUtils.getEntrustStatusText(context, entrust.entrustStatus));

                // When entrustProp is "d", a fixed label replaces the price.
                if (entrust.entrustProp.equals("d")) {
                    viewHolder.entrustPriceView.setText("竞价");
                } else {
                    viewHolder.entrustPriceView.setText(CommonUtils.formatDecimal3(entrust.entrustPrice));
                }

                // With nothing filled yet, the average price shows "--" instead of businessPrice.
                if (entrust.businessAmount == 0) {
                    viewHolder.averagePriceView.setText("--");
                } else {
                    viewHolder.averagePriceView.setText(CommonUtils.formatDecimal3(entrust.businessPrice));
                }

                viewHolder.entrustNumberView.setText(CommonUtils.formatPlainNumber(entrust.entrustAmount, 0));
                viewHolder.dealNumberView.setText(CommonUtils.formatPlainNumber(entrust.businessAmount, 0));

                // Expansion is reset on every bind because holders are recycled. Without the else
                // branch, a reused row would keep the previous row's open strip.
                if (position == selectedPosition) {
                    viewHolder.expandLayout.setVisibility(View.VISIBLE);
                    viewHolder.lineView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.expandLayout.setVisibility(View.GONE);
                    viewHolder.lineView.setVisibility(View.GONE);
                }

                // 市场标志
                int marketIconId = TradeUtils.getMarketIconByType(entrust.exchangeType);
                if (marketIconId != 0) {
                    viewHolder.marketIconView.setImageResource(marketIconId);
                    viewHolder.marketIconView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the icon's space so columns line up.
                    viewHolder.marketIconView.setVisibility(View.INVISIBLE);
                }

                // The modify action is shown only when TradeUtils.isNotAShareExchange returns true
                // for this exchange type.
                if (!TradeUtils.isNotAShareExchange(entrust.exchangeType)) {
                    viewHolder.modifyLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.modifyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return entrusts.isEmpty() ? 0 : entrusts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull EntrustViewHolder viewHolder, int position) {
        bindEntrust(viewHolder, position);
    }

    @NonNull
    @Override
    public EntrustViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        return new EntrustViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.view_trade_stock_entrust_item, parent, false));
    }

    public interface OnEntrustActionListener {
        void onModify(TFNewEntrustOrder order);
        void onCancel(TFNewEntrustOrder order);
    }

    public void setListener(OnEntrustActionListener listener) {
        this.listener = listener;
    }


    /**
     * A single handler serves the three clickable areas, which are told apart by view id.
     */
    class EntrustViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        TextView entrustTimeView;
        TextView directionView;
        TextView statusView;
        TextView entrustPriceView;
        TextView averagePriceView;
        TextView entrustNumberView;
        TextView dealNumberView;
        LinearLayout expandLayout;
        LinearLayout cancelLayout;
        LinearLayout modifyLayout;
        LinearLayout baseLayout;
        ImageView marketIconView;

        View lineView;

        public EntrustViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_stockname);
            entrustTimeView = itemView.findViewById(R.id.text_stock_entrust_time);
            directionView = itemView.findViewById(R.id.text_stock_direction);
            statusView = itemView.findViewById(R.id.text_stock_status);
            entrustPriceView = itemView.findViewById(R.id.text_stock_entrust_price);
            averagePriceView = itemView.findViewById(R.id.text_stock_average_price);
            entrustNumberView = itemView.findViewById(R.id.text_stock_entrust_number);
            dealNumberView = itemView.findViewById(R.id.text_stock_deal_number);
            expandLayout = itemView.findViewById(R.id.layout_stock_entrust_expand_operate);

            // 修改、撤销委托操作
            cancelLayout = itemView.findViewById(R.id.layout_entrust_cancel);
            cancelLayout.setOnClickListener(this);
            modifyLayout = itemView.findViewById(R.id.layout_entrust_modify);
            modifyLayout.setOnClickListener(this);

            baseLayout = itemView.findViewById(R.id.layout_entrust_base);
            baseLayout.setOnClickListener(this);

            marketIconView = itemView.findViewById(R.id.iv_stockmarket);

            lineView = itemView.findViewById(R.id.line);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The position is read when the tap happens, not when the row was bound. NO_POSITION
            // appears while a layout is pending. The size check covers the list having been
            // replaced since the row was drawn.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || position >= entrusts.size()) {
                return;
            }

            // The modify or cancel action is forwarded first, and then the tap also toggles
            // expansion. For example, tapping cancel inside the expanded row 3 calls onCancel and
            // then collapses row 3.
            if (entrustType == 2 || entrustType == 1003) {
                if (id == R.id.layout_entrust_modify) {
                    if (listener != null) {
                        listener.onModify(entrusts.get(position));
                    }
                } else if (id == R.id.layout_entrust_cancel) {
                    if (listener != null) {
                        listener.onCancel(entrusts.get(position));
                    }
                }

                if (selectedPosition == position) {
                    // 展开状态
                    selectedPosition = -1;
                    notifyItemChanged(position);
                } else {
                    // 闭合状态
                    int temp = selectedPosition;
                    selectedPosition = position;
                    notifyItemChanged(temp);
                    notifyItemChanged(selectedPosition);
                }
            } else if (entrustType == 3) {
                // For types 3 and 4, any of the three areas triggers the single action.
                listener.onCancel(entrusts.get(position));
            } else if (entrustType == 4) {
                listener.onModify(entrusts.get(position));
            }
        }
    }

    /**
     * A null argument empties the list, and every row is rebound.
     */
    public void setEntrusts(ArrayList<TFNewEntrustOrder> entrusts) {
        this.entrusts.clear();
        if (entrusts != null) {
            this.entrusts.addAll(entrusts);
        }
        notifyDataSetChanged();
    }
}
