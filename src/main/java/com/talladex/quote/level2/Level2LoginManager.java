/*
 * Singleton that tracks level-2 quote access and drives the MarketApi session. init stores the
 * application context, registers a broadcast receiver, then calls requestPowers. The powers reply
 * sets quoteAccess and buyAccess, and when either is granted a token is fetched and given to
 * MarketApi.updateSession. The SDK's login success, kick-off and failure broadcasts then move
 * state, and account or purchase change broadcasts repeat the whole check. Each state change is
 * posted as an L2StateEvent carrying the same code as state. init must run first because every
 * request and the receiver registration use the stored context.
 */
package com.talladex.quote.level2;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.talladex.base.activity.ActivityStack;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.dialog.OperateDialogBuilder;
import com.talladex.quote.level2.model.TFQuoteL2Info;
import com.talladex.quote.level2.model.TFQuoteL2Response;
import com.talladex.quote.level2.model.TFQuoteL2Token;
import com.velrodor.sdk.market.MarketApi;

import org.greenrobot.eventbus.EventBus;

import stockevents.L2StateEvent;

/**
 * description：二级行情管理器
 */
public class Level2LoginManager {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static Level2LoginManager instance;

    /**
     * Application context set in init; it stays null until then, so any request or registration
     * before init has no context to use.
     */
    private Context context;

    /**
     * Holds the code from the last L2StateEvent this class posted; it starts at 4 and is left
     * unchanged when the powers request fails.
     */
    public int state = 4;// 1已登录，2连接失败，3连接被踢下线，4无权限，5体验用户

    /**
     * Same action strings as Level2Manager, so a single broadcast reaches both managers' receivers
     * if both are initialised.
     */
    public static final String ACTION_LOGIN_STATE_CHANGE = "BEINIU.ACTION_LOGIN_STATE_CHANGE";
    public static final String ACTION_QUOTE_BUY_CHANGE = "BEINIU.ACTION_QUOTE_BUY_CHANGE"; // 买卖权限改变

    private boolean quoteAccess;
    private boolean buyAccess;

    private boolean loggedInElsewhere;// 表示该账户有在其他设备登录
    private OperateDialogBuilder dialog;
    /**
     * true after the SDK login success broadcast, false after kick-off; a login failure broadcast
     * does not change it.
     */
    private boolean loggedIn;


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


    public static Level2LoginManager getInstance() {
        // Double-checked locking: the second null test inside the lock stops two threads that both
        // saw null from each creating an instance.
        if (instance == null) {
            synchronized (Level2LoginManager.class) {
                if (instance == null) {
                    instance = new Level2LoginManager();
                }
            }
        }
        return instance;
    }

    private Level2LoginManager() {

    }

    /**
     * 根据权限信息设置当前的状态
     */
    private void applyPowers(TFQuoteL2Response response) {

        // A null reply, a null list and an empty list are all treated as no permission: flags
        // cleared, state 4 posted, and no token is fetched.
        if (response == null || response.powers == null || response.powers.isEmpty()) {
            quoteAccess = false;
            buyAccess = false;
            state = 4;// 标识无权限
            EventBus.getDefault().post(new L2StateEvent(4)); // 通知UI无权限
            return;
        }

        // 读取用户权限信息
        boolean isInCn = response.isInCn;

        boolean haveDelayLevel = false;
        boolean haveChina = false;

        for (TFQuoteL2Info info : response.powers) {
            // hqType 0 entries grant quote access by pack type, and hqType 1 entries grant buy
            // access. For example, powers [{hqType 0, packType 0}, {hqType 1}] with isInCn false
            // give quoteAccess false and buyAccess true, so the token is still fetched.
            if (info.hqType == 0) {
                // 行情权限
                switch (info.packType) {
                    case 1:
                        haveDelayLevel = true;
                        break;
                    case 0:
                        // Assignment rather than OR is enough, because every entry reads the same
                        // isInCn; the result does not depend on entry order.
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
            // 获取Token登录MarketApi
            Level2Api.fetchToken(context, new Level2Api.Callback2<TFQuoteL2Token>() {
                @Override
                public void onSuccess(TFQuoteL2Token data) {
                    // A successful reply with null data leaves state as it was and posts nothing.
                    if (data != null) {
                        connect(data);
                    }
                }

                @Override
                public void onFailure(String message) {
                    state = 2;// 标识连接失败
                    EventBus.getDefault().post(new L2StateEvent(2)); // 通知UI失败
                }
            });

        }
    }

    /**
     * 连接行情
     */
    private void connect(TFQuoteL2Token data) {

        if (data != null) {
            AppSettings.getInstance().getString("user_account");
            String custId = AppSettings.getInstance().getString("user_cust_id");
            // The customer id comes from the "user_cust_id" setting, and the token's rd and token
            // fields are passed along to the SDK session.
            MarketApi.updateSession(context, custId, data.rd, data.token, true);
        }
    }

    /**
     * 断开行情
     */
    private void disconnect() {
        MarketApi.resetSession(context);
    }


    private BroadcastReceiver receiver;

    private void registerReceiver() {
        // Guard so that a repeated init does not register a second receiver, which would make
        // every broadcast be handled twice.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("velrodor.sdk.market.ACTION_L2_LOGIN_SUCCESS".equals(intent.getAction())) {
                    loggedIn = true;
                    state = 1;
                    // A successful login clears the logged-in-elsewhere flag; this path never
                    // shows the dialog.
                    handleDuplicateLogin(false);
                    EventBus.getDefault().post(new L2StateEvent(1));
                } else if ("velrodor.sdk.market.ACTION_L2_KICK_OFF".equals(intent.getAction())) {
                    loggedIn = false;
                    // Kick-off clears both flags, so hasPermission returns false for every
                    // exchange until the powers are fetched again.
                    quoteAccess = false;
                    buyAccess = false;
                    state = 3;
                    EventBus.getDefault().post(new L2StateEvent(3));
                } else if ("velrodor.sdk.market.ACTION_L2_LOGIN_FAILED".equals(intent.getAction())) {
                    // Login failure changes only state; the access flags and loggedIn keep their
                    // values.
                    state = 2;
                    EventBus.getDefault().post(new L2StateEvent(2));
                } else if (ACTION_LOGIN_STATE_CHANGE.equals(intent.getAction())
                        || ACTION_QUOTE_BUY_CHANGE.equals(intent.getAction())) {
                    // Account or purchase changes re-run the full permission check, which may lead
                    // to a new token and session.
                    requestPowers();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_LOGIN_STATE_CHANGE);
        intentFilter.addAction(ACTION_QUOTE_BUY_CHANGE);
        intentFilter.addAction("velrodor.sdk.market.ACTION_L2_LOGIN_SUCCESS");
        intentFilter.addAction("velrodor.sdk.market.ACTION_L2_KICK_OFF");
        intentFilter.addAction("velrodor.sdk.market.ACTION_L2_LOGIN_FAILED");
        // The overload that takes an export flag exists from API 33; RECEIVER_NOT_EXPORTED stops
        // broadcasts from other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    private void requestPowers() {
        // Trial users get the session reset and state 5 without any network request.
        if (AppSettings.getInstance().isNotRegistered()) {
            MarketApi.resetSession(context);
            // 如果是体验用户显示为无权限
            quoteAccess = false;
            buyAccess = false;
            state = 5;// 标识体验用户
            EventBus.getDefault().post(new L2StateEvent(5)); // 通知UI体验用户状态
        } else {
            Level2Api.fetchPowers(context, new Level2Api.Callback2<TFQuoteL2Response>() {
                @Override
                public void onSuccess(TFQuoteL2Response data) {
                    applyPowers(data);
                }

                @Override
                public void onFailure(String message) {
                    // Failure clears the flags but keeps state and posts no event, so the UI still
                    // shows the previous state.
                    quoteAccess = false;
                    buyAccess = false;
                }
            });
        }
    }

    /**
     * 账号在其他设备登录时弹框提示
     */
    private void handleDuplicateLogin(boolean loggedInElsewhere) {
        this.loggedInElsewhere = loggedInElsewhere;
        if (loggedInElsewhere) {
            showDuplicateLoginDialog();
        }
    }

    private void showDuplicateLoginDialog() {
        // The dialog is attached to the current top activity from ActivityStack; the confirm
        // listener does nothing, the cancel button is hidden, and outside touches do not cancel
        // it.
        dialog = new OperateDialogBuilder(ActivityStack.getInstance().getTopActivity()).create();
        dialog.setMessage("账户已在其他设备登录，将为您切换到延时行情。");
        dialog.setConfirmButton("我知道了", new OperateDialogBuilder.ConfirmListener() {
            @Override
            public void onClick(View view) {
            }
        });
        dialog.hideCancelButton();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    // 判断是否有该交易所的权限

    public boolean hasPermission(int exchangeId) {

        // Exchange ids 2 and 16 follow quoteAccess, 13 to 15 follow buyAccess, and any other id is
        // always false.
        if (exchangeId == 2 || exchangeId == 16) {
            return quoteAccess;
        } else if (exchangeId == 14 || exchangeId == 15 || exchangeId == 13) {
            return buyAccess;
        }
        return false;
    }


    public void init(Application context) {
        // The application context is stored rather than the argument, so the singleton holds no
        // shorter-lived context.
        this.context = context.getApplicationContext();
        // The receiver is registered before requestPowers so the SDK login broadcast that follows
        // updateSession is not missed.
        registerReceiver();
        onInitExtra(context);
        requestPowers();
    }

    /**
     * 获取当前是否已登录行情服务
     */
    public boolean getLoggedIn() {
        return loggedIn;
    }

    private void onInitExtra(Application context) {

    }
}
