/*
 * Wraps a TFEmptyRecyclerView with a vertical LinearLayoutManager and an empty view inflated from
 * view_stock_business_search_list. Either search adapter type can be set, and a null adapter is
 * ignored so the current one stays.
 */
package com.talladex.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.trade.R;
import com.talladex.trade.activity.adapter.TFNewTradeQuoteSearchAdapter;
import com.talladex.trade.activity.adapter.TFTradeQuoteSearchAdapter;

public class TFStockTradeSearchListView extends LinearLayout {

    private Context context;
    private TFEmptyRecyclerView recyclerView;
    private TextView hintText;
    private LinearLayout resultLayout;

    public TFStockTradeSearchListView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Called from both constructors after context is assigned, since the layout manager is built
     * from it.
     */
    protected void initViews() {
        View view = inflate(getContext(), R.layout.view_stock_business_search_list, this);
        recyclerView = (TFEmptyRecyclerView) view.findViewById(R.id.rv_quote_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        hintText = (TextView) view.findViewById(R.id.text_hint_check);
        recyclerView.setEmptyView(view.findViewById(R.id.list_search_empty));
        resultLayout = (LinearLayout) view.findViewById(R.id.rl_result);
    }

    /**
     * Returned as a plain RecyclerView type.
     */
    public RecyclerView getRecyclerView(){
        return recyclerView;
    }


    public void setAdapter(TFTradeQuoteSearchAdapter adapter){
        if (adapter != null){
            recyclerView.setAdapter(adapter);
        }
    }

    public void setNewAdapter(TFNewTradeQuoteSearchAdapter adapter){
        if (adapter != null){
            recyclerView.setAdapter(adapter);
        }
    }

    public TFStockTradeSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

}
