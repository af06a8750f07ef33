/*
 * Shows a company's main business segments with a colour marker, name, income and income ratio,
 * capped at twelve rows. When more than twelve segments arrive, the first eleven appear on their
 * own and the twelfth row is a summary. The summary's income and ratio are the totals of every
 * remaining segment; setBusinesses computes them once and bindBusiness reads them.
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
import com.talladex.quote.stockinfo.model.TFStockMainBusiness;

import java.util.ArrayList;

public class StockMainBusinessAdapter extends RecyclerView.Adapter<StockMainBusinessAdapter.BusinessViewHolder> {

    private ArrayList<TFStockMainBusiness> businesses = new ArrayList<>();
    private Context context;
    /**
     * Totals for the segments from index 11 onward; they are only filled when there are more than
     * twelve segments.
     */
    private double totalIncome = 0;
    private double totalRatio = 0;

    public StockMainBusinessAdapter(Context context) {
        this.context = context;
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

    /**
     * Position 11 becomes the summary row only when the list holds more than twelve segments; with
     * exactly twelve, that row shows the twelfth segment itself. The marker gets the row position
     * in both cases.
     */
    private void bindBusiness(BusinessViewHolder holder, int position) {
        if (businesses.size() > 12 && position == 11) {
            holder.circleView.setPosition(position);
            holder.nameView.setText("其他");
            holder.incomeView.setText(FormatUtils.formatTwoDecimals(totalIncome));
            holder.rateView.setText(FormatUtils.formatPercent(totalRatio / 100));
        } else {
            TFStockMainBusiness item = businesses.get(position);
            holder.circleView.setPosition(position);
            holder.nameView.setText(item.getItemsName());
            holder.incomeView.setText(FormatUtils.formatTwoDecimals(item.getSubsectionIncomeFYear()));
            holder.rateView.setText(FormatUtils.formatPercent(item.getSubsectionIncomeRatio() / 100));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessViewHolder holder, int position) {
        bindBusiness(holder, position);
    }

    @NonNull
    @Override
    public BusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BusinessViewHolder(LayoutInflater.from(context).inflate(R.layout.view_stock_business_item, parent, false));
    }

    public void setBusinesses(ArrayList<TFStockMainBusiness> newBusinesses) {
        businesses.clear();
        if (newBusinesses != null) {
            this.businesses.addAll(newBusinesses);
        }
        // Totals are reset on every call so a shorter list does not keep sums from an earlier one.
        // For example, 15 segments sum indices 11 through 14, four segments in all, into the
        // summary row.
        totalIncome = 0;
        totalRatio = 0;
        if (businesses != null && businesses.size() > 12) {
            for (int i = 11; i < businesses.size(); i++) {
                totalIncome += businesses.get(i).getSubsectionIncomeFYear();
                totalRatio += businesses.get(i).getSubsectionIncomeRatio();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // More than twelve segments give twelve rows; twelve or fewer give one row per segment.
        int counts = businesses.size();
        if (businesses.size() > 12) {
            counts = 12;
        }
        return businesses.isEmpty() ? 0 : counts;
    }
}
