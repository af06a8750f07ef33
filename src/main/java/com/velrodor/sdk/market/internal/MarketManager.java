/*
 * Runs the market SDK behind static entry points on one lazily created singleton, which owns a
 * background HandlerThread. Requests are validated, then posted as messages to that thread and
 * sent through NetworkClient. Network callbacks are posted back to the same thread and passed to
 * MarketResponseDispatcher, except login results, which go straight to L2LoginManager. Login level
 * changes are also posted and end in a reconnect. Static helpers answer address, trading-time and
 * trade-day questions from MarketCache.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velrodor.base.utils.AppUtils;
import com.velrodor.base.utils.DateUtils;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.data.UPMarketAddressData;
import com.velrodor.sdk.market.data.UPMarketBaseData;
import com.velrodor.sdk.market.internal.network.NetworkClient;
import com.velrodor.sdk.market.internal.utils.MarketUtils;
import com.velrodor.sdk.market.internal.utils.MarketLog;
import com.velrodor.sdk.market.tool.DebugAddressStore;
import com.velrodor.taf.network.NetworkResponse;
import com.velrodor.taf.protocol.HQSys.HQSysService.UserLoginResult;
import com.velrodor.taf.protocol.HQSys.HQSysService.UserLoginTask;

public final class MarketManager implements Handler.Callback, RequestCallback, L2LoginManager.LoginCallback {
    /**
     * Message codes, each handled in handleMessage on the worker thread.
     */
    private static final int MSG_SEND_REQUEST = 1;
    private static final int MSG_RESPONSE = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_LOGIN_STATUS = 4;

    private static MarketManager instance;

    private final Context context;
    private final Handler handler;
    private final NetworkClient networkClient;
    private final L2LoginManager loginManager;
    private final ServiceManager serviceManager;

    /**
     * Starts the worker thread and gives its looper to both the handler and NetworkClient. All
     * services are started once here.
     */
    private MarketManager(Context context) {
        this.context = AppUtils.getAppContext(context);
        MarketUtils.init(context);
        HandlerThread thread = new HandlerThread("UPMarket_WorkThread");
        thread.start();
        Looper looper = thread.getLooper();
        this.handler = new Handler(looper, this);
        this.networkClient = new NetworkClient(this.context, this, looper);
        this.loginManager = new L2LoginManager(this.context, this);
        this.serviceManager = new ServiceManager(this.context);
        this.serviceManager.startAll();
    }

    /**
     * Creates the singleton if needed. Tries the debug store, then the address NetworkClient is
     * using, then the best level-1 cached or configured address.
     */
    public static UPMarketAddressData getMarketAddress(Context context, int addressType) {
        UPMarketAddressData address = DebugAddressStore.getDebugAddress(context, addressType);
        if (address != null) {
            return address;
        }
        address = getInstance(context).networkClient.getAddress(addressType);
        if (address != null) {
            return address;
        }
        return MarketCache.getAddress(context, false, addressType);
    }

    private static MarketManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MarketManager.class) {
                if (instance == null) {
                    instance = new MarketManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Dispatches to the interval service before reading the time. The result is 0 if no deadline
     * was set and negative once it has passed.
     */
    public static long getBlockRemainingMs(Context context, int blockKey) {
        getInstance(context).serviceManager.dispatchToIntervalService(blockKey);
        return MarketCache.getBlockRemainingMs(blockKey);
    }

    /**
     * With category 0 and a code, the code's origCategory is looked up. An unknown code keeps 0,
     * and then the setCode table is used.
     */
    public static short[][] getTradingTimes(Context context, int setCode, String code, int category) {
        if (category == 0 && !TextUtils.isEmpty(code)) {
            UPMarketBaseData data = CodeSearch.findByCode(context, setCode, code);
            category = (data != null ? data.origCategory : 0);
        }
        return MarketCache.getTradingTimes(setCode, category);
    }

    /**
     * Returns date unchanged when it is 0, not in the calendar or a trading day (status 1).
     * Otherwise it returns the last trading date before it, or 0 if there was none.
     */
    public static int resolveTradeDate(int date, int setCode) {
        if (date != 0) {
            MarketCache.TradeDayStatus status = MarketCache.getTradeDayStatus(date, setCode);
            if (status != null && status.status != 1) {
                return status.tradeDate;
            }
        }
        return date;
    }

    public static boolean isTradeDay(int date, int setCode) {
        // A date of 0 or less means today. Set code 1 is looked up in calendar 0.
        MarketCache.TradeDayStatus status = MarketCache.getTradeDayStatus((date > 0 ? date : (int) DateUtils.getCurrentDate()), (setCode == 1 ? 0 : setCode));
        // Only status 2 counts as a non-trading day, so a missing calendar or date counts as a
        // trading day.
        return status == null || status.status != 2;
    }

    /**
     * A failed login task reports a null result to the login manager. Other failures are posted
     * with errorCode in arg1.
     */
    @Override
    public void onError(MarketRequest request, int errorCode, Throwable error) {
        if (request.network instanceof UserLoginTask) {
            loginManager.onLoginResponse(null);
        } else {
            handler.obtainMessage(MSG_ERROR, errorCode, 0, new Object[] { request, error }).sendToTarget();
        }
    }

    /**
     * Login results go to the login manager on the calling thread. Every other response is posted
     * to the worker thread.
     */
    @Override
    public void onSuccess(MarketRequest request, NetworkResponse response) {
        Object data = response.data;
        if (data instanceof UserLoginResult) {
            loginManager.onLoginResponse((UserLoginResult) data);
        } else {
            handler.obtainMessage(MSG_RESPONSE, new Object[] { request, response }).sendToTarget();
        }
    }

    /**
     * A null request is dropped without notifying anyone.
     */
    private void notifyError(MarketRequest request, int errorCode, Throwable error) {
        if (request != null) {
            MarketResponseDispatcher.reportFailure(context, request, errorCode, error);
        }
    }

    private void notifyResponse(MarketRequest request, NetworkResponse response) {
        if (request != null) {
            MarketResponseDispatcher.handleResponse(context, request, response);
        }
    }

    private void startRequest(int type, RequestParams params, ResponseListener listener) {
        enqueue(RequestBuilder.createRequest(context, type, params, listener));
    }

    /**
     * The second argument is passed on as the request type.
     */
    public static void request(Context context, int setCode, RequestParams params, ResponseListener listener) {
        getInstance(context).startRequest(setCode, params, listener);
    }

    static void dispatch(Context context, MarketRequest request) {
        getInstance(context).enqueue(request);
    }

    /**
     * Invalid requests fail at once with code -1 on the caller's thread. Valid ones are marked
     * refresh and sent from the worker thread.
     */
    private void enqueue(MarketRequest request) {
        if (!RequestBuilder.isValid(request)) {
            MarketResponseDispatcher.reportFailure(context, request, -1, null);
        } else {
            request.refresh = true;
            handler.obtainMessage(MSG_SEND_REQUEST, request).sendToTarget();
        }
    }

    /**
     * isWindowed is passed to NetworkClient with the request.
     */
    private void doSend(MarketRequest request) {
        MarketLog.logError(context, "---sendRequest---", request);
        networkClient.send(request, request.isWindowed());
    }

    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * Runs on the worker thread through MSG_LOGIN_STATUS.
     */
    private void reconnect(boolean isL2, String token) {
        networkClient.reconnect(isL2, token);
    }

    /**
     * Drops the level-2 session: the socket goes back to level 1.
     */
    public static void resetSession(Context context) {
        getInstance(context).setLevel(false, null);
    }

    public static void login(Context context, String username, String password, String deviceId, boolean forceLogin) {
        getInstance(context).loginManager.setCredentials(username, password, deviceId, forceLogin);
    }

    /**
     * Posted so that the reconnect runs on the worker thread, not on the caller's thread.
     */
    @Override
    public void setLevel(boolean isL2, String detail) {
        handler.obtainMessage(MSG_LOGIN_STATUS, new Object[] { isL2, detail }).sendToTarget();
    }

    /**
     * Each new connection starts a level-2 login. A disconnect does nothing here.
     */
    @Override
    public void onStateChanged(boolean connected) {
        if (connected) {
            loginManager.doL2Login();
        }
    }

    @Override
    public void onResult(MarketRequest request) {
        networkClient.cancel(request);
    }

    /**
     * Returns true for every message, including unknown codes, which are ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_REQUEST:
                doSend((MarketRequest) msg.obj);
                break;
            case MSG_RESPONSE:
                Object[] response = (Object[]) msg.obj;
                notifyResponse((MarketRequest) response[0], (NetworkResponse) response[1]);
                break;
            case MSG_ERROR:
                Object[] error = (Object[]) msg.obj;
                notifyError((MarketRequest) error[0], msg.arg1, (Throwable) error[1]);
                break;
            case MSG_LOGIN_STATUS:
                Object[] login = (Object[]) msg.obj;
                reconnect((Boolean) login[0], (String) login[1]);
                break;
        }
        return true;
    }
}
