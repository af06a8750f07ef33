/*
 * Displays one watchlist group's stocks in a RecyclerView, one OptionalStockItemView per stock,
 * followed by one footer row whose add button opens the quote search route. Callers push data
 * through setStocks, which copies the list and rebinds everything. getItemCount and
 * getItemViewType together put the footer at index stocks.size(), and onBindViewHolder skips that
 * index because no stock backs it.
 */
package com.talladex.quote.dz.optional;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.quote.R;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class OptionalStockAdapter2 extends RecyclerView.Adapter<OptionalStockAdapter2.OptionalStockViewHolder> {

    private static final int VIEW_TYPE_FOOTER = 1;
    
    private Context context;
    private int groupId;
    private List<DzOptionalStock> stocks = new ArrayList<>();
    private OptionalStockItemView.StockItemListener listener;

    public OptionalStockAdapter2(Context context, int groupId, OptionalStockItemView.StockItemListener listener) {
        this.context = context;
        this.groupId = groupId;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull final OptionalStockViewHolder holder, int position) {
        // The footer index equals stocks.size(), so stocks.get on it would be out of range. Footer
        // holders also leave stockView null, so only stock rows are bound.
        if (getItemViewType(position) != VIEW_TYPE_FOOTER) {
            final DzOptionalStock stock = stocks.get(position);
            holder.stockView.bind(groupId, position, stock, this.listener);
        }
    }

    @NonNull
    @NotNull
    @Override
    public OptionalStockViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup viewGroup, int viewType) {

        OptionalStockViewHolder holder;

        if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_dz_optional_foot, viewGroup, false);
            View addBtn = view.findViewById(R.id.bottom_add);
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads groupId when the button is clicked and passes it under key_group_id,
                    // so the search screen receives the group this footer belongs to.
                    TFRouterProxy.route("talladex://quote/search")
                            .withInt("key_group_id", groupId)
                            .navigation(context);
                }
            });

            holder = new OptionalStockViewHolder(view, viewType);
        } else {
            OptionalStockItemView itemView = new OptionalStockItemView(context);
            holder = new OptionalStockViewHolder(itemView, viewType);
        }

        return holder;
    }

    public void setStocks(List<DzOptionalStock> stocks) {
        this.stocks.clear();
        // A null argument leaves the list empty, which hides every row, footer included.
        if (stocks != null) {
            this.stocks.addAll(stocks);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 3 stocks give 4 rows, indexes 0 to 2 for stocks and 3 for the footer. 0 stocks
        // give 0 rows, so no lone footer is shown.
        return stocks.size() == 0 ? 0 : 1 + stocks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Same as position == stocks.size(). Every other position falls back to the adapter's
        // default view type 0, which differs from VIEW_TYPE_FOOTER.
        if ((position + 1) == (this.stocks.size() + 1)) {
            return VIEW_TYPE_FOOTER;
        }
        return super.getItemViewType(position);
    }

    public class OptionalStockViewHolder extends RecyclerView.ViewHolder {

        public OptionalStockItemView stockView;

        public OptionalStockViewHolder(@NonNull @NotNull View itemView, int viewType) {
            super(itemView);

            if (viewType != VIEW_TYPE_FOOTER) {
                this.stockView = (OptionalStockItemView) itemView;
            }
        }
    }
}
