/*
 * Builds a twelve-row business breakdown from TFUsBusinessDetail records whose rate is a string.
 * setItems copies the list and, when it has more than twelve entries, sums the income and parsed
 * rates of entries 11 onward. bindRow shows those sums on row 11 as "其他" and the records
 * themselves on rows 0–10. With twelve or fewer entries, every row shows its own record.
 */
package com.talladex.quote.activity.stock_detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.FormatUtils;
import com.talladex.base.widget.view.TFCircleView;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.model.TFUsBusinessDetail;

import java.util.ArrayList;

public class UsBusinessAdapter extends RecyclerView.Adapter<UsBusinessAdapter.UsBusinessViewHolder> {
    private Context context;
    private ArrayList<TFUsBusinessDetail> details = new ArrayList<>();

    /**
     * 其他数据 合计只取12以数据的合计
     */
    private double incomeSum = 0;
    /**
     * Sum of the numeric rates of entries 11 and up, in the units the rate strings carry before
     * the percent sign. It is reset on every setItems call.
     */
    private double rateSum = 0;

    public UsBusinessAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public UsBusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_stock_business_item, parent, false);
        return new UsBusinessViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull UsBusinessViewHolder holder, int position) {
        bindRow(holder, position);
    }

    private void bindRow(UsBusinessViewHolder holder, int position) {
        // Row 11 becomes the aggregate only when there are more than twelve entries; with exactly
        // twelve it shows entry 11 itself.
        if (details.size() > 12 && position == 11) {
            holder.circleView.setPosition(position);
            holder.nameView.setText("其他");
            holder.incomeView.setText(FormatUtils.formatTwoDecimals(incomeSum));
            // The summed rate is divided by 100 before formatting, e.g. rates "3.5%" and "1.5%"
            // sum to 5.0 and are passed as 0.05.
            holder.rateView.setText(FormatUtils.formatPercent(rateSum / 100));
        } else {
            TFUsBusinessDetail usBusinessDetail = details.get(position);
            holder.circleView.setPosition(position);
            holder.nameView.setText(usBusinessDetail.getName());
            // An income of exactly 0 is shown as the literal "0.00" rather than going through
            // formatTwoDecimals.
            holder.incomeView.setText(usBusinessDetail.getMainOperIncome() == 0? "0.00" : FormatUtils.formatTwoDecimals(usBusinessDetail.getMainOperIncome()));
            // Individual rows show the rate string unchanged, percent sign included.
            holder.rateView.setText(usBusinessDetail.getRate());
        }
    }

    @Override
    public int getItemCount() {
        int count = details.size();
        // More than twelve entries are capped at 12 rows: 20 entries give rows 0–11, with row 11
        // holding entries 11–19.
        if (details.size() > 12) {
            count = 12;
        }
        return details.isEmpty() ? 0 : count;
    }

    public void setItems(ArrayList<TFUsBusinessDetail> details) {
        this.details.clear();
        if (details != null) {
            this.details.addAll(details);
        }
        incomeSum = 0;
        rateSum = 0;
        if (this.details != null && this.details.size() > 12) {
            // Starts at index 11 so the sums cover exactly the entries that the aggregate row
            // hides.
            for (int i = 11; i < this.details.size(); i++) {
                incomeSum += this.details.get(i).getMainOperIncome();
                double rate = 0;
                // An empty or null rate counts as 0. Otherwise the "%" is stripped before parsing,
                // so "12.3%" adds 12.3.
                if (!TextUtils.isEmpty(this.details.get(i).getRate())) {
                    rate = CommonUtils.parseDoubleSafe(this.details.get(i).getRate().replace("%",""));
                }
                rateSum +=rate;
            }
        }
        notifyDataSetChanged();
    }

    class UsBusinessViewHolder extends RecyclerView.ViewHolder {
        public TFCircleView circleView;
        public TextView nameView;
        public TextView incomeView;
        public TextView rateView;

        public UsBusinessViewHolder(@NonNull View itemView) {
            super(itemView);
            circleView = itemView.findViewById(R.id.circle_view);
            nameView = itemView.findViewById(R.id.name);
            incomeView = itemView.findViewById(R.id.income);
            rateView = itemView.findViewById(R.id.rate);
        }
    }
}
