/*
 * Shows entrust orders in a RecyclerView, one row per TFEntrustOrder held in a private list that
 * setEntrusts replaces and then redraws in full. Each row is bound from its order: the localized
 * name falling back to the code, the time (with the date added only in mode 1002), direction text
 * and colour, status, prices, amounts, the exchange icon and whether the modify button shows. The
 * view holder handles taps, and what a tap does depends on the mode given to the constructor. In
 * mode 2 it also moves a single expanded row tracked by selectedPosition, and actions reach the
 * host through the OnEntrustActionListener installed by setListener.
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
import com.talladex.trade.R;
import com.talladex.trade.api.model.TFEntrustOrder;
import com.talladex.trade.utils.LocaleUtils;
import com.talladex.trade.utils.TradeUtils;

import java.util.ArrayList;

/**
 * <pre>
 *    desc   : 委托查询列表适配器
 */
public class EntrustAdapter extends RecyclerView.Adapter<EntrustAdapter.EntrustViewHolder> {

    /**
     * The adapter's own list: setEntrusts clears and refills it, so adding or removing items in
     * the caller's list afterwards does not change the rows.
     */
    private ArrayList<TFEntrustOrder> entrustList = new ArrayList<>();
    private OnEntrustActionListener listener;
    /**
     * Adapter position of the one row whose operation bar is open, or -1 for none; only taps in
     * mode 2 change it, and bindEntrust compares each bound position against it.
     */
    private int selectedPosition = -1;  //记录选中的 Item 下标
    /**
     * Picks the behaviour: 2 expands rows and forwards modify and cancel taps, 3 sends any row tap
     * to onCancel, 4 sends any row tap to onModify, and 1002 adds the date to the time column. The
     * constructor always overwrites this initial value.
     */
    private int mode = 2;   // 默认当前委托列表
    private Context context;

    public EntrustAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    @NonNull
    public EntrustViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached (false), because
        // RecyclerView attaches it itself.
        return new EntrustViewHolder(LayoutInflater.from(context).inflate(R.layout.view_trade_stock_entrust_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EntrustViewHolder holder, int position) {
        bindEntrust(holder, position);
    }

    private void bindEntrust(EntrustViewHolder holder, int position) {
        // position comes from RecyclerView and is below getItemCount, which equals
        // entrustList.size(), so get(position) stays in range.
        if (entrustList != null && !entrustList.isEmpty()) {
            TFEntrustOrder order = entrustList.get(position);
            //委托列表一定不会为 null ,但是万一。。。。。
            if (order != null) {
                //设置股票名字
                String name = LocaleUtils.pickLocalizedText(context, order.stockName, order.stockNamegb, order.stockNamebig5);
                // A missing localized name still leaves the cell showing the stock code.
                holder.tvStockName.setText(TextUtils.isEmpty(name) ? order.stockCode : name);
                //委托时间 只有历史委托查询才会同时显示日期和时间
                int date = mode == 1002 ? order.entrustDate : 0;
                // date stays 0 outside mode 1002 and also when the order has no positive date, so
                // both cases show only the time; otherwise the cell holds the date joined with
                // '/', a space, then the time joined with ':'.
                if (date > 0) {
                    String s = DateUtil.formatCompactDate(order.entrustDate, "/") + " " +
                            DateUtil.formatIntDate(order.entrustTime, ":");
                    holder.tvEntrustTime.setText(s);
                } else {
                    holder.tvEntrustTime.setText(DateUtil.formatIntDate(order.entrustTime, ":"));
                }
                //买卖方向
                String directionStr = order.entrustBs == 0x31 ?
                        "买入" : "卖出";
                // Any entrustBs other than 0x31, unknown values included, is shown as a sell with
                // the fall colour.
                int directionColor = order.entrustBs == 0x31 ?
                        R.color.quote_rise_color : R.color.quote_fall_color;
                holder.tvDirection.setText(directionStr);
                holder.tvDirection.setTextColor(context.getResources().getColor(directionColor));
                //状态
                holder.tvStatus.setText(TradeUtils.getEntrustStatusTextByByte(context, order.entrustStatus));
                // When entrustProp is 100 the price column shows fixed text instead of a number;
                // any other value shows entrustPrice to three decimals.
                holder.tvEntrustPrice.setText(order.entrustProp ==
                        100 ? "竞价" : CommonUtils.formatDecimal3(order.entrustPrice));
                // With nothing filled yet (businessAmount 0) the average price shows '--' instead
                // of businessPrice.
                holder.tvAveragePrice.setText(order.businessAmount == 0 ? "--" : CommonUtils.formatDecimal3(order.businessPrice));
                holder.tvEntrustNumber.setText(CommonUtils.formatPlainNumber(order.entrustAmount, 0));
                holder.tvDealNumber.setText(CommonUtils.formatPlainNumber(order.businessAmount, 0));

                // Both branches set visibility because holders are recycled; without the else, a
                // reused row could keep another position's open bar.
                if (position == selectedPosition) {
                    holder.expandLayout.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.expandLayout.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                }
                //交易市场
                int rid = TradeUtils.getExchangeIconRes(order.exchangeType);

                // INVISIBLE rather than GONE keeps the icon's space, so the row's layout does not
                // shift when no icon resource is found.
                if (rid != 0) {
                    holder.ivMarket.setImageResource(rid);
                    holder.ivMarket.setVisibility(View.VISIBLE);
                } else {
                    holder.ivMarket.setVisibility(View.INVISIBLE);
                }

                //判断是否支持撤改单
                if (!TradeUtils.isNotAShareExchange(order.exchangeType)) {
                    // The modify area is hidden whenever isNotAShareExchange returns false for the
                    // order's exchange type, and shown otherwise.
                    holder.modifyLayout.setVisibility(View.GONE);
                } else {
                    holder.modifyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (entrustList.isEmpty()) {
            return 0;
        } else {
            return entrustList.size();
        }
    }

    /**
     * 接口回调用于点击事件回调
     */
    public interface OnEntrustActionListener {
        /**
         * Called with the tapped order: in mode 2 from the modify area, in mode 4 from any tapped
         * area of the row.
         */
        void onModify(TFEntrustOrder item);

        /**
         * Called with the tapped order: in mode 2 from the cancel area, in mode 3 from any tapped
         * area of the row.
         */
        void onCancel(TFEntrustOrder item);
    }

    public void setListener(OnEntrustActionListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the row's views and is the click listener for the base, cancel and modify areas, so
     * one onClick serves all three and tells them apart by view id.
     */
    class EntrustViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvStockName, tvEntrustTime;                 //股票名称，委托时间
        TextView tvDirection, tvStatus;          //买卖方向，委托状态
        TextView tvEntrustPrice, tvAveragePrice;          //委托价格，成交均价
        TextView tvEntrustNumber, tvDealNumber;    //委托数量，成交数量
        ImageView ivMarket;//交易市场
        LinearLayout expandLayout, cancelLayout, modifyLayout, baseLayout;        //展开部分，撤单，改单，整个 Item
        View divider;                                     //分隔线

        public EntrustViewHolder(View itemView) {
            super(itemView);
            tvStockName = itemView.findViewById(R.id.tv_stockname);
            tvEntrustTime = itemView.findViewById(R.id.text_stock_entrust_time);
            tvDirection = itemView.findViewById(R.id.text_stock_direction);
            tvStatus = itemView.findViewById(R.id.text_stock_status);
            tvEntrustPrice = itemView.findViewById(R.id.text_stock_entrust_price);
            tvAveragePrice = itemView.findViewById(R.id.text_stock_average_price);
            tvEntrustNumber = itemView.findViewById(R.id.text_stock_entrust_number);
            tvDealNumber = itemView.findViewById(R.id.text_stock_deal_number);
            expandLayout = itemView.findViewById(R.id.layout_stock_entrust_expand_operate);
            cancelLayout = itemView.findViewById(R.id.layout_entrust_cancel);
            cancelLayout.setOnClickListener(this);
            modifyLayout = itemView.findViewById(R.id.layout_entrust_modify);
            modifyLayout.setOnClickListener(this);
            baseLayout = itemView.findViewById(R.id.layout_entrust_base);
            baseLayout.setOnClickListener(this);
            ivMarket = (ImageView) itemView.findViewById(R.id.iv_stockmarket);
            divider = itemView.findViewById(R.id.line);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // getAdapterPosition returns NO_POSITION while a row is not laid out or is being
            // removed, and the size check keeps get(pos) in range, so both cases return before any
            // callback.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || pos >= entrustList.size()) {
                return;
            }
            if (mode == 2) {    //当前委托：响应撤单、改单，并展开/收起操作栏
                if (id == R.id.layout_entrust_modify) {
                    if (listener != null) {
                        listener.onModify(entrustList.get(pos));
                    }
                } else if (id == R.id.layout_entrust_cancel) {
                    if (listener != null) {
                        listener.onCancel(entrustList.get(pos));
                    }
                }

                // Every tap in mode 2, including on cancel or modify, also toggles the bar:
                // tapping the open row closes it, tapping another opens it and closes the old one.
                // E.g. selected 3, tap 5: temp=3, selectedPosition becomes 5, rows 3 and 5 redraw.
                if (selectedPosition == pos) {
                    selectedPosition = -1;
                    notifyItemChanged(pos);
                } else {
                    int temp = selectedPosition;
                    selectedPosition = pos;
                    notifyItemChanged(temp);
                    notifyItemChanged(selectedPosition);
                }
            } else if (mode == 3) {
                // In mode 3 a tap on the base, cancel or modify area all go to onCancel, and no
                // row expands.
                listener.onCancel(entrustList.get(pos));
            } else if (mode == 4) {
                listener.onModify(entrustList.get(pos));
            }
        }
    }

    /**
     * Replaces all rows with the given orders (null means empty) and redraws every row;
     * selectedPosition is left unchanged, so an open index stays open for whatever order now sits
     * there.
     */
    public void setEntrusts(ArrayList<TFEntrustOrder> entrusts) {
        entrustList.clear();
        if (entrusts != null) {
            entrustList.addAll(entrusts);
        }
        notifyDataSetChanged();
    }
}
