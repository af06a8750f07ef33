/*
 * A vertical panel that shows stock search results from a held list through
 * TFNewTradeQuoteSearchAdapter. Callers fill the list with setSearchResults, then call
 * filterResults to push the keyword and the list to the adapter, which sees nothing until then.
 * showResults and hideResults toggle this panel and the inner list, and the panel starts hidden
 * after inflation.
 */
package com.talladex.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talladex.trade.R;
import com.talladex.trade.activity.adapter.TFNewTradeQuoteSearchAdapter;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.sdk.entity.SearchInfo;

import search.SearchHelper;

public class TFNewStockCodeSearchResultView extends LinearLayout {

    private Context context;
    private SearchHelper searchHelper;
    private TFStockTradeSearchListView resultList;
    private TFNewTradeQuoteSearchAdapter adapter;

    /**
     * The list handed to the adapter each time filterResults runs.
     */
    private ArrayList<SearchInfo> searchItems = new ArrayList<>();

    public TFNewStockCodeSearchResultView(Context context) {
        super(context);
        this.context = context;
        // setupView inflates the layout before initViews, so findViewById can find the result
        // list.
        setupView();
    }
    public TFNewStockCodeSearchResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupView();
    }

    private void initViews() {
        searchHelper = new SearchHelper(context);
        resultList = findViewById(R.id.trade_stock_business_search_list);
        // The adapter starts with no data and gets the list only through filterResults.
        adapter = new TFNewTradeQuoteSearchAdapter(null);
        resultList.setNewAdapter(adapter);

        hideResults();
    }

    private List<SearchInfo> getSearchItems() {
        return searchItems;
    }

    private void setupView() {
        this.setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.view_trade_stock_code_search_result, this);
        initViews();
    }

    public void setSearchResults(List<SearchInfo> list) {
        searchItems.clear();
        // A null list just leaves the results empty.
        if (list != null)
            searchItems.addAll(list);
    }

    public void clearResults() {
        // Does not notify the adapter; reset below clears and also pushes an empty list with an
        // empty keyword.
        searchItems.clear();
    }

    public void reset() {
        searchItems.clear();
        filterResults("");
    }

    public void hideResults() {
        resultList.setVisibility(GONE);
        this.setVisibility(GONE);
    }

    public boolean isListVisible() {
        // isShown is true only when the list and all its ancestors are visible and attached.
        return resultList.isShown();
    }

    public boolean isResultShowing() {
        return resultList.isShown();
    }

    public void filterResults(String filter) {
        adapter.setKeyword(filter);
        adapter.setNewData(getSearchItems());
    }

    public void showResults(boolean show) {
        // The panel always becomes visible; show only controls the inner list, so false leaves an
        // empty panel showing.
        this.setVisibility(VISIBLE);
        if (show) {
            resultList.setVisibility(View.VISIBLE);
        } else {
            resultList.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The super result is ignored and false is always returned, so touches pass to the
        // children. DOWN asks ancestors not to intercept the gesture; every other action allows it
        // again.
        super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.requestDisallowInterceptTouchEvent(true);
                break;

            default:
                this.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }

    public void setResultListItemClickListener(TFNewTradeQuoteSearchAdapter.OnSearchStockClickListener clickListener) {
        adapter.setStockClickListener(clickListener);
    }

    /**
     * Hides the panel only while the result list is showing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isResultShowing()) {
                hideResults();
            }
        }
    };
}
