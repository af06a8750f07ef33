/*
 * Lists trade ticks for a stock. setStock builds a request with count 40000 and hands it, with
 * tickListener, to StrategyRequester. Realtime responses are moved onto the UI thread, pushed into
 * the TickAdapter and scrolled to the last row.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talladex.base.widget.TFListViewWithScrollViewParent;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.adapter.TickAdapter;
import com.talladex.quote.level2.Level2LoginManager;
import com.talladex.quote.widget.strategy.StrategyRequester;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.data.UPMarketTickData;

import java.util.List;

public class TFStockTickView extends LinearLayout {

    private View rootView;
    private TFListViewWithScrollViewParent listView;
    private StrategyRequester strategyManager;
    private StockQuote stock;
    private RequestParams request;
    private TickAdapter adapter;

    public TFStockTickView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Both constructors assign this before initView, which passes it to StrategyRequester and
     * TickAdapter.
     */
    private Context context;

    public TFStockTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        setFocusableInTouchMode(false);
        rootView = LinearLayout.inflate(getContext(), R.layout.view_stock_tick, this);
        strategyManager = new StrategyRequester(context);
        initListView();
    }

    private void initListView() {
        listView = rootView.findViewById(R.id.tick_listview);
        adapter = new TickAdapter(context);
        listView.setAdapter(adapter);
    }

    /**
     * Non-realtime responses are ignored, so the list keeps its previous ticks.
     */
    private ResponseListener tickListener = new ResponseListener() {
        @Override
        public void onResponse(MarketResponse response) {
            if (response.isRealtime()) {
                final List<UPMarketTickData> ticks = response.getTickList();
                showTicks(ticks);
            }
        }
    };

    private void showTicks(final List<UPMarketTickData> ticks) {
        // Ticks are shown only when the context is an Activity, because that is where
        // runOnUiThread comes from; otherwise the response is dropped.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ticks == null) {
                        return;
                    }
                    adapter.isEmpty();

                    // Without the level-2 permission only the last four ticks are shown
                    if (stock != null && (ticks.size() >= 4) && MarketQuoteFormatter.isHkStock(stock.setCode)
                            && !Level2LoginManager.getInstance().hasPermission(stock.setCode)) {
                        // subList takes the last four entries. For example, with 10 ticks it takes
                        // indices 6 to 9.
                        List<UPMarketTickData> value = ticks.subList(ticks.size() - 4, ticks.size());
                        adapter.setTicks(value);
                    } else {
                        adapter.setTicks(ticks);
                    }
                    listView.setSelection(adapter.getCount() - 1);
                    listView.smoothScrollToPosition(adapter.getCount() - 1);

                }
            });
        }

    }

    public void scrollToLatest() {
        // Posting to the list runs the scroll after pending layout, so getCount reflects the rows
        // already set.
        listView.post(new Runnable() {
                          @Override
                          public void run() {
                              listView.setSelection(adapter.getCount() - 1);
                              listView.smoothScrollToPosition(adapter.getCount() - 1);
                          }
                      }
        );
    }

    /**
     * Each call sends a new request with the listener. The adapter is told of the new quote after
     * the request has been sent.
     */
    public void setStock(StockQuote stock) {
        this.stock = stock;
        this.request = new RequestParams(stock.setCode, stock.code);
        request.setCount(40000);
        strategyManager.requestWeekData(request, tickListener);
        if (adapter != null) {
            adapter.setQuote(this.stock);
        }
    }
}
