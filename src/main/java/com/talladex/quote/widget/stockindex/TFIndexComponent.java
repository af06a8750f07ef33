/*
 * Hosts a horizontal RecyclerView of index quotes backed by IndexAdapter and drives its updates
 * through the StatusView callbacks. The constructor calls initData, which subclasses override to
 * fill indexList, before building the adapter from that list. show requests quotes for every
 * non-null index and starts the adapter's minute subscriptions, onRefresh only re-requests quotes,
 * and hide cancels both. Quote responses reach the adapter through updateItems.
 */
package com.talladex.quote.widget.stockindex;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.util.DisplayUtils;
import com.talladex.quote.R;
import com.talladex.quote.fragment.ItemClickListener;
import com.talladex.quote.widget.SpacingItemDecoration;
import com.talladex.quote.widget.StatusView;
import com.talladex.quote.widget.strategy.StrategyRequester;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;

import java.util.List;

public class TFIndexComponent extends StatusView {
    protected List<StockQuote> indexList;
    protected IndexAdapter mIndexAdapter;
    protected Context mContext;
    /**
     * Requester for the batched quote request only. Minute subscriptions live on the adapter's own
     * requester.
     */
    protected StrategyRequester proxy;
    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager mLayoutManager;
    protected View rootView;

    public TFIndexComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        proxy = new StrategyRequester(mContext);

        // Must run before setItems below. The base version leaves indexList null.
        initData();

        rootView = LayoutInflater.from(mContext).inflate(R.layout.view_stockindex_component, this);
        mRecyclerView = rootView.findViewById(R.id.rv_stockindex);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(0, 0, DisplayUtils.dpToPx(8), 0));

        mIndexAdapter = new IndexAdapter(mContext);
        // The adapter copies the non-null entries into its own list. Clicks resolve to the
        // position-th non-null entry of indexList.
        mIndexAdapter.setItems(indexList);
        mIndexAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                StockQuote quote = nonNullIndexAt(position);
                // The quote found for the clicked position is passed to the detail route as the
                // "keys_stock" parcelable.
                TFRouterProxy.route("talladex://quote/detail")
                        .withParcelable("keys_stock", quote)
                        .navigation(mContext);
            }
        });
        mRecyclerView.setAdapter(mIndexAdapter);
    }

    protected void initData() {

    }

    /**
     * Walks indexList counting only non-null entries: with [A, null, B], position 1 returns B.
     * Returns null when position is past the end.
     */
    private StockQuote nonNullIndexAt(int position) {
        for (StockQuote q : indexList) {
            if (q != null && position-- == 0) {
                return q;
            }
        }
        return null;
    }

    @Override
    public void hide() {
        // Both requesters are cancelled: this component's quote request and the adapter's minute
        // subscriptions.
        proxy.cancelMinuteData();
        mIndexAdapter.stopStrategy();
    }

    protected void loadIndexData(boolean useStocks) {
        RequestParams params = new RequestParams();
        params.setModeFlag(true);
        int i = 0;
        int k = indexList.size();
        for (; i < k; i++) {
            StockQuote e = indexList.get(i);
            if (e == null) {
                continue;
            }
            // Null entries are skipped, and all codes go out in one request.
            params.addCode(e.setCode, e.code);
        }
        proxy.requestMinuteData(params, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                // Only realtime responses update the adapter, which keeps just the quotes it
                // already holds.
                if (response.isRealtime()) {
                    mIndexAdapter.updateItems(response.getItems());
                }
            }
        });
    }

    @Override
    public void onRefresh(Handler handler) {
        loadIndexData(true);
    }

    @Override
    public void show(String tab) {
        // Quotes are requested first, then one minute subscription per item.
        loadIndexData(false);
        mIndexAdapter.requestMinuteData();
    }


}
