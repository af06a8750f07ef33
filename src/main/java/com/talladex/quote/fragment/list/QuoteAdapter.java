/*
 * RecyclerView adapter that shows one StockQuoteView card per StockBrief. setItems decides which
 * stocks appear, updateQuotes merges incoming Quotation objects into a map and redraws, and each
 * bind looks up a quote for the brief and hands both to the view with the column count. Card
 * clicks go to the ItemClickListener with the bound position.
 */
package com.talladex.quote.fragment.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.DisplayUtils;
import com.talladex.quote.fragment.ItemClickListener;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.valvarex.quote.sdk.entity.Quotation;

public class QuoteAdapter extends RecyclerView.Adapter<QuoteAdapter.QuoteViewHolder> implements View.OnClickListener {
    private int columns = 0;

    private Context context;
    private LayoutInflater inflater;
    private List<StockBrief> items;
    /**
     * Filled only by updateQuotes, keyed by code concatenated with market id, e.g. code "ABC" and
     * market id 7 give "ABC7"; entries are added or overwritten, never removed.
     */
    private HashMap<String, Quotation> quotes;

    private ItemClickListener listener;

    public QuoteAdapter(Context context, int columns) {
        this.context = context;
        this.columns = columns;
        inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
        this.quotes = new HashMap<>();
    }

    public void reset() {
    }

    @Override
    public void onClick(View v) {

    }

    public void refresh() {
        notifyDataSetChanged();
    }

    class QuoteViewHolder extends RecyclerView.ViewHolder {

        private StockQuoteView rowView;


        public QuoteViewHolder(@NonNull View itemView) {
            super(itemView);
            rowView = (StockQuoteView) itemView;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull QuoteAdapter.QuoteViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.rowView.setTag(position);
        // The key is stockCode followed by exchangeId with no separator; a missing entry gives
        // null, which bind receives as is.
        Quotation quo = quotes.get(items.get(position).stockCode + items.get(position).exchangeId);
        StockBrief brief = items.get(position);
        holder.rowView.bind(this.columns, brief, quo);

        // The listener field is read at click time, so setListener after binding still takes
        // effect; the position is the one captured at bind time.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // null fills the AdapterView argument and -1 the row id.
                    listener.onItemClick(null, holder.rowView, position, -1L);
                }
            }
        });
    }

    @NonNull
    @Override
    public QuoteAdapter.QuoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout view = new StockQuoteView(context);
        // -1 equals MATCH_PARENT and stays in use when the screen width reads 0.
        int width = -1;
        if (DisplayUtils.getScreenWidth() != 0) {
            // Example: if the screen is 1080 px, 16 dp converts to 48 px and 8 dp to 24 px, and
            // there are 3 items, width is (1080 - 96 - 48) / 3 = 312 px.
            width = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(16.0F) * 2 - DisplayUtils.dpToPx(8.0F) * (getItemCount() - 1)) / 3;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        return new QuoteViewHolder(view);
    }

    public void checkItems() {
        if (this.items != null) {
            this.items.isEmpty();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces contents in place and drops null entries; it does not notify, so call refresh
     * afterward for the change to show.
     */
    public void setItems(List<StockBrief> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            for (StockBrief item: items) {
                if (item != null) {
                    this.items.add(item);
                }
            }
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input returns before refresh, so nothing redraws; null entries are skipped and
     * a later quote with the same key replaces the earlier one.
     */
    public void updateQuotes(List<Quotation> quotes) {
        if (quotes == null || quotes.isEmpty()) {
            return;
        }
        for (Quotation quotation: quotes) {
            if (quotation == null) {
                continue;
            }
            this.quotes.put(quotation.getCode() + quotation.getMarketId(), quotation);
        }
        refresh();

    }


}
