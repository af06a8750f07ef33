/*
 * Shows search history entries in a TFEmptyRecyclerView with an empty view. The recycler reports
 * its empty state through emptyStateListener, which hides the clear button and, if set, the
 * secondary button when empty, and shows the clear button otherwise. Tapping clear goes through
 * onClearHistory to the ClearHistoryListener. Item clicks are routed through the stored adapter,
 * so setAdapter must come before setOnItemClickedListener.
 */
package com.talladex.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talladex.trade.R;
import com.talladex.trade.activity.adapter.TFTradeQuoteHistorySearchAdapter;
import com.talladex.trade.activity.adapter.TFTradeQuoteSearchAdapter;

import history.ClearHistoryListener;

public class TFStockBusinessHistoryListView extends RelativeLayout {

    private Context context;
    private View rootView;
    private boolean isSearching = false;
    private boolean isRefreshing = false;
    private TFEmptyRecyclerView recyclerView;
    Button clearHistoryButton;

    private TextView emptyText;
    private LinearLayout defaultEmptyView;
    private View historyEmptyView;
    private RelativeLayout historyLayout;
    private Button myStockButton;
    private ClearHistoryListener clearListener;
    private TFTradeQuoteHistorySearchAdapter adapter;
    Button secondaryButton;

    /**
     * The non-empty case only shows the clear button; secondaryButton keeps whatever visibility it
     * had.
     */
    protected TFEmptyRecyclerView.EmptyStateListener emptyStateListener  = new TFEmptyRecyclerView.EmptyStateListener() {
        @Override
        public void onEmptyStateChanged(boolean empty) {
            if (empty) {
               clearHistoryButton.setVisibility(View.GONE);
                if (secondaryButton != null){
                    secondaryButton.setVisibility(View.GONE);
                }
            } else {
               clearHistoryButton.setVisibility(View.VISIBLE);
            }
        }
    };

    public TFStockBusinessHistoryListView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    public TFStockBusinessHistoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void reserveHook(){

    }

    /**
     * Skips the callback while isSearching is set or no listener is registered.
     */
    private void onClearHistory() {
        if (!isSearching && clearListener != null) {
            clearListener.onClearClicked();
        }
    }


    private void initViews() {
        // Inflating with this as root attaches the layout here and returns this view, so rootView
        // and this are the same object.
        rootView = inflate(getContext(), R.layout.view_stock_business_history_list, this);
        recyclerView = (TFEmptyRecyclerView) rootView.findViewById(R.id.trade_stock_history_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setEmptyView(rootView.findViewById(R.id.list_history_empty));
        emptyText = (TextView) rootView.findViewById(R.id.empty_history_text);
        historyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_history);
        defaultEmptyView = (LinearLayout) rootView.findViewById(R.id.empty_view_default);
        myStockButton = (Button) rootView.findViewById(R.id.button_my_stock);
        myStockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        clearHistoryButton = (Button) rootView.findViewById(R.id.trade_stock_text_delete_history);
        clearHistoryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClearHistory();
            }
        });
        // Set last so clearHistoryButton is already assigned before any empty-state callback.
        recyclerView.setEmptyStateListener(emptyStateListener);
    }

    public TFEmptyRecyclerView getRecyclerView(){
        return recyclerView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A null adapter is ignored and the previous one stays; the stored reference is what
     * setOnItemClickedListener uses.
     */
    public void setAdapter(TFTradeQuoteHistorySearchAdapter adapter){
        if (adapter != null){
            this.adapter = adapter;
            recyclerView.setAdapter(adapter);
        }
    }

    public void setBtnMyStockBgRes(int resId){
        myStockButton.setBackgroundResource(resId);
    }

    public void setClearButtonClickedListener(ClearHistoryListener listener){
        this.clearListener = listener;
    }



    /**
     * Needs a prior setAdapter call, since it dereferences the stored adapter.
     */
    public void setOnItemClickedListener(TFTradeQuoteSearchAdapter.OnStockClickListener listener){
        adapter.setStockClickListener(listener);
    }

}
