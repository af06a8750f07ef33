/*
 * Lists industry names for a stock and shows at most the first ten until expandAll is called;
 * after that every name is shown. setIndustries replaces the adapter's copy of the names and
 * refreshes the rows.
 */
package com.talladex.quote.activity.stock_detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.quote.R;

import java.util.ArrayList;

public class StockIndustryAdapter extends RecyclerView.Adapter<StockIndustryAdapter.IndustryViewHolder> {

    private ArrayList<String> industries = new ArrayList<>();
    private Context context;
    /**
     * Once expandAll sets this, it stays set; setIndustries does not reset it.
     */
    private boolean expanded;

    public StockIndustryAdapter(Context context) {
        this.context = context;
    }

    class IndustryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public IndustryViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.industry_name);
        }
    }

    private void bindIndustry(IndustryViewHolder holder, String name) {
        holder.nameView.setText(name);
    }

    @Override
    public void onBindViewHolder(@NonNull IndustryViewHolder holder, int position) {
        String name = industries.get(position);
        bindIndustry(holder, name);
    }

    @NonNull
    @Override
    public IndustryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IndustryViewHolder(LayoutInflater.from(context).inflate(R.layout.view_stock_industry_item, parent, false));
    }

    public void setIndustries(ArrayList<String> items) {
        industries.clear();
        if(items != null) {
            industries.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * While collapsed the count is capped at ten: 15 names give 10 rows, and 15 rows after
     * expandAll, while 4 names give 4 rows either way.
     */
    @Override
    public int getItemCount() {
        int count = industries.size();
        if(industries.size() > 10) {
            count =  industries.size();
        }
        if(expanded) {
            return count;
        }
        return Math.min(10, industries.size());
    }

    public void expandAll() {
        expanded = true;
        notifyDataSetChanged();
    }
}
