/*
 * Holds a list of stock quotes and shows them in a TFStockTradeSearchListView through a
 * TFTradeQuoteSearchAdapter. setItems copies quotes into searchItems, and filterResults hands the
 * keyword plus that whole list to the adapter. The view starts hidden, and hideResults and
 * setResultsVisible control both this view and the list. History entries are read from a
 * SearchHistoryStore.
 */
package com.talladex.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talladex.trade.R;
import com.talladex.trade.activity.adapter.TFTradeQuoteSearchAdapter;
import com.velrodor.sdk.market.StockQuote;

import history.HistoryStockItem;
import history.SearchHistoryStore;

import java.util.ArrayList;
import java.util.List;

public class TFStockCodeSearchResultView extends LinearLayout{
    private Context context;
    private TFStockTradeSearchListView listView;
    private SearchHistoryStore searchHistory;
    private ArrayList<StockQuote> searchItems = new ArrayList<>();
    private TFTradeQuoteSearchAdapter adapter;

    public TFStockCodeSearchResultView(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public TFStockCodeSearchResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    /**
     * Runs after inflation so the list can be found; the adapter starts with no data and the view
     * starts hidden.
     */
    private void initChildViews(){
        searchHistory = new SearchHistoryStore(context);
        listView = (TFStockTradeSearchListView) findViewById(R.id.trade_stock_business_search_list);
        adapter = new TFTradeQuoteSearchAdapter(null);
        listView.setAdapter(adapter);
        hideResults();
    }

    private View.OnClickListener clickListener = new OnClickListener() {
        public void onClick(View v) {
            if (isResultShown()) {
                hideResults();
            }
        }
    };



    /**
     * Reloads the store and walks its keys in reverse key-set order, splitting each on "_".
     * Example: key ABC_3 gives code ABC and type 3, with the mapped value as third argument. A key
     * without "_" or with a non-numeric second part throws.
     */
    private List<HistoryStockItem> getHistoryList() {
        searchHistory.reload();
        List<HistoryStockItem> historyList = new ArrayList<>();
        Object[] codeTypeArray = searchHistory.getHistoryMap().keySet().toArray();
        for(int i=codeTypeArray.length-1; i>=0; --i) {
            String[] array = ((String)codeTypeArray[i]).split("_");
            historyList.add(new HistoryStockItem(array[0], Integer.parseInt(array[1]), (String) searchHistory.getHistoryMap().get(codeTypeArray[i])));
        }
        return historyList;
    }


    private List<StockQuote> getSearchItems() {
        return searchItems;
    }



    private void initLayout(){
       setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.view_trade_stock_code_search_result, this);
        initChildViews();
    }

    public void setOnStockClickListener(TFTradeQuoteSearchAdapter.OnStockClickListener listener) {
        adapter.setStockClickListener(listener);
    }

    /**
     * Copies the list, so later changes to the caller's list are not seen; null just empties it.
     * The adapter sees the change only on filterResults.
     */
    public void setItems(List<StockQuote> items) {
        searchItems.clear();
        if(items != null) {
            searchItems.addAll(items);
        }
    }

    public void clearItems() {
        searchItems.clear();
    }



    public void resetSearch() {
        searchItems.clear();
        filterResults("");
    }


    public void hideResults() {
        listView.setVisibility(View.GONE);
        setVisibility(GONE);
    }

    /**
     * isShown needs the list and all its ancestors visible, so it is false after hideResults.
     */
    public boolean isListShown() {
        return listView.isShown();
    }

    public boolean isResultShown(){return listView.isShown();}

    public void filterResults(String text) {
        adapter.setKeyword(text);
        adapter.setNewData(getSearchItems());
    }

    /**
     * Always makes this container visible; the argument only decides the list.
     */
    public void setResultsVisible(boolean visible) {
        setVisibility(View.VISIBLE);
        if (visible) {
            listView.setVisibility(VISIBLE);
        } else
            listView.setVisibility(GONE);
    }

    /**
     * On ACTION_DOWN this view and its ancestors are asked not to intercept, so a scrolling parent
     * leaves the list's touches alone; other actions release that request. It never intercepts
     * itself.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            requestDisallowInterceptTouchEvent(false);
            return false;
        } else {
            requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    public void setResultListItemClickListener(TFTradeQuoteSearchAdapter.OnStockClickListener listener) {
        adapter.setStockClickListener(listener);
    }

}
