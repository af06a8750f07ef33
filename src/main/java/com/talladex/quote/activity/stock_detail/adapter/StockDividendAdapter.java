/*
 * Binds a list of stock dividend records to rows showing the cash dividend per share with its
 * currency, the ex-dividend date and the payable date. Callers replace the whole list with
 * setDividends, which copies the entries into the adapter's own list and refreshes every row.
 */
package com.talladex.quote.activity.stock_detail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.DateUtil;
import com.talladex.quote.R;
import com.talladex.quote.stockinfo.model.TFStockDividend;

import java.util.ArrayList;

public class StockDividendAdapter extends RecyclerView.Adapter<StockDividendAdapter.DividendViewHolder> {

    private ArrayList<TFStockDividend> dividends = new ArrayList<>();
    private Context context;

    public StockDividendAdapter(Context context) {
        this.context = context;
    }

    class DividendViewHolder extends RecyclerView.ViewHolder {
        public TextView speedTextView;
        public TextView exDateView;
        public TextView payableDateView;

        public DividendViewHolder(@NonNull View itemView) {
            super(itemView);

            speedTextView = itemView.findViewById(R.id.cashDividendPS);
            exDateView = itemView.findViewById(R.id.exDate);
            payableDateView = itemView.findViewById(R.id.dividendPayableDate);
        }
    }

    /**
     * Maps a dividend unit code to a currency label. Only 1000 and 1100 give USD and HKD; 1420,
     * any other code, and a null or empty code all give RMB.
     */
    private String getCurrencyName(String code) {
        if (TextUtils.isEmpty(code)) {
            return "RMB";
        }
        if(code.equals("1000")) {
            return "USD";
        }
        if(code.equals("1420")) {
            return "RMB";
        }
        if(code.equals("1100")) {
            return "HKD";
        }
        return "RMB";
    }

    @SuppressLint("StringFormatMatches")
    private void bindDividend(DividendViewHolder holder, TFStockDividend dividend) {
        // The amount and the currency label fill the placeholders of market_stock_dividend_ps in
        // that order. Both dates go through DateUtil.formatDateSlash.
        holder.speedTextView.setText(String.format(context.getString(R.string.market_stock_dividend_ps),
                dividend.getCashDividendPS(), getCurrencyName(dividend.getDividendUnit()))
        );
        holder.exDateView.setText(DateUtil.formatDateSlash(dividend.getExDate()));
        holder.payableDateView.setText(DateUtil.formatDateSlash(dividend.getDividendPayableDate()));
    }

    @Override
    public void onBindViewHolder(@NonNull DividendViewHolder holder, int position) {
        TFStockDividend dividend = dividends.get(position);
        bindDividend(holder, dividend);
    }

    @NonNull
    @Override
    public DividendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DividendViewHolder(LayoutInflater.from(context).inflate(R.layout.view_stock_dividend_item, parent, false));
    }

    /**
     * Clears before copying, so a null argument leaves the list empty and no rows are shown.
     */
    public void setDividends(ArrayList<TFStockDividend> newDividends) {
        dividends.clear();
        if(newDividends != null) {
            dividends.addAll(newDividends);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dividends.isEmpty() ? 0 : dividends.size();
    }
}
