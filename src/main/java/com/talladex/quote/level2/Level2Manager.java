/*
 * Second level-2 manager, which connects through QuoteNetManager rather than MarketApi. It checks
 * permissions the same way as Level2LoginManager, but it requests a token at the start of every
 * applyPowers, for trial users, and after a failed powers request, so the connection attempt does
 * not depend on the permission result. A successful token fetch calls QuoteNetManager.connect.
 * Login and purchase broadcasts and token requests are debounced through a Handler, and
 * connectivity broadcasts trigger reconnect, which the reconnecting flag limits to one powers
 * request per recovery. State changes are posted as L2StateEvent codes, as in the other manager.
 */
package com.talladex.quote.level2;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.talladex.base.data.config.AppSettings;
import com.talladex.quote.level2.model.TFQuoteL2Info;
import com.talladex.quote.level2.model.TFQuoteL2Response;
import com.talladex.quote.level2.model.TFQuoteL2Token;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.QuoteNetManager;

import org.greenrobot.eventbus.EventBus;

import stockevents.L2StateEvent;
import logging.Logger;
import network.NetworkUtil;

public class Level2Manager {

    private static Level2Manager instance;

    private Context context;
    /**
     * Unlike Level2LoginManager, 1 here means connecting; this class only ever assigns 1, 2, 4 and
     * 5.
     */
    public int state = 4;// 1连接中，2连接失败，4无权限，5体验用户

    /**
     * Same action strings as Level2LoginManager, so one broadcast can drive both managers.
     */
    public static final String ACTION_LOGIN_STATE_CHANGE = "BEINIU.ACTION_LOGIN_STATE_CHANGE";
    public static final String ACTION_QUOTE_BUY_CHANGE = "BEINIU.ACTION_QUOTE_BUY_CHANGE";
    /**
     * Handled through handler message 2, which runs requestToken alone without re-checking
     * permissions.
     */
    public static final String ACTION_QUOTE_REQUEST_TOKEN = "BEINIU.ACTION_QUOTE_REQUEST_TOKEN";

    private boolean quoteAccess;
    private boolean buyAccess;
    /**
     * Set true by reconnect and by init when the network is up, and set false only when a
     * connectivity broadcast finds no network. For example: init while online sets true, so later
     * online broadcasts return at once; going offline clears it, and the next online broadcast
     * runs requestPowers exactly once.
     */
    private boolean reconnecting;

    /**
     * 获取当前是否有行情权限
     */
    public boolean getQuoteAccess() {
        return quoteAccess;
    }

    /**
     * 获取是否有买卖权限
     */
    public boolean getBuyAccess() {
        return buyAccess;
    }


    public static Level2Manager getInstance() {
        // Double-checked locking, as in Level2LoginManager.
        if (instance == null) {
            synchronized (Level2Manager.class) {
                if (instance == null) {
                    instance = new Level2Manager();
                }
            }
        }
        return instance;
    }

    private Level2Manager() {

    }

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance,
     * because this field is initialised during construction; what 1 requests powers and what 2
     * requests a token.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    requestPowers();
                    break;
                case 2:
                    requestToken();
                    break;
            }
        }
    };

    /**
     * 根据权限信息设置当前的状态
     */
    private void applyPowers(TFQuoteL2Response response) {
        // 每次检查权限信息都重新获取Token
        requestToken();

        // The token request above has already been sent, so QuoteNetManager.connect can run even
        // when this branch reports no permission.
        if (response == null || response.powers == null || response.powers.isEmpty()) {
            quoteAccess = false;
            buyAccess = false;
            state = 4; // 标识无权限
            EventBus.getDefault().post(new L2StateEvent(4)); // 通知UI无权限
            return;
        }

        // 读取用户权限信息
        boolean isInCn = response.isInCn;

        boolean haveDelayLevel = false;
        boolean haveChina = false;

        // Same rules as Level2LoginManager: packType 1 always grants quote access, packType 0 only
        // when isInCn, and hqType 1 grants buy access.
        for (TFQuoteL2Info info : response.powers) {
            if (info.hqType == 0) {
                // 行情权限
                switch (info.packType) {
                    case 1:
                        haveDelayLevel = true;
                        break;
                    case 0:
                        haveChina = isInCn;
                        break;
                }
            } else if (info.hqType == 1) {
                buyAccess = true;
            }
        }

        // 行情权限：packType为1，或packType为0且在国内
        quoteAccess = haveDelayLevel || haveChina;

        // 如果既没有行情权限也没有买卖权限
        if (!buyAccess && !quoteAccess) {
            quoteAccess = false;
            buyAccess = false;
            state = 4; // 标识无权限
            EventBus.getDefault().post(new L2StateEvent(4)); // 通知UI无权限
        } else {
            // No later code in this class moves state past 1 when the connection succeeds.
            state = 1; // 重置状态，表示在连接中
            EventBus.getDefault().post(new L2StateEvent(1));
        }
    }

    private void reconnect() {
        // Prevents each connectivity broadcast received while online from starting another powers
        // request; the flag is cleared only by an offline broadcast.
        if (reconnecting) {
            return;
        }
        reconnecting = true;
        requestPowers();
    }


    private BroadcastReceiver receiver;

    private void registerReceiver() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (ACTION_LOGIN_STATE_CHANGE.equals(intent.getAction())
                        || ACTION_QUOTE_BUY_CHANGE.equals(intent.getAction())) {
                    // Debounce: any pending request is dropped and a new one queued 50 ms later.
                    // For example, two change broadcasts 20 ms apart lead to a single
                    // requestPowers about 50 ms after the second.
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }
                    handler.sendEmptyMessageDelayed(1, 50);
                } else if (ACTION_QUOTE_REQUEST_TOKEN.equals(intent.getAction())) {
                    // 获取Token
                    if (handler.hasMessages(2)) {
                        handler.removeMessages(2);
                    }
                    // Same 50 ms debounce for token requests, kept on its own message code so it
                    // does not cancel a pending powers request.
                    handler.sendEmptyMessageDelayed(2, 50);
                } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    // 网络状态改变
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                            Context.CONNECTIVITY_SERVICE);
                    // Before API 21, only the mobile and Wi-Fi NetworkInfo are checked; any of the
                    // three connected combinations reconnects, and only both being down clears the
                    // flag.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        // 设备不支持该网络类型时为null
                        boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
                        boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
                        if (mobConnected && wifiConnected) {
                            reconnect();
                        } else if (mobConnected && !wifiConnected) {
                            reconnect();
                        } else if (!mobConnected && wifiConnected) {
                            reconnect();
                        } else {
                            // Clearing the flag lets the next connected broadcast run reconnect
                            // again.
                            reconnecting = false;
                        }
                    } else {
                        // From API 21, every known network is scanned; one connected network is
                        // enough to reconnect.
                        Network[] networks = connectivityManager.getAllNetworks();
                        boolean connected = false;
                        for (int i = 0; i < networks.length; i++) {
                            NetworkInfo netInfo = connectivityManager.getNetworkInfo(networks[i]);
                            if (netInfo != null && netInfo.isConnected()) {
                                connected = true;
                            }
                        }
                        if (connected) {
                            reconnect();
                        } else {
                            reconnecting = false;
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_LOGIN_STATE_CHANGE);
        intentFilter.addAction(ACTION_QUOTE_BUY_CHANGE);
        intentFilter.addAction(ACTION_QUOTE_REQUEST_TOKEN);
        intentFilter.addAction("velrodor.sdk.market.ACTION_L2_LOGIN_SUCCESS");
        intentFilter.addAction("velrodor.sdk.market.ACTION_L2_KICK_OFF");
        intentFilter.addAction("velrodor.sdk.market.ACTION_L2_LOGIN_FAILED");
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Same API 33 export-flag split as in Level2LoginManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    private void requestPowers() {
        // Trial users still request a token, so a connection can start even though state becomes
        // 5.
        if (AppSettings.getInstance().isNotRegistered()) {
            requestToken();
            // 如果是体验用户显示为无权限
            quoteAccess = false;
            buyAccess = false;
            state = 5; // 标识体验用户
            EventBus.getDefault().post(new L2StateEvent(5)); // 通知UI体验用户状态
        } else {
            Level2Api.fetchPowers(context, new Level2Api.Callback2<TFQuoteL2Response>() {
                @Override
                public void onSuccess(TFQuoteL2Response data) {
                    applyPowers(data);
                }

                @Override
                public void onFailure(String message) {
                    // Failure clears the flags and still requests a token; state changes only if
                    // that token request fails.
                    quoteAccess = false;
                    buyAccess = false;

                    requestToken();
                }
            });
        }
    }

    /**
     * 获取连接Token
     */
    private void requestToken() {
        // Only the token field is passed to QuoteNetManager.connect; null data does nothing, and a
        // failure sets state 2.
        Level2Api.fetchToken(context, new Level2Api.Callback2<TFQuoteL2Token>() {
            @Override
            public void onSuccess(TFQuoteL2Token data) {
                if (data != null) {
                    Logger.log("DzQuote", "获取token:成功");
                    QuoteNetManager.connect(context, data.token);
                }
            }

            @Override
            public void onFailure(String message) {
                Logger.log("DzQuote", "获取token:失败");
                state = 2;// 标识连接失败
                EventBus.getDefault().post(new L2StateEvent(2)); // 通知UI失败
            }
        });
    }

    // 判断是否有该交易所的权限

    public boolean hasPermission(int exchangeId) {
        // Hong Kong markets and indexes follow quoteAccess, US exchanges and indexes follow
        // buyAccess, and every other market is false.
        if (MarketTypes.isHkIndexMarket(exchangeId) || MarketTypes.isHkMarket(exchangeId)) {
            return quoteAccess;
        } else if (MarketTypes.isUsExchange(exchangeId) || MarketTypes.isUsIndexMarket(exchangeId)) {
            return buyAccess;
        }
        return false;
    }


    public void init(Application context) {
        this.context = context.getApplicationContext();
        registerReceiver();
        // The receiver is registered before the first requestPowers, as in Level2LoginManager.
        requestPowers();

        boolean isConnected = NetworkUtil.isNetworkConnected(context);
        // Seeding the flag with the current network state means a connectivity broadcast received
        // while already online does not repeat the requestPowers just made.
        this.reconnecting = isConnected;
    }
}
