/*
 * Shows a US stock's dividend history in a RecyclerView, one row per TFUsDividend with cash per
 * share, ex-date and pay date. setDividends replaces the adapter's own copy of the list and
 * refreshes. onBindViewHolder looks up the record by position, and bindDividend fills the three
 * text views.
 */
package com.talladex.quote.activity.stock_detail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.CommonUtils;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.model.TFUsDividend;

import java.util.ArrayList;

public class DividendAdapter extends RecyclerView.Adapter<DividendAdapter.DividendViewHolder> {
    private Context context;
    private ArrayList<TFUsDividend> dividends = new ArrayList<>();

    public DividendAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public DividendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_stock_dividend_item, parent, false);
        return new DividendViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DividendViewHolder holder, int position) {
        TFUsDividend tfUsDividend = dividends.get(position);
        bindDividend(holder, tfUsDividend);
    }

    /**
     * Lint's format-argument check is suppressed for this resource string. The call passes the
     * amount already turned into text with two decimals, plus getF004V as the second argument.
     */
    @SuppressLint("StringFormatMatches")
    private void bindDividend(DividendViewHolder holder, TFUsDividend item) {
        // parseDoubleSafe turns the raw string from getF003N into a number so it can be printed
        // with exactly two decimals.
        double f003N = CommonUtils.parseDoubleSafe(item.getF003N());
        holder.cashPerShareView.setText(String.format(context.getString(R.string.market_stock_dividend_ps),  CommonUtils.formatPlainNumber(f003N, 2),item.getF004V()));
        // Both dates are shown as the raw strings from the record, without reformatting.
        holder.exDateView.setText(item.getF001D());
        holder.payDateView.setText(item.getF005D());
    }

    @Override
    public int getItemCount() {
        return dividends.isEmpty() ? 0 : dividends.size();
    }

    public void setDividends(ArrayList<TFUsDividend> dividends) {
        // Clears before copying, so a null argument leaves an empty list and the row count drops
        // to 0.
        this.dividends.clear();
        if (dividends != null) {
            this.dividends.addAll(dividends);
        }
        notifyDataSetChanged();
    }

    class DividendViewHolder extends RecyclerView.ViewHolder {
        TextView cashPerShareView;
        TextView exDateView;
        TextView payDateView;

        public DividendViewHolder(@NonNull View itemView) {
            super(itemView);
            cashPerShareView = itemView.findViewById(R.id.cashDividendPS);
            exDateView = itemView.findViewById(R.id.exDate);
            payDateView = itemView.findViewById(R.id.dividendPayableDate);
        }
    }
}
