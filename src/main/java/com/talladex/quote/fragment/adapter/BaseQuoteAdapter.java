/*
 * Abstract base for quote list adapters: subclasses return their quote list by position and as a
 * whole, and call the shared listener with that list and a tapped position when one is set.
 */
package com.talladex.quote.fragment.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;

public abstract class BaseQuoteAdapter extends RecyclerView.Adapter {

    public OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    abstract StockQuote getItem(int position);

    public abstract ArrayList<StockQuote> getItems();

    public interface OnItemClickListener {
        void onItemClick(ArrayList<StockQuote> quotes, int position);
    }
}
