/*
 * Turns trade deep-link paths into page openings: matches claims any path containing /trade/, and
 * route walks an ordered if-else chain of path predicates to pick a target. Each branch starts
 * from one fresh Intent holding the postcard's extras, adds its own keys such as a configured web
 * URL or login flags, and hands it to ActivityRouter, PageNavigator, TFRouterProxy or ARouter.
 * Most predicates test substrings, so the first matching branch wins and the order of the chain
 * settles any overlap. The login and futures branches defer their work: one posts a dialog to the
 * main thread through the shared handler, the other navigates only from a permission callback.
 */
package com.talladex.trade.router.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talladex.base.activity.ActivityStack;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.permission.PermissionManager;
import com.talladex.base.permission.bean.PermissionArray;
import com.talladex.base.permission.bean.PermissionItem;
import com.talladex.base.permission.callback.MultiPermissionCallback;
import com.talladex.trade.fragment.LoginDialog;
import com.talladex.trade.utils.ActivityRouter;
import com.talladex.user.util.PageNavigator;

import routing.ContextRouteHandler;

public class TradeRouteHandler implements ContextRouteHandler {

    /**
     * Bound to the main looper, so the Runnable posted by showDialog runs on the UI thread
     * whatever thread route was called on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean isBusinessPath(String path) {
        return path.contains("trade/business");
    }

    /**
     * trade/cancelentrust does not contain trade/entrust, so the entrust branch, tested earlier in
     * route, never takes these paths.
     */
    private boolean isCancelEntrustPath(String path) {
        return path.contains("trade/cancelentrust");
    }

    private boolean isBankManagerPath(String path) {
        return path.contains("trade/bankManager");
    }

    private boolean isDeviceManagePath(String path) {
        return path.contains("trade/devicemanage");
    }

    private boolean isEntrustPath(String path) {
        return path.contains("trade/entrust");
    }

    private boolean isFinancePath(String path) {
        return path.contains("trade/finance");
    }

    private boolean isFundHoldPath(String path) {
        return path.contains("trade/fundHold");
    }

    private boolean isOpenFundAccountPath(String path) {
        return path.contains("trade/openfundaccount");
    }

    private boolean isFundStatementPath(String path) {
        return path.contains("trade/fundStatement");
    }

    //期货接口
    private boolean isFuturesPath(String path) {
        return path.contains("trade/futures");
    }

    private boolean isFundPath(String path) {
        return path.equals("talladex://trade/fund");
    }

    private boolean isFundCenterPath(String path) {
        return path.contains("trade/fundCenter");
    }

    private boolean isGoldTransferPath(String path) {
        return path.contains("trade/gold/transfer");
    }

    /**
     * Checked inside the query branch, because this path also contains trade/query and would
     * otherwise get the generic query page.
     */
    private boolean isGoldTransferQueryPath(String path) {
        return path.equals("talladex://trade/query/goldTransfer");
    }

    private boolean isHistoryDealPath(String path) {
        return path.equals("talladex://trade/query/historyDeal");
    }

    private boolean isHistoryEntrustPath(String path) {
        return path.equals("talladex://trade/query/historyEntrust");
    }

    private boolean isHomePath(String path) {
        return path.contains("trade/home");
    }

    private boolean isIngoldPath(String path) {
        return path.contains("trade/ingold");
    }

    private boolean isIpoPath(String path) {
        return path.contains("trade/ipo");
    }

    private boolean isHistoryIpoPath(String path) {
        return path.contains("trade/historyipo");
    }

    private boolean isLoginPath(String path) {
        return path.equals("talladex://trade/login/");
    }

    private boolean isModifyPasswordPath(String path) {
        return path.contains("trade/modifypassword");
    }

    private boolean isOutgoldPath(String path) {
        return path.contains("trade/outgold");
    }

    /**
     * Broad test for every path under trade/query; route evaluates it first, and the exact query
     * checks then refine what it does.
     */
    private boolean isQueryPath(String path) {
        return path.contains("trade/query");
    }

    private boolean isRealNamePath(String path) {
        return path.contains("trade/realName");
    }

    private boolean isSimAccountPath(String path) {
        return path.contains("trade/simAccount");
    }

    private boolean isTodayDealPath(String path) {
        return path.equals("talladex://trade/query/todayDeal");
    }

    private boolean isTodayEntrustPath(String path) {
        return path.equals("talladex://trade/query/todayEntrust");
    }

    /**
     * Routes to /app/main with the page index string and sub-index; route passes 1-2 with -1 for
     * home paths and 1-2 with 1 for simAccount paths.
     */
    private void openMainPage(Context context, String pageIndex, Integer subIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("main_page_index", pageIndex);
        bundle.putInt("main_page_subindex", subIndex);
        TFRouterProxy.route("/app/main").with(bundle).navigation(context);
    }

    @Override
    public void route(Context context, String path, Postcard postcard) {
        // One Intent per call gathers the postcard's extras so each branch adds its keys on top of
        // what the caller supplied and forwards them together.
        final Intent intent = new Intent();
        intent.putExtras(postcard.getExtras());

        // The first predicate that matches wins; a path that matches none opens the page named by
        // its next_activity_id extra, so moving a branch can send a path holding two fragments
        // elsewhere.
        if (isHomePath(path)) {
            // main page trade
            openMainPage(context, "1-2", -1);
        } else if (isSimAccountPath(path)) {
            // main page sim
            openMainPage(context, "1-2", 1);
        } else if (isLoginPath(path)) {
            // A non-null, unlocked session opens the page named by next_activity_id at once; a
            // missing or locked session instead passes the same intent to showDialog.
            if (SessionManager.getInstance().getSession() != null
                    && !SessionManager.getInstance().getSession().isLock) {
                // 已经是登录状态
                ActivityRouter.open(context, intent.getStringExtra("next_activity_id"), intent);
            } else {
                // no session or locked
                showDialog(context, intent);
            }
        } else if (isIpoPath(path)) {
            // IPO home(integrated)
            int defaultTab = postcard.getExtras().getInt("tab", -1);
            // Example: with extra tab 2 the IPO_HOME URL gets &active=2 appended; with no tab
            // extra getInt returns the default -1 and the URL stays as configured.
            String url = AddressConfig.getInstance().getUrl("IPO_HOME");
            if (defaultTab != -1) {
                url = url + "&active=" + defaultTab;
            }
            intent.putExtra("key_istrade", true);
            intent.putExtra("key_url", url);
            intent.putExtra("key_istrade", true);
            // Opens the browser route with the Intent's extras, which now hold the postcard's
            // extras plus the URL and trade flag set above.
            ARouter.getInstance().build("/tfidefaultbrowser/").with(intent.getExtras()).navigation(context);
        } else if (isHistoryIpoPath(path)) {
            // IPO history
            String url = AddressConfig.getInstance().getUrl("IPO_HIS");
            intent.putExtra("key_istrade", true);
            intent.putExtra("key_url", url);
            ARouter.getInstance().build("/tfidefaultbrowser/").with(intent.getExtras()).navigation(context);
        } else if (isEntrustPath(path)) {
            // entrust
            ActivityRouter.open(context, "1-21-2", intent);
        } else if (isCancelEntrustPath(path)) {
            // cancel entrust: nothing to open
        } else if (isQueryPath(path)) {
            // gold transfer query
            if (isGoldTransferQueryPath(path)) {
                // Passes null instead of intent, so the postcard's extras are not forwarded, and
                // the return skips the query-type selection below.
                ActivityRouter.open(context, "1-21-4", null);
                return;
            }

            // query
            if (isTodayEntrustPath(path)) {
                intent.putExtra("keys_trade_query_type", 0);
            } else if (isTodayDealPath(path)) {
                intent.putExtra("keys_trade_query_type", 1);
            } else if (isHistoryEntrustPath(path)) {
                intent.putExtra("keys_trade_query_type", 2);
            } else if (isHistoryDealPath(path)) {
                intent.putExtra("keys_trade_query_type", 3);
            }

            ActivityRouter.open(context, "1-21-3", intent);
        } else if (isIngoldPath(path)) {
            // ingold
            intent.putExtra("key_url", AddressConfig.getInstance().getUrl("GOLD_DEPOSIT"));
            // The web-page branches share this pattern of key_url from AddressConfig plus flags
            // asking for user and trade login; the in and out gold pages also add a right action
            // whose URL is the gold transfer query.
            intent.putExtra("key_istrade", true);
            intent.putExtra("key_need_userlogin", true);
            intent.putExtra("key_need_tradelogin", true);
            intent.putExtra("right_action_name", "资金流水");
            intent.putExtra("right_action_url", AddressConfig.getInstance().getUrl("GOLD_TRANSFER_QUERY"));
            ActivityRouter.open(context, "1-1-1", intent);
        } else if (isOutgoldPath(path)) {
            // outgold
            intent.putExtra("key_url", AddressConfig.getInstance().getUrl("GOLD_OUT"));
            intent.putExtra("key_istrade", true);
            intent.putExtra("key_need_userlogin", true);
            intent.putExtra("key_need_tradelogin", true);
            intent.putExtra("right_action_name", "资金流水");
            intent.putExtra("right_action_url", AddressConfig.getInstance().getUrl("GOLD_TRANSFER_QUERY"));
            ActivityRouter.open(context, "1-1-1", intent);
        } else if (isGoldTransferPath(path)) {
            // 黄金账户互转
            intent.putExtra("key_url", AddressConfig.getInstance().getUrl("GOLD_TRANSFER_QUERY"));
            // Same page id and flags as the gold deposit branch, but with no right action.
            intent.putExtra("key_istrade", true);
            intent.putExtra("key_need_userlogin", true);
            intent.putExtra("key_need_tradelogin", true);
            ActivityRouter.open(context, "1-1-1", intent);
        } else if (isBankManagerPath(path)) {
            // 三方存管
            intent.putExtra("key_url", AddressConfig.getInstance().getUrl("BANK_MANAGER"));
            intent.putExtra("key_istrade", true);
            intent.putExtra("key_need_userlogin", true);
            intent.putExtra("key_need_tradelogin", true);
            ActivityRouter.open(context, "1-1-1", intent);
        } else if (isDeviceManagePath(path)) {
            // 设备管理
            intent.putExtra("key_need_userlogin", true);
            // Sets only the login flags, with no URL, and opens through PageNavigator rather than
            // ActivityRouter.
            intent.putExtra("key_need_tradelogin", true);
            PageNavigator.navigate(context, "1-21-5", intent);
        } else if (isModifyPasswordPath(path)) {
            // 修改密码
            intent.putExtra("key_url", AddressConfig.getInstance().getUrl("BUSINESS_MODIFY_PASSWORD"));
            intent.putExtra("key_istrade", true);
            intent.putExtra("key_need_userlogin", true);
            intent.putExtra("key_need_tradelogin", true);
            ActivityRouter.open(context, "1-1-1", intent);
        } else if (isFinancePath(path)) {
            // 现金理财
            intent.putExtra("key_url", AddressConfig.getInstance().getUrl("CASH_MANAGEMENT"));
            intent.putExtra("key_istrade", true);
            intent.putExtra("key_need_userlogin", true);
            intent.putExtra("key_need_tradelogin", true);
            ActivityRouter.open(context, "1-1-1", intent);
        } else if (isFundPath(path)) {
            // 基金理财
            intent.putExtra("key_url", AddressConfig.getInstance().getUrl("FUND_MANAGEMENT"));
            intent.putExtra("key_istrade", true);
            intent.putExtra("key_need_userlogin", true);
            intent.putExtra("key_need_tradelogin", true);
            ActivityRouter.open(context, "1-1-1", intent);
        } else if (isFundCenterPath(path)) {
            // 基金中心
            intent.putExtra("key_url", AddressConfig.getInstance().getUrl("FUND_CENTER"));
            // Unlike the other web branches, fund center sets the trade flag and both login flags
            // to false.
            intent.putExtra("key_istrade", false);
            intent.putExtra("key_need_userlogin", false);
            intent.putExtra("key_need_tradelogin", false);
            ActivityRouter.open(context, "1-1-1", intent);
        } else if (isFuturesPath(path)) {
            // 期货行情
            PermissionManager.requestPermissions(
                    PermissionArray.ofNames(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
                    new MultiPermissionCallback("查看期货行情需获取您的手机存储及手机状态权限", "请在设置中允许" + AppConfig.getInstance().getConfig().getAppName() + "APP获取手机存储及手机状态权限") {
                        @Override
                        public void onGranted(PermissionItem[] permissions) {
                            // Runs only from the granted callback; the captured final intent
                            // supplies the extras for /app/futures.
                            ARouter.getInstance().build("/app/futures").with(intent.getExtras()).navigation(context);
                        }
                    });
        } else if (isFundStatementPath(path)) {
            // 资金对账单
            ActivityRouter.open(context, "1-21-9", intent);
        } else if (isFundHoldPath(path)) {
            // 资金持仓
            intent.putExtra("key_need_userlogin", true);
            intent.putExtra("key_need_tradelogin", true);
            // Fund hold and business set the login flags but no URL, since they open native page
            // ids directly.
            ActivityRouter.open(context, "1-21-9-3", intent);
        } else if (isOpenFundAccountPath(path)) {
            // 开通基金账户
            ActivityRouter.open(context, "1-21-9-2", intent);
        } else if (isBusinessPath(path)) {
            // 经纪业务
            intent.putExtra("key_need_userlogin", true);
            intent.putExtra("key_need_tradelogin", true);
            ActivityRouter.open(context, "1-21-10", intent);
        } else if (isRealNamePath(path)) {
            // 实名认证
            intent.putExtra("key_url", AddressConfig.getInstance().getUrl("TRADE_REAL_NAME"));
            intent.putExtra("key_istrade", true);
            intent.putExtra("key_need_userlogin", true);
            intent.putExtra("key_need_tradelogin", true);
            // The real-name branch is the only one that sets key_need_traderealname, and sets it
            // to false.
            intent.putExtra("key_need_traderealname", false);
            ActivityRouter.open(context, "1-1-1", intent);
        } else {
            // forward id
            ActivityRouter.open(context, intent.getStringExtra("next_activity_id"), intent);
        }
    }

    @Override
    public boolean matches(String path, Postcard postcard) {
        // Accepts any path containing /trade/, wider than the predicates in route, so trade paths
        // they miss still reach the next_activity_id fallback.
        return path.contains("/trade/");
    }

    /**
     * Shows the login dialog on the top activity, on the main thread.
     */
    private void showDialog(final Context context, final Intent intent) {
        // Posting defers the lookup, so the top activity is read when the main thread runs it
        // rather than when route was called.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityStack.getInstance().getTopActivity();
                // A null or finishing top activity means no dialog is shown and the login request
                // is dropped.
                if (activity != null && !activity.isFinishing()) {
                    new LoginDialog(ActivityStack.getInstance().getTopActivity(), intent).show();
                }
            }
        });
    }
}
