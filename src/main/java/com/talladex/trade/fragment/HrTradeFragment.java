/*
 * Trade home page that loads the logged-in account's stock positions, fills in names and last
 * prices from a quote request, and splits them into hold lists by exchange group. Loading starts
 * from pull-to-refresh, onResume or onVisible. Each path checks for a session, calls the asset
 * view's bindListeners, then runs queryPositions, which chains into loadQuotes and then
 * dispatchStocks. Only pull-to-refresh schedules stopRefreshing, one second later. Menu clicks log
 * an analytics event and open another page, and clearViews resets the asset view and both lists.
 */
package com.talladex.trade.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_trade.ExportTradeApi;
import com.talladex.tfi_export_new_trade.bean.StockPositionResponse;
import com.talladex.tfi_export_new_trade.bean.TFNewTradeBaseStock;
import com.talladex.tfi_export_new_trade.bean.TFNewTradeStock;
import com.talladex.trade.R;
import com.talladex.trade.fragment.view.HrTradeAssetView;
import com.talladex.trade.fragment.view.TFNewStockHoldView;
import com.talladex.trade.utils.ActivityRouter;
import com.talladex.trade.utils.TradeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.Quotation;

/**
 * Trade page showing the asset summary and positions in two hold lists. Data reloads on refresh,
 * on becoming visible and in onResume.
 */
public class HrTradeFragment extends BaseTradeFragment implements View.OnClickListener {

    /**
     * Delay in milliseconds before the pull-to-refresh animation is ended.
     */
    private static final int REFRESH_INTERVAL = 1000;

    private com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout;
    private HrTradeAssetView assetView;

    private TFNewStockHoldView hkStockHoldView;
    private TFNewStockHoldView hsStockHoldView;

    /**
     * The handler is bound to the main looper, so delayed stopRefreshing calls run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hr_trade;
    }

    @Override
    public void initView(View v) {
        refreshLayout = (com.scwang.smart.refresh.layout.api.RefreshLayout) v.findViewById(R.id.refresh_layout);
        assetView = v.findViewById(R.id.trade_asset_view);

        hkStockHoldView = v.findViewById(R.id.hk_stock_hold);
        hsStockHoldView = v.findViewById(R.id.hs_stock_hold);

        // Both lists start with null stocks, the same state that clearViews restores.
        hkStockHoldView.setStocks("K", null);
        hsStockHoldView.setStocks("t_v", null);

        v.findViewById(R.id.menu_entrust).setOnClickListener(this);
        v.findViewById(R.id.menu_in_gold).setOnClickListener(this);
        v.findViewById(R.id.menu_ipo).setOnClickListener(this);
        v.findViewById(R.id.menu_trade_query).setOnClickListener(this);
        v.findViewById(R.id.menu_trade_more).setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                refreshAndSchedule();
            }
        });
    }

    // Reloads the data when logged in and ends the refresh animation after a delay
    private void refreshAndSchedule() {
        TFSession session = SessionManager.getInstance().getSession();
        // Without a session nothing loads, but stopRefreshing is still posted so the
        // pull-to-refresh ends.
        if (session == null) {
            handler.postDelayed(this::stopRefreshing, REFRESH_INTERVAL);
            return;
        }
        assetView.bindListeners();
        queryPositions();
        // The stop is timed, not tied to any response: it fires after one second whether or not
        // positions and quotes have arrived.
        handler.postDelayed(this::stopRefreshing, REFRESH_INTERVAL);
    }

    private void queryPositions() {
        TFSession session = SessionManager.getInstance().getSession();
        // A locked session also skips the query. refreshAndSchedule and onResume only check for
        // null, so with a locked session they bind the asset view but load no positions.
        if (session == null || session.isLock) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("fundAccount", session.account);
        map.put("exchangeType", "");
        ExportTradeApi.queryStockPositions(getActivity(), map, new ResponseCallback<ArrayList<StockPositionResponse>>() {
            @Override
            public void onSuccess(ArrayList<StockPositionResponse> list) {
                ArrayList<TFNewTradeStock> stocks = new ArrayList<>();
                // A null or empty response gives an empty list. loadQuotes passes that straight to
                // dispatchStocks, which hands both views empty groups.
                if (list != null && !list.isEmpty()) {
                    for (StockPositionResponse response : list) {
                        stocks.add(TFNewTradeStock.createStockFromRsp(response));
                    }
                }
                loadQuotes(stocks);
            }

            @Override
            public void onFailure(String msg) {
                // On failure dispatchStocks gets null and still hands both views empty groups.
                dispatchStocks(null);
            }
        });
    }

    private void loadQuotes(ArrayList<TFNewTradeStock> stocks) {
        if (stocks == null || stocks.isEmpty()) {
            dispatchStocks(stocks);
        } else {
            ArrayList<SimpleStock> list = new ArrayList<>();
            for (TFNewTradeBaseStock stock : stocks) {
                // Positions with marketId -1 are left out of the quote request and keep the name
                // and price created from the position response.
                if (stock.marketId == -1) {
                    continue;
                }
                list.add(new SimpleStock(Utils.Companion.getExchangeIdBy(stock.marketId), stock.marketId, stock.stockCode, ""));
            }
            QuoteRequests.getSymbolQuotation(QuoteFields.getAllFields(), list, new QuoteRequests.ResultCallback<Quotation>() {
                @Override
                public void onDataList(List<Quotation> list) {
                    // Each quote is matched against every position with the same code and market
                    // id. So several positions in one stock all receive its name and last price.
                    if (list != null && !list.isEmpty()) {
                        for (Quotation quotation : list) {
                            for (TFNewTradeStock stock : stocks) {
                                if (stock.marketId == -1) {
                                    continue;
                                }
                                if (stock.stockCode.equals(quotation.getCode()) && stock.marketId == quotation.getMarketId()) {
                                    stock.stockName = quotation.getName();
                                    stock.lastPrice = quotation.getPrice();
                                }
                            }
                        }
                    }
                    dispatchStocks(stocks);
                }

                @Override
                public void onUpdateError(int errorCode, String errorMsg) {
                    // A quote error still shows the positions, with the name and price from the
                    // position response.
                    dispatchStocks(stocks);
                }
            });
        }
    }

    /**
     * Three groups are built: exchange group "1" goes to the first view, "3_4" to the second, and
     * "2" to a third group that no view receives. A stock matching none of them is dropped, and
     * for a stock matching several, the first check that matches wins.
     */
    private void dispatchStocks(ArrayList<TFNewTradeStock> stocks) {
        ArrayList<TFNewTradeStock> hkStocks = new ArrayList<>();
        ArrayList<TFNewTradeStock> shStocks = new ArrayList<>();
        ArrayList<TFNewTradeStock> szStocks = new ArrayList<>();

        if (stocks != null && !stocks.isEmpty()) {
            for (TFNewTradeStock stock : stocks) {
                if (TradeUtils.matchesExchangeGroup(stock.exchangeType, "1")) {
                    hkStocks.add(stock);
                } else if (TradeUtils.matchesExchangeGroup(stock.exchangeType, "3_4")) {
                    shStocks.add(stock);
                } else if (TradeUtils.matchesExchangeGroup(stock.exchangeType, "2")) {
                    szStocks.add(stock);
                }
            }
        }

        // The view fields are null until initView runs, so a callback that arrives before then
        // skips the update.
        if (hkStockHoldView != null) {
            hkStockHoldView.setStocks("K", hkStocks);
        }
        if (hsStockHoldView != null) {
            hsStockHoldView.setStocks("t_v", shStocks);
        }
    }

    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs the same reload as pull-to-refresh but posts no stopRefreshing.
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null) {
            return;
        }
        assetView.bindListeners();
        queryPositions();
    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {
        // Same reload as onResume, but without scheduling stopRefreshing.
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null) {
            return;
        }
        assetView.bindListeners();
        queryPositions();
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> map = null;
        // The first four menu items log event 4002 with their function label. The more item logs
        // event 4003 through buildCustomIdMap, so map stays null for it.
        if (v.getId() == R.id.menu_entrust) {
            map = new HashMap<>();
            map.put("function", "买卖");
            AnalyticsUtils.addCustomIdToMap(getActivity(), 4002, map);
            ActivityRouter.open(getActivity(), "1-21-2", null);
        } else if (v.getId() == R.id.menu_in_gold) {
            map = new HashMap<>();
            map.put("function", "入金");
            AnalyticsUtils.addCustomIdToMap(getActivity(), 4002, map);
            // An empty Intent is attached under the key "intent" for the routed page.
            Intent intent = new Intent();
            TFRouterProxy.route("talladex://trade/ingold")
                    .withParcelable("intent", intent)
                    .navigation(getActivity());
        } else if (v.getId() == R.id.menu_ipo) {
            map = new HashMap<>();
            map.put("function", "新股");
            AnalyticsUtils.addCustomIdToMap(getActivity(), 4002, map);
            Intent intent = new Intent();
            TFRouterProxy.route("talladex://trade/ipo")
                    .withParcelable("intent", intent)
                    .navigation(getActivity());
        } else if (v.getId() == R.id.menu_trade_query) {
            map = new HashMap<>();
            map.put("function", "查询");
            AnalyticsUtils.addCustomIdToMap(getActivity(), 4002, map);
            ActivityRouter.open(getActivity(), "1-21-3", null);
        } else if (v.getId() == R.id.menu_trade_more) {
            AnalyticsUtils.buildCustomIdMap(getActivity(), 4003);
            ActivityRouter.open(getActivity(), "1-21-99", null);
        }
    }

    @Override
    protected void clearViews() {
        // Each view is null-checked, so calling this before initView does nothing.
        if (assetView != null) {
            assetView.refreshData();
        }
        if (hkStockHoldView != null) {
            hkStockHoldView.setStocks("K", null);
        }
        if (hsStockHoldView != null) {
            hsStockHoldView.setStocks("t_v", null);
        }
    }
}
