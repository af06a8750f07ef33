/*
 * Feeds a list of optional stocks to a ListView-style widget. setStocks copies the caller's list
 * into the adapter's own list, and getView binds each row to an OptionalStockItemView. For every
 * row bound to a quote, getView also subscribes through a StrategyRequester for one minute-trend
 * record and passes the reply into that row's trend chart. setStocks and release both call
 * cancelAllData on that requester, so release belongs wherever the list is discarded. The
 * pendingRefresh flag is shared with the handler: while it is true, setStocks leaves notifying to
 * the handler's next message 0.
 */
package com.talladex.quote.widget.stock.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.talladex.base.data.TFOptionalStock;
import com.talladex.quote.widget.strategy.StrategyRequester;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.MarketResponse;

import java.util.ArrayList;
import java.util.List;

public class OptionalStockAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter: setStocks copies elements into it and keeps no reference to the
     * caller's list, so later edits to that list are not shown until setStocks runs again.
     */
    private List<TFOptionalStock> stocks = new ArrayList<>();
    /**
     * Every row view created in getView is added here once; recycled rows are not added again.
     */
    private List<OptionalStockItemView> itemViews = new ArrayList<>();

    private StrategyRequester strategyLoader;

    /**
     * While true, setStocks skips notifyDataSetChanged; the handler clears the flag on message 0
     * and notifies itself.
     */
    private boolean pendingRefresh = false;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * adapter, so messages are handled on that thread.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                pendingRefresh = false;
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Returns the live internal list rather than a copy, so changes made through it appear at the
     * next notify.
     */
    public List<TFOptionalStock> getStocks() { return stocks; }

    public void setStocks(List<TFOptionalStock> stocks) {
        // cancelAllData runs before the list is swapped; the new rows subscribe again as getView
        // binds them.
        if (strategyLoader != null) strategyLoader.cancelAllData();
        this.stocks.clear();
        // A null argument leaves the list empty, so getCount returns 0.
        if (stocks != null) this.stocks.addAll(stocks);
        if (!pendingRefresh) notifyDataSetChanged();
    }

    public OptionalStockAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.strategyLoader = new StrategyRequester(this.context);
    }

    public void release() {
        if (strategyLoader != null) strategyLoader.cancelAllData();
    }

    @Override
    public int getCount() {
        return stocks.isEmpty() ? 0 : stocks.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for an empty list; a position past the end of a non-empty list throws
        // from List.get.
        return stocks.isEmpty() ? null : stocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across calls to setStocks.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            holder.view = new OptionalStockItemView(context);
            convertView = holder.view;
            itemViews.add(holder.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.position = position;
        // marketData may be null; setData then leaves the row unchanged and no trend subscription
        // is made.
        holder.marketData = stocks.get(position).marketData;
        holder.view.setData(holder.marketData);

        if (holder.marketData != null) {
            final StockQuote stock = holder.marketData;
            RequestParams params = new RequestParams(stock.setCode, stock.code);
            params.setCount(1);
            // 订阅分时数据，用于绘制趋势图
            if (strategyLoader != null) {
                strategyLoader.subscribeData(params, new ResponseListener() {
                    @Override
                    public void onResponse(MarketResponse response) {
                        // A recycled row may be rebound to another quote before this reply
                        // arrives; the identity check drops any reply whose quote is not the one
                        // the row now shows, so one stock's trend never lands in another stock's
                        // row.
                        if (holder.marketData != stock) return;
                        holder.view.updateTrend(stock, response.getMinuteList());
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Kept as the row view's tag so a recycled convertView leads back to its item view and its
     * current quote.
     */
    public static class ViewHolder {
        public OptionalStockItemView view;
        public StockQuote marketData;
        public int position = -1;
    }
}
