/*
 * Ranking list page that fetches a ranked list of StockQuote through MarketApi, shows it in a
 * RecyclerView wrapped by HeaderFooterAdapter, and opens the detail route for a tapped row.
 * onCreate reads businessType and descending from the arguments. businessType 100 uses
 * RankAmountAdapter, shows the value column and filters the list; other types use RankListAdapter.
 * The header icons hold the active column and sortOrder, and buildRequest turns them into
 * RequestParams on every load. startLoad fetches once and then fetches once more after clearing
 * the requester cache.
 */
package com.talladex.quote.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.util.MessageDialog;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.fragment.adapter.HeaderFooterAdapter;
import com.talladex.quote.fragment.adapter.RankAmountAdapter;
import com.talladex.quote.fragment.adapter.RankListAdapter;
import network.NetworkUtil;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketRequester;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.List;

public class QuoteRankFragment extends QuoteBaseFragment implements ItemClickListener {
    /**
     * sortOrder 1 shows the up icon and 2 the down icon, per getOrderIcon; 1 is also the starting
     * order when descending is false.
     */
    private static final int ORDER_ASC = 1;
    private static final int REFRESH_DELAY_MS = 1000;

    private View loadingView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RankListAdapter stockAdapter;
    private RankAmountAdapter fundAdapter;
    private HeaderFooterAdapter wrapperAdapter;
    private MarketRequester marketClient;

    private ImageView priceOrderIcon;
    private ImageView ratioOrderIcon;
    private ImageView valueOrderIcon;

    private ImageView activeOrderView;

    /**
     * Holds 1 or 2 after initViews and is sent with the request through setLimit.
     */
    private int sortOrder;
    /**
     * The list the adapter is showing, used by onItemClick to find the tapped quote.
     */
    private List<StockQuote> quotes;
    private boolean descending = false;
    private int businessType = 0;

    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the active column flips sortOrder between 2 and 1; tapping another column
            // resets the old icon to neutral and starts at 2. For example, with ratio active at 1,
            // tapping price makes the ratio icon neutral and shows the down icon on price, and the
            // reload asks for period 6 with limit 2.
            ImageView orderView = activeOrderView;
            ImageView clickedOrderView = null;
            if(v.getId() == R.id.ll_price){
                clickedOrderView = priceOrderIcon;
            }else if(v.getId() == R.id.ll_ratio){
                clickedOrderView = ratioOrderIcon;
            }else if(v.getId() == R.id.ll_value){
                clickedOrderView = valueOrderIcon;
            }

            if(orderView == clickedOrderView){
                if(sortOrder == 2){
                    sortOrder = 1;
                }else{
                    sortOrder = 2;
                }
            }else{
                orderView.setImageResource(getOrderIcon(0));
                sortOrder = 2;
            }
            clickedOrderView.setImageResource(getOrderIcon(sortOrder));
            activeOrderView = clickedOrderView;

            // Every tap reloads at once with the new column and order.
            startLoad();
        }
    };

    private Handler handler = new Handler();

    /**
     * Without a network the dialog is shown and no load starts. Otherwise the refresh indicator is
     * closed after a fixed 1000 ms, whether or not the response has arrived.
     */
    private void onPullRefresh() {
        if(!NetworkUtil.isNetworkAvailable(getActivity())){
            MessageDialog.show(getActivity(), getString(R.string.up_base_ui_network_error_toast));
            return;
        }

        startLoad();
        handler.postDelayed(this::finishRefresh, REFRESH_DELAY_MS);
    }

    private RequestParams buildRequest() {
        RequestParams params;
        // Type 100 uses request kind 2 with periods 6, 1 and 5 for price, ratio and value. Types
        // 30 and 29 use kinds 66 and 67, and any other type uses kind 0 with businessType as the
        // single id. Outside type 100 the value column maps to period 16.
        if(businessType == 100){
            params = new RequestParams(2, null);
            if(activeOrderView == priceOrderIcon){
                params.setPeriod(6);
            }else if(activeOrderView == ratioOrderIcon){
                params.setPeriod(1);
            }else if(activeOrderView == valueOrderIcon){
                params.setPeriod(5);
            }
        }else{
            if(businessType == 30){
                params = new RequestParams(66, null);
            }else if(businessType == 29){
                params = new RequestParams(67, null);
            }else{
                params = new RequestParams(0, null);
                params.setSingleId(businessType);
            }

            if(activeOrderView == priceOrderIcon){
                params.setPeriod(6);
            }else if(activeOrderView == ratioOrderIcon){
                params.setPeriod(1);
            }else if(activeOrderView == valueOrderIcon){
                params.setPeriod(16);
            }
        }
        // sortOrder goes out through setLimit, so the request carries 1 or 2 in that field.
        params.setLimit(sortOrder);
        params.setModeFlag(false);
        return params;
    }

    /**
     * 0, or any value other than 1 or 2, gives the neutral icon, which is how a column is reset to
     * unsorted.
     */
    private int getOrderIcon(int order) {
        int iconId;
        if (order == 2) {
            iconId = R.drawable.ic_order_down;
        } else if (order == 1) {
            iconId = R.drawable.ic_order_up;
        } else {
            iconId = R.drawable.ic_order_normal;
        }
        return iconId;
    }

    /**
     * Reads businessType and descending, which onCreate sets from the arguments, to pick the
     * starting column and icon.
     */
    protected void initViews(View rootView) {
        priceOrderIcon = rootView.findViewById(R.id.iv_price_order);
        priceOrderIcon.setTag(ORDER_ASC);
        rootView.findViewById(R.id.ll_price).setOnClickListener(sortClickListener);

        ratioOrderIcon = rootView.findViewById(R.id.iv_ratio_order);
        ratioOrderIcon.setTag(2);
        rootView.findViewById(R.id.ll_ratio).setOnClickListener(sortClickListener);

        valueOrderIcon = rootView.findViewById(R.id.iv_value_order);
        ratioOrderIcon.setTag(3);
        // descending true starts at 2 (down icon) and false starts at 1 (up icon).
        sortOrder = descending ? 2 : ORDER_ASC;
        // Type 100 starts sorted by the value column; other types start sorted by the ratio
        // column.
        if(businessType == 100){
            rootView.findViewById(R.id.ll_value).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_value).setOnClickListener(sortClickListener);
            activeOrderView = valueOrderIcon;
            activeOrderView.setImageResource(getOrderIcon(sortOrder));
        }else{
            activeOrderView = ratioOrderIcon;
            activeOrderView.setImageResource(getOrderIcon(sortOrder));
        }
    }

    /**
     * type becomes descending and businessType picks the request and the adapter; onCreate reads
     * both back.
     */
    public static QuoteRankFragment newInstance(boolean type, int businessType) {
        QuoteRankFragment fragment = new QuoteRankFragment();
        Bundle args = new Bundle();
        args.putInt("key_quote_rank_business", businessType);
        args.putBoolean("key_quote_rank_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long itemId) {
        // Taps are ignored while the list is missing or empty.
        if(quotes == null || quotes.isEmpty())
            return;

        // position indexes directly into the last list given to the adapter.
        StockQuote quote = quotes.get(position);
        TFRouterProxy.route("talladex://quote/detail")
                .withParcelable("keys_stock", quote)
                .navigation(getActivity());
    }

    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quote_rank;
    }

    @Override
    public void onViewCreated(View rootView) {
        // This requester is used only by scheduleRefresh and stopLoad to clear its cache; the
        // fetches themselves go through MarketApi.
        marketClient = new MarketRequester(getContext(), 3000);
        loadingView = rootView.findViewById(R.id.market_loading_view);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.market_stock_list);
        // The list stays hidden until showQuotes receives a realtime response.
        recyclerView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                onPullRefresh();
            }
        });

        // The adapter must match businessType because showQuotes feeds fundAdapter for type 100
        // and stockAdapter otherwise; the other adapter field stays null.
        if(businessType == 100){
            fundAdapter = new RankAmountAdapter(getContext(), true);
            this.wrapperAdapter = new HeaderFooterAdapter(this.fundAdapter);
        }else{
            this.stockAdapter = new RankListAdapter(getContext(), true);
            this.wrapperAdapter = new HeaderFooterAdapter(this.stockAdapter);
        }
        recyclerView.setAdapter(this.wrapperAdapter);
        // Row taps come back to onItemClick through the wrapper.
        this.wrapperAdapter.setItemClickListener(this);

        initViews(rootView);
    }

    @Override
    public void startLoad() {
        loadQuotes();
    }

    /**
     * The first response hides the loading view and shows realtime items, or passes a non-realtime
     * response to showEmpty, which leaves the list as it is. It then calls scheduleRefresh for one
     * more fetch.
     */
    private void loadQuotes() {
        RequestParams request = buildRequest();

        MarketApi.fetchRanking(getContext(), request, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                loadingView.setVisibility(View.GONE);
                if (response.isRealtime()) {
                    showQuotes(response.getItems());
                } else {
                    showEmpty();
                }
                scheduleRefresh();
            }
        });
    }

    /**
     * Keeps only quotes whose volumeRatio, formatted to 2 decimals by MarketQuoteFormatter, is not
     * the string "0"; null or empty input gives an empty list. quotes then holds the filtered
     * list, so onItemClick positions match the rows shown.
     */
    private void setFundQuotes(List<StockQuote> quotes){
        List<StockQuote> fundQuotes = new ArrayList<>();
        if(quotes != null && !quotes.isEmpty()){
            for (int i = 0; i < quotes.size(); i++) {
                StockQuote fundQuote = quotes.get(i);
                if(!TextUtils.equals(MarketQuoteFormatter.formatPlainDecimal(fundQuote.volumeRatio, 2), "0")){
                    fundQuotes.add(fundQuote);
                }
            }
        }
        fundAdapter.setItems(fundQuotes);
        this.quotes = fundQuotes;
    }

    private void showQuotes(List<StockQuote> quotes) {
        recyclerView.setVisibility(View.VISIBLE);

        // The full response is stored; for funds setFundQuotes replaces it with the filtered copy.
        this.quotes = quotes;
        // Type 100 filters through setFundQuotes; other types show the response unfiltered.
        if(businessType == 100 && fundAdapter != null){
            setFundQuotes(quotes);
        }else{
            if (stockAdapter != null) {
                stockAdapter.setItems(quotes);
            }
        }
    }

    private void showEmpty() {
        if (recyclerView.getVisibility() == View.VISIBLE) {
        }
    }

    /**
     * Returns early if marketClient has not been created yet. Otherwise it clears the requester
     * cache, rebuilds the request from the current sort state and fetches once; its callback does
     * not call scheduleRefresh, so the chain ends after this second response.
     */
    private void scheduleRefresh() {
        if (marketClient == null) {
            return;
        }

        marketClient.clearCache(1);
        RequestParams request = buildRequest();

        MarketApi.fetchRanking(getContext(), request, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                if (response.isRealtime()) {
                    showQuotes(response.getItems());
                } else {
                    showEmpty();
                }
            }
        });
    }

    @Override
    public void stopLoad() {
        // Stopping only clears the cache; responses already requested still arrive and update the
        // list.
        if (marketClient != null) {
            marketClient.clearCache(1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, descending stays false and businessType stays 0.
        if (getArguments() != null) {
            descending = getArguments().getBoolean("key_quote_rank_type", false);
            businessType = getArguments().getInt("key_quote_rank_business", 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void refreshQuote() {
    }
}
