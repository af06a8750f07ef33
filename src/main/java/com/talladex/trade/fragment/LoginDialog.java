/*
 * Logs a user into trading in up to two steps: account and password, then an SMS code typed into
 * TFPwdInputView when the returned session needs one. OK calls TradeApi.loginSession, and a
 * returned session is kept in the session field with the typed password attached. It then either
 * goes straight to onLoginSuccess or switches to the code screen, where a completed code goes
 * through onPasswordComplete and TradeApi.checkTrade, sometimes followed by TradeDeviceDialog.
 * onLoginSuccess publishes the session, posts EventBus events, and then calls the listener or
 * routes to the activity named in the intent.
 */
package com.talladex.trade.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.activity.ActivityStack;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.AppExecutors;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.CountdownThread;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.OrgChecker;
import com.talladex.trade.R;
import com.talladex.trade.api.model.TFTradeCheckResponse;
import com.talladex.trade.api.TradeApi;
import com.talladex.trade.utils.ActivityRouter;
import com.talladex.trade.view.TFPwdInputView;

import event.LoginEvent;
import events.LoginSuccessEvent;
import font.FontLoader;
import logging.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * Handles button clicks through OnClickListener and the finished code through
 * PasswordCompleteListener.
 */
public class LoginDialog extends Dialog implements View.OnClickListener, TFPwdInputView.PasswordCompleteListener {
    /**
     * Seconds passed to CountdownThread after each successful SMS request, during which the resend
     * button stays disabled.
     */
    private static final int RESEND_COUNTDOWN_SECONDS = 60;

    /**
     * Message codes read by handleCountdownMessage: MSG_START has no effect, MSG_ENABLE_RESEND
     * re-enables the resend button, and what == 3 is the per-second countdown update.
     */
    private static final int MSG_START = 1;

    private static final int MSG_ENABLE_RESEND = 2;

    private TextView titleText;

    private RelativeLayout accountLayout;
    private EditText accountInput;
    private RelativeLayout pwdLayout;
    private EditText pwdInput;

    private RelativeLayout vercodeLayout;
    private TextView vercodeDesc;
    private TextView resendVercodeButton;
    private TFPwdInputView pwdInputView;

    private View divider;
    private TextView forgetPasswordText;
    private TextView okButton;
    private RelativeLayout loadingView;
    private RelativeLayout closeButton;

    /**
     * Used for API calls, message dialogs and routing, and cast to Activity to hide the keyboard.
     */
    private Context context;
    private String savedAccount;
    /**
     * Gives next_activity_id for routing when no listener is set and the key_need_traderealname
     * flag, and is passed on to ActivityRouter.open.
     */
    private Intent intent;
    /**
     * Set only when loginSession returns a session; until then onPasswordComplete does nothing.
     */
    private TFSession session;

    private OnLoginListener listener;

    public LoginDialog(@NonNull  Context context, Intent intent) {
        super(context, R.style.TFDialog);
        this.context = context;
        this.intent = intent;

        // keyboard needed
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // With the focus flags cleared, this opens the soft keyboard as the dialog appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Bound to the main looper, so messages sent by CountdownThread update the resend button on
     * the UI thread; a null obj becomes null text.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            String text = obj != null ? obj.toString() : null;
            handleCountdownMessage(msg.what, text);
        };
    };

    private void startCountdown(int seconds) {
        new CountdownThread(seconds, handler).start();
    }

    /**
     * Dismisses first, then tries to hide the keyboard; if context is not an Activity, the cast
     * exception is caught and printed. The session goes to SessionManager and its clientId to
     * AccountHistory. Without a listener, intent must carry next_activity_id, because equals is
     * called on it directly, and LoginEvent is skipped when the id equals "1-21".
     */
    private void onLoginSuccess() {
        dismiss();
        try{
            CommonUtils.hideSoftKeyboard((Activity)context);
        }catch(Exception e){
            e.printStackTrace();
        }

        SessionManager.getInstance().setSession(session);
        AccountHistory.add(context, session.clientId);
        LoginSuccessEvent loginSuccess = new LoginSuccessEvent();
        EventBus.getDefault().post(loginSuccess);
        if(listener != null){
            EventBus.getDefault().post(new LoginEvent());
            listener.onLogin();
        } else {
            if (!intent.getStringExtra("next_activity_id").equals("1-21")) {
                EventBus.getDefault().post(new LoginEvent());
            }
            ActivityRouter.open(context, intent.getStringExtra("next_activity_id"), intent);
        }

        // The real-name dialog is shown only when hkBcan is non-empty and not "1" and the intent
        // flag, which defaults to true, allows it. After one second it attaches to the top
        // activity in ActivityStack, or to this dialog's context when there is none.
        if (!TextUtils.isEmpty(session.hkBcan) && !session.hkBcan.equals("1")
                && intent.getBooleanExtra("key_need_traderealname", true)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ActivityStack.getInstance().getTopActivity() != null) {
                        new RealNameDialog(ActivityStack.getInstance().getTopActivity(), session.bcanMsg,
                                session.hkBcan).show();
                    } else {
                        new RealNameDialog(context, session.bcanMsg, session.hkBcan).show();
                    }
                }
            }, 1000);
        }
    }

    private void loadSavedAccount() {
        savedAccount = AccountHistory.get(context);
    }

    /**
     * Must run after pwdInputView and resendVercodeButton are looked up in onCreate. Sets a
     * numeric DIN-font input that takes focus, and shortens the code to 4 digits when
     * OrgChecker.isTargetOrg is true.
     */
    private void initPwdInput() {
        pwdInputView.setTypeface(FontLoader.getInstance(getContext()).load(getContext(), "fonts/DIN-Medium.otf"));
        pwdInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        pwdInputView.setFocusable(true);
        pwdInputView.requestFocus();
        if(OrgChecker.isTargetOrg()){
            pwdInputView.setPwdLength(4);
        }
        resendVercodeButton.setOnClickListener(this);
        pwdInputView.setOnPasswordListener(this);
    }

    /**
     * For what == 3, text holds the seconds left, so for example "59" is shown after the resend
     * label and the button stays disabled in the secondary color. MSG_ENABLE_RESEND restores the
     * plain label, the mark color and the enabled state.
     */
    private void handleCountdownMessage(int what, String text) {
        switch (what) {
            case MSG_START:
                break;
            case MSG_ENABLE_RESEND:
                resendVercodeButton.setText("重新获取");
                resendVercodeButton.setTextColor(getContext().getResources().getColor(R.color.global_mark_color));
                resendVercodeButton.setEnabled(true);
                break;
            case 3:
                resendVercodeButton.setText("重新获取" + text + "s");
                resendVercodeButton.setTextColor(getContext().getResources().getColor(R.color.global_sup_color));
                resendVercodeButton.setEnabled(false);
                break;
        }
    }

    /**
     * Needs a non-null session, since it reads phone, account and cookie from it. It disables the
     * button while sending. On failure it re-enables the button through the handler and shows an
     * error; on success it clears and enables the code input and starts the 60-second countdown.
     */
    private void requestSmsCode() {
        resendVercodeButton.setEnabled(false);
        resendVercodeButton.setText("验证码发送中...");

        Logger.log("phone", session.phone);
        TradeApi.updateTradeInfo(context, session.phone, session.account, session.cookie, new ResponseCallback() {
            @Override
            public void onFailure(String message) {
                Message msg = new Message();
                msg.what = MSG_ENABLE_RESEND;
                handler.sendMessage(msg);
                MessageDialog.show(context, "验证码发送失败，请稍候再试");
            }

            @Override
            public void onSuccess(Object result) {
                pwdInputView.setText("");
                pwdInputView.setEnabled(true);
                startCountdown(RESEND_COUNTDOWN_SECONDS);
            }
        });
    }

    @Override
    public void onPasswordComplete() {
        if(session == null){
            return;
        }

        pwdInputView.setEnabled(false);
        TradeApi.checkTrade(context, session.account, session.clientId, pwdInputView.getPasswordString(), AppSettings.getInstance().getTelephone(), session.cookie, new ResponseCallback<TFTradeCheckResponse>() {
            @Override
            public void onSuccess(TFTradeCheckResponse tfTradeCheckResponse) {
                // The result is handled on the main executor because the handling touches views
                // and opens dialogs.
                AppExecutors.getInstance().getMainExecutor().execute(() -> {
                    handleResponse(tfTradeCheckResponse);
                });
            }

            private void handleResponse(TFTradeCheckResponse tfTradeCheckResponse) {
                // A replaceFlag of 1 opens TradeDeviceDialog with the common device list, and
                // login completes only when that dialog finishes. A null response is treated as a
                // plain success.
                if (null != tfTradeCheckResponse && tfTradeCheckResponse.replaceFlag == 1) {
                    TradeDeviceDialog dialog = new TradeDeviceDialog(context, session, tfTradeCheckResponse.commonDevice,
                            new TradeDeviceDialog.DeviceDialogListener() {
                                @Override
                                public void onFinished() {
                                    onLoginSuccess();
                                }
                            });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    onLoginSuccess();
                }
            }

            @Override
            public void onFailure(String message) {
                pwdInputView.setText("");
                pwdInputView.setEnabled(true);
                MessageDialog.show(context, message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_ok_btn) {
            // Both the trimmed account and the trimmed password must be non-empty before any
            // request is sent.
            String account = accountInput.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                MessageDialog.show(context, "请输入交易账号");
                return;
            }

            String password = pwdInput.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                MessageDialog.show(context, "请输入交易密码");
                return;
            }

            // The spinner shows and OK is blocked with its text cleared until the reply; every
            // reply branch below restores them.
            loadingView.setVisibility(View.VISIBLE);
            okButton.setClickable(false);
            okButton.setText(null);
            TradeApi.loginSession(context, account, password, new ResponseCallback<TFSession>() {

                @Override
                public void onSuccess(TFSession session) {
                    if (session != null) {
                        loadingView.setVisibility(View.GONE);
                        okButton.setClickable(true);
                        okButton.setText("确定");
                        LoginDialog.this.session = session;
                        // The plain password is kept on the session, which onLoginSuccess
                        // publishes through SessionManager; HistoryEntrustView2.queryHistoryOrders
                        // encrypts it for its request.
                        LoginDialog.this.session.password = password;
                        // Hides the credential form and shows the code screen with a masked phone
                        // number. For the target org no SMS is requested and the resend button is
                        // hidden.
                        if (session.needSmsCheck) {
                            findViewById(R.id.dialog_content).setVisibility(View.GONE);
                            okButton.setVisibility(View.GONE);
                            divider.setVisibility(View.GONE);
                            forgetPasswordText.setVisibility(View.GONE);
                            vercodeLayout.setVisibility(View.VISIBLE);
                            titleText.setText("验证码");
                            String phone = CommonUtils.maskPhoneNumber(context, session.phone, true);
                            vercodeDesc.setText(context.getResources().getString(R.string.input_double_check_sms, phone));
                            pwdInputView.requestFocus();

                            if(!OrgChecker.isTargetOrg()){
                                requestSmsCode();
                            }else{
                                resendVercodeButton.setVisibility(View.GONE);
                            }
                        } else {
                            onLoginSuccess();
                        }
                    } else {
                        // A null session counts as a failed login.
                        loadingView.setVisibility(View.GONE);
                        okButton.setClickable(true);
                        okButton.setText("确定");
                        MessageDialog.show(context, "登录失败,请稍候再试");
                    }
                }

                @Override
                public void onFailure(String message) {
                    loadingView.setVisibility(View.GONE);
                    okButton.setClickable(true);
                    okButton.setText("确定");
                    MessageDialog.show(context, message);
                }
            });
        } else if (v.getId() == R.id.tv_reget_vercode) {
            requestSmsCode();
        } else if (v.getId() == R.id.close) {
            dismiss();
        } else if (v.getId() == R.id.forget_password) {
            // Dismisses, looks up the forgot-password URL under its AddressConfig key and opens it
            // through the router.
            dismiss();
            String url = AddressConfig.getInstance().getUrl("BUSINESS_FORGET_PASSWORD");
            Postcard postcard = TFRouterProxy.route(url);
            TFRouterProxy.navigation(context, url, postcard);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trade_login);
        loadSavedAccount();

        titleText = (TextView) findViewById(R.id.dialog_title);
        accountLayout = (RelativeLayout) findViewById(R.id.layout_account);
        accountInput = (EditText) findViewById(R.id.et_account);
        pwdLayout = (RelativeLayout) findViewById(R.id.layout_pwd);
        pwdInput = (EditText) findViewById(R.id.et_pwd);

        vercodeLayout = (RelativeLayout) findViewById(R.id.layout_vercode);
        vercodeDesc = (TextView) findViewById(R.id.vercode_des);
        resendVercodeButton = (TextView) findViewById(R.id.tv_reget_vercode);
        pwdInputView = (TFPwdInputView) findViewById(R.id.edit_psd_input);
        forgetPasswordText = (TextView) findViewById(R.id.forget_password);
        initPwdInput();



        if (!TextUtils.isEmpty(savedAccount)) {
            accountInput.setText(savedAccount);
            accountInput.setSelection(savedAccount.length());
        } else {
            if (!TextUtils.isEmpty(AppSettings.getInstance().getString("user_account"))) {
                String acc = AppSettings.getInstance().getString("user_account");
                accountInput.setText(acc);
                accountInput.setSelection(acc.length());
            }
        }

        divider = findViewById(R.id.diver);
        okButton = (TextView) findViewById(R.id.dialog_ok_btn);
        loadingView = (RelativeLayout) findViewById(R.id.login_loading_view);

        okButton.setOnClickListener(this);
        if (TextUtils.isEmpty(accountInput.getText().toString())) {
            accountInput.setFocusable(true);
            accountInput.setFocusableInTouchMode(true);
            accountInput.requestFocus();
        } else {
            pwdInput.requestFocus();
        }

        closeButton = (RelativeLayout) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
    }

    /**
     * When a listener is set, onLoginSuccess calls onLogin instead of routing through the intent.
     */
    public interface OnLoginListener{
        void onLogin();
    }

    public void setOnLoginListener(OnLoginListener listener){
        this.listener = listener;
    }

    private void clearPendingState() {
        // no-op
    }
}
