/*
 * A trade home screen that shows an asset view, three holdings lists, an account-activation banner
 * and a row of menu shortcuts. Data loads in three ways: once when the refresh layout finishes
 * initializing, on each onVisible, and on each onRefresh. Each path needs a session, and it then
 * checks whether trading is enabled, rebinds the asset view's listeners and requests holdings. The
 * handler parses the command 403 reply into TFTradeStock items and splits them by exchange type
 * into the three holding views. clearViews resets the asset view and empties the lists. initViews
 * must run first, because the other methods use accountActiveView and tradeAssetView without null
 * checks.
 */
package com.talladex.trade.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.taf.hk.UserBaseInfoRsp;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.trade.R;
import com.talladex.trade.api.TradeApi;
import com.talladex.trade.api.login.QueryUserBaseAltResult;
import com.talladex.trade.api.model.TFTradeStock;
import com.talladex.trade.fragment.view.TFStockHoldView;
import com.talladex.trade.fragment.view.TFTradeAssetView;
import com.talladex.trade.network.TradeRequestHelper;
import com.talladex.trade.network.TradeResponseHandler;
import com.talladex.trade.taf.hk.QueryHoldInfo;
import com.talladex.trade.taf.hk.QueryHoldRsp;
import com.talladex.trade.utils.ActivityRouter;
import com.talladex.trade.utils.TradeUtils;
import com.velrodor.taf.network.NetworkResponse;

import app.refresh.RefreshKernel;
import refresh.listener.RefreshInitListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TradeHomeFragment extends BaseTradeFragment implements View.OnClickListener {

    /**
     * The delay before the refresh indicator is closed; it is fixed and does not wait for the
     * replies to arrive.
     */
    private static final int REFRESH_DELAY_MS = 1000;

    private RefreshKernel refreshLayout;
    private TFTradeAssetView tradeAssetView;
    private TFStockHoldView hkStockHoldView;
    private TFStockHoldView usStockHoldView;
    private TFStockHoldView hsStockHoldView;
    private RelativeLayout accountActiveView;

    /**
     * Returns null when the asset cannot be opened, and also when BitmapFactory cannot decode the
     * stream.
     */
    private Bitmap loadAssetBitmap(Context context, String path) {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;

        try {
            InputStream inputStream = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            // a missing asset yields null
        }
        return bitmap;
    }


    /**
     * Failures are shown as a toast. Successes are parsed the same way as in the order view, but
     * only for command 403.
     */
    @SuppressLint("HandlerLeak")
    private TradeResponseHandler handler = new TradeResponseHandler() {
        @Override
        public void onFailure(String msg) {
            showToastMessage(msg);
        }

        @Override
        public void onSuccess(Message msg) {
            if(msg.obj != null && msg.obj instanceof NetworkResponse) {
                Object data = ((NetworkResponse)msg.obj).data;
                if(data != null && data instanceof QueryUserBaseAltResult) {
                    try {
                        QueryUserBaseAltResult result = (QueryUserBaseAltResult)data;
                        UserBaseInfoRsp baseInfoRsp = result.responseBase;
                        byte[] datas = TradeUtils.decryptIfNeeded(baseInfoRsp, result.body);
                        int cmd = baseInfoRsp.cmd;
                        // 403: holdings query
                        if(cmd == 403) {
                            QueryHoldRsp response = new QueryHoldRsp();
                            response.readFromBytes(datas);
                            // On an error, showHoldings is not called, so the holding views keep
                            // their previous contents.
                            if(response.error_no != 0) {
                                handleErrorCode(response.error_no, response.error_info);
                            } else {
                                ArrayList<TFTradeStock> stocks = new ArrayList<>();
                                QueryHoldInfo[] vList = response.vList;
                                // A null or empty vList still reaches showHoldings, which then
                                // clears all three views.
                                if(vList != null && vList.length > 0) {
                                    for(QueryHoldInfo info : vList) {
                                        TFTradeStock stock = TFTradeStock.createStockFromRsp(info);
                                        stocks.add(stock);
                                    }
                                }
                                showHoldings(stocks);
                            }
                        }
                    } catch (Exception e) {
                        onFailure("未知异常");
                    }
                }
            }
        }
    };

    private void queryHoldings() {
        // The reply arrives at the handler, not as a return value.
        TradeRequestHelper.queryHold("", handler);
    }

    private void queryAccountActive() {
        // getSession() is not null-checked here. Every caller returns early when there is no
        // session. A failed check counts as true, so the banner is hidden.
        TradeApi.checkTradeEnabled(getActivity(), SessionManager.getInstance().getSession().account, new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                setAccountActiveVisible(aBoolean);
            }

            @Override
            public void onFailure(String s) {
                setAccountActiveVisible(true);
            }
        });
    }

    /**
     * Each stock goes to the first list whose exchange type matches, trying "K", then "t_v", then
     * "P". For example, a list with one "K" and two "P" stocks gives sizes 1, 0 and 2. Stocks
     * matching none of the three are dropped. Each existing view always gets a list, possibly
     * empty, which replaces its contents.
     */
    private void showHoldings(ArrayList<TFTradeStock> list) {
        ArrayList<TFTradeStock> hkStocks = new ArrayList<>();
        ArrayList<TFTradeStock> hsStocks = new ArrayList<>();
        ArrayList<TFTradeStock> usStocks = new ArrayList<>();

        if(list != null && !list.isEmpty()) {
            for(TFTradeStock stock : list) {
                if(TradeUtils.matchesStockExchangeType(stock, "K")) {
                    hkStocks.add(stock);
                } else if(TradeUtils.matchesStockExchangeType(stock, "t_v")) {
                    hsStocks.add(stock);
                } else if(TradeUtils.matchesStockExchangeType(stock, "P")) {
                    usStocks.add(stock);
                }
            }
        }

        if(hkStockHoldView != null) {
            hkStockHoldView.setStocks("K", hkStocks);
        }
        if(hsStockHoldView != null) {
            hsStockHoldView.setStocks("t_v", hsStocks);
        }
        if(usStockHoldView != null) {
            usStockHoldView.setStocks("P", usStocks);
        }
    }

    private void setAccountActiveVisible(boolean visible) {
        // The flag is inverted: true hides the activation banner and false shows it.
        if(visible)
            accountActiveView.setVisibility(View.GONE);
        else
            accountActiveView.setVisibility(View.VISIBLE);
    }

    private void refreshAll() {
        // Without a session, only the indicator close is scheduled, so a pull-to-refresh still
        // ends.
        if(SessionManager.getInstance().getSession() == null) {
            handler.postDelayed(this::finishRefresh, REFRESH_DELAY_MS);
            return;
        }
        queryAccountActive();

        tradeAssetView.bindListeners();
        queryHoldings();
        handler.postDelayed(this::finishRefresh, REFRESH_DELAY_MS);
    }

    /**
     * The null check covers a call before initViews has assigned refreshLayout.
     */
    public void finishRefresh() {
        if(refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    /**
     * Reloads each time the page becomes visible, but unlike refreshAll it does not schedule
     * finishRefresh.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if(SessionManager.getInstance().getSession() == null) {
            return;
        }
        queryAccountActive();
        tradeAssetView.bindListeners();
        queryHoldings();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trade;
    }

    /**
     * Each holding view starts with a null list, the same state clearViews restores. The fund menu
     * gets a click listener only when AppConfig enables it. The refresh layout's init callback
     * triggers the first refreshAll.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initViews(View contentView) {
        refreshLayout = contentView.findViewById(R.id.refresh_layout);

        tradeAssetView = contentView.findViewById(R.id.trade_asset_view);
        hkStockHoldView = contentView.findViewById(R.id.hk_stock_hold);
        hsStockHoldView = contentView.findViewById(R.id.hs_stock_hold);
        usStockHoldView = contentView.findViewById(R.id.us_stock_hold);
        accountActiveView = contentView.findViewById(R.id.account_active);
        hkStockHoldView.setStocks("K", null);
        hsStockHoldView.setStocks("t_v", null);
        usStockHoldView.setStocks("P", null);

        accountActiveView.setOnClickListener(this);
        contentView.findViewById(R.id.menu_entrust).setOnClickListener(this);
        contentView.findViewById(R.id.menu_in_gold).setOnClickListener(this);
        contentView.findViewById(R.id.menu_ipo).setOnClickListener(this);
        contentView.findViewById(R.id.menu_trade_query).setOnClickListener(this);
        contentView.findViewById(R.id.menu_trade_more).setOnClickListener(this);

        if(AppConfig.getInstance().hasMenu1_3()) {
            contentView.findViewById(R.id.menu_fund).setOnClickListener(this);
            contentView.findViewById(R.id.menu_fund).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.menu_fund).setVisibility(View.GONE);
        }

        refreshLayout.setRefreshInitListener(new RefreshInitListener() {
            @Override
            public void onInitialized(@NonNull RefreshKernel kernel) {
                TradeHomeFragment.this.refreshAll();
            }
        });
    }

    /**
     * Does the same work as onVisible and also leaves closing the indicator to other code.
     */
    @Override
    public void onRefresh() {
        if(SessionManager.getInstance().getSession() == null) {
            return;
        }
        queryAccountActive();
        tradeAssetView.bindListeners();
        queryHoldings();
    }

    @Override
    public void onPageShown() {

    }

    @Override
    public void onPageHidden() {

    }

    /**
     * Most menu items log analytics event 4002 with a function label and then open a route. "More"
     * logs 4003 with no label. The activation banner opens the URL that AddressConfig holds under
     * ACCOUNT_ACTIVE.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.menu_entrust) {
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("function", "买卖");
            AnalyticsUtils.addCustomIdToMap(getActivity(), 4002, attrs);
            ActivityRouter.open(getActivity(), "1-21-2", null);
        } else if(v.getId() == R.id.menu_in_gold) {
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("function", "入金");
            AnalyticsUtils.addCustomIdToMap(getActivity(), 4002, attrs);
            // An empty Intent is passed as the "intent" parcelable extra of the route.
            Intent intent = new Intent();
            TFRouterProxy.route("talladex://trade/ingold").withParcelable("intent", intent).navigation(getActivity());
        } else if(v.getId() == R.id.menu_ipo) {
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("function", "新股");
            AnalyticsUtils.addCustomIdToMap(getActivity(), 4002, attrs);
            Intent intent = new Intent();
            TFRouterProxy.route("talladex://trade/ipo").withParcelable("intent", intent).navigation(getActivity());
        } else if(v.getId() == R.id.menu_trade_query) {
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("function", "查询");
            AnalyticsUtils.addCustomIdToMap(getActivity(), 4002, attrs);
            ActivityRouter.open(getActivity(), "1-21-3", null);
        } else if(v.getId() == R.id.menu_trade_more) {
            AnalyticsUtils.buildCustomIdMap(getActivity(), 4003);
            ActivityRouter.open(getActivity(), "1-21-99", null);
        } else if(v.getId() == R.id.menu_fund) {
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("function", "基金");
            AnalyticsUtils.addCustomIdToMap(getActivity(), 4002, attrs);

            Postcard postcard = TFRouterProxy.route("talladex://fund/home");
            TFRouterProxy.navigation(getActivity(), "talladex://fund/home", postcard);
        } else if(v.getId() == R.id.account_active) {
            String activeUrl = AddressConfig.getInstance().getUrl("ACCOUNT_ACTIVE");
            Postcard postcard = TFRouterProxy.route(activeUrl);
            TFRouterProxy.navigation(getActivity(), activeUrl, postcard);
        }
    }

    /**
     * Asks the asset view to refresh its data and empties each holding view, guarding against
     * views that have not been created yet.
     */
    @Override
    protected void clearViews() {
        if(tradeAssetView != null) {
            tradeAssetView.refreshData();
        }
        if(hkStockHoldView != null) {
            hkStockHoldView.setStocks("K", null);
        }
        if(hsStockHoldView != null) {
            hsStockHoldView.setStocks("t_v", null);
        }
        if(usStockHoldView != null) {
            usStockHoldView.setStocks("P", null);
        }
    }
}
