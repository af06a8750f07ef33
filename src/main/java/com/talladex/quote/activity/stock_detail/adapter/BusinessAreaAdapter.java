/*
 * Feeds a RecyclerView with a company's main business areas, one row per area showing a colour
 * marker, name, income and income share. setItems copies the list, precomputes totals for the tail
 * of the list and refreshes. getItemCount and bindRow then cap the display at twelve rows. When
 * there are more than twelve entries, the twelfth row stands for every entry from index 11 onward.
 */
package com.talladex.quote.activity.stock_detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.FormatUtils;
import com.talladex.base.widget.view.TFCircleView;
import com.talladex.quote.R;
import com.talladex.quote.stockinfo.model.TFStockMainBusinessArea;

import java.util.ArrayList;

public class BusinessAreaAdapter extends RecyclerView.Adapter<BusinessAreaAdapter.BusinessViewHolder> {
    private Context context;



    private ArrayList<TFStockMainBusinessArea> items = new ArrayList<>();

    /**
     * 其他数据 合计只取12以数据的合计
     */
    private double incomeSum = 0;
    /**
     * Sum of the income ratios of entries 11 and up, in the same units as
     * getSubsectionIncomeRatio. Both sums are rebuilt on every setItems call and stay 0 when there
     * are twelve or fewer entries.
     */
    private double ratioSum = 0;


    public BusinessAreaAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_stock_business_item, parent, false);
        return new BusinessViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessViewHolder holder, int position) {
        bindRow(holder, position);
    }

    private void bindRow(BusinessViewHolder holder, int position) {
        // With 13 entries, positions 0–10 show entries 0–10 and position 11 shows "其他" with the
        // sums of entries 11 and 12. With exactly 12 entries nothing is aggregated, and position
        // 11 shows entry 11 itself.
        if (items.size() > 12 && position == 11) {
            holder.circleView.setPosition(position);
            holder.nameView.setText("其他");
            holder.incomeView.setText(FormatUtils.formatTwoDecimals(incomeSum));
            // The ratio is divided by 100 before formatting, so a summed ratio of 12.5 is passed
            // as 0.125.
            holder.rateView.setText(FormatUtils.formatPercent(ratioSum / 100));
        }else {
            TFStockMainBusinessArea item = items.get(position);
            holder.circleView.setPosition(position);
            holder.nameView.setText(item.getItemsName());
            holder.incomeView.setText(FormatUtils.formatTwoDecimals(item.getSubsectionIncomeFYear()));
            holder.rateView.setText(FormatUtils.formatPercent(item.getSubsectionIncomeRatio() / 100));
        }
    }

    @Override
    public int getItemCount() {
        // Caps the count at 12: 30 entries give 12 rows, 5 entries give 5, and an empty list gives
        // 0.
        int count = items.size();
        if (items.size() > 12) {
            count = 12;
        }
        return items.isEmpty() ? 0 : count;
    }

    public void setItems(ArrayList<TFStockMainBusinessArea> items) {
        // Copies into the adapter's own list, so a null argument just leaves it empty. Adding or
        // removing items in the caller's list is not seen until the next call.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        incomeSum = 0;
        ratioSum = 0;
        if (this.items != null && this.items.size() > 12) {
            // Starts at 11 to match the row that bindRow replaces with the aggregate.
            for (int i = 11; i < this.items.size(); i++) {
                incomeSum += this.items.get(i).getSubsectionIncomeFYear();
                ratioSum += this.items.get(i).getSubsectionIncomeRatio();
            }
        }
        notifyDataSetChanged();
    }

    class BusinessViewHolder extends RecyclerView.ViewHolder {
        public TFCircleView circleView;
        public TextView nameView;
        public TextView incomeView;
        public TextView rateView;

        public BusinessViewHolder(@NonNull View itemView) {
            super(itemView);
            circleView = itemView.findViewById(R.id.circle_view);
            nameView = itemView.findViewById(R.id.name);
            incomeView = itemView.findViewById(R.id.income);
            rateView = itemView.findViewById(R.id.rate);
        }
    }
}
