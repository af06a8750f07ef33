/*
 * Login form with two steps. The user enters an account and password, and loginSession returns a
 * session; login then either finishes at once or the form switches in place to an SMS code step.
 * In the code step, sendVerifyCode requests a code and starts a countdown that reports to
 * messageHandler on the main thread. When TFPwdInputView reports a full code, checkTrade verifies
 * it and may show TradeDeviceDialog before finishing. finishLogin stores the session, records the
 * account and posts LoginEvent. resetForm returns to the account step, and the close button hides
 * the view and calls LockCancelListener.
 */
package com.talladex.trade.fragment.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
import com.talladex.trade.api.TradeApi;
import com.talladex.trade.api.model.TFTradeCheckResponse;
import com.talladex.trade.fragment.TradeDeviceDialog;
import com.talladex.trade.view.TFPwdInputView;

import font.FontLoader;
import logging.Logger;
import event.LoginEvent;
import org.greenrobot.eventbus.EventBus;

public class TFTradeLockView extends LinearLayout implements View.OnClickListener , TFPwdInputView.PasswordCompleteListener {

    private TextView titleText;
    private RelativeLayout accountLayout;
    private EditText accountInput;
    private RelativeLayout pwdLayout;
    private EditText pwdInput;
    private TextView okButton;
    private View divider;
    private RelativeLayout vercodeLayout;
    private TextView vercodeDes;
    private TFPwdInputView pwdInputView;
    private TextView regetButton;
    private RelativeLayout loadingView;
    private RelativeLayout closeView;

    /**
     * Holds the account from AccountHistory at start, then the trimmed text typed when OK is
     * pressed. resetForm reloads it.
     */
    private String savedAccount;
    private Context context;
    /**
     * Set only after a successful loginSession and null until then. onPasswordComplete does
     * nothing while it is null, and sendVerifyCode reads phone, account and cookie from it.
     */
    private TFSession session;

    /**
     * Length in seconds of the resend countdown started after a code is sent successfully.
     */
    private static final int COUNTDOWN_SECONDS = 60;
    /**
     * Called after the close button hides this view. It may be null, in which case closing only
     * hides the view.
     */
    private LockCancelListener cancelListener;

    public interface LockCancelListener {
        void onCancel();
    }

    /**
     * Bound to the main looper, so countdown and failure messages update the resend button on the
     * UI thread whatever thread posts them. what carries the state, and obj, when present, carries
     * the remaining count as text.
     */
    Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String tmp = msg.obj == null ? null : msg.obj.toString();
            updateCountdownButton(msg.what, tmp);
        }
    };

    /**
     * State 3 shows the label followed by the count, e.g. "42" becomes the label plus "42s", and
     * disables the button. State 2 restores the plain label and re-enables it. Any other value
     * changes nothing.
     */
    private void updateCountdownButton(int state, String strCount) {
        // 3: still counting down, 2: countdown finished or sending failed
        switch (state) {
            case 3:
                regetButton.setText("\u91cd\u65b0\u83b7\u53d6" + strCount + "s");
                regetButton.setTextColor(getContext().getResources().getColor(R.color.global_sup_color));
                regetButton.setEnabled(false);
                break;
            case 2:
                regetButton.setText("\u91cd\u65b0\u83b7\u53d6");
                regetButton.setTextColor(getContext().getResources().getColor(R.color.global_mark_color));
                regetButton.setEnabled(true);
                break;
        }
    }
    /**
     * Needs a non-null session. The resend button is disabled before the request so it cannot be
     * tapped twice. On failure, a state-2 message re-enables it. On success, the code input is
     * cleared and enabled and the countdown starts.
     */
    private void sendVerifyCode() {
        regetButton.setEnabled(false);
        regetButton.setText("\u9a8c\u8bc1\u7801\u53d1\u9001\u4e2d...");
        Logger.log("phone", session.phone);
        TradeApi.updateTradeInfo(context, session.phone,
                session.account,session.cookie, new ResponseCallback() {
                    @Override
                    public void onFailure(String msg) {
                        Message message = new Message();
                        message.what = 2;
                        messageHandler.sendMessage(message);
                        MessageDialog.show(context, "\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
                    }

                    @Override
                    public void onSuccess(Object object) {
                        pwdInputView.setText("");
                        pwdInputView.setEnabled(true);
                        startCountdown(COUNTDOWN_SECONDS);
                    }
                });
    }

    /**
     * The thread reports through messageHandler, so button updates land on the main thread.
     */
    private void startCountdown(int seconds) {
        CountdownThread countdownThread= new CountdownThread(seconds, messageHandler);
        countdownThread.start();
    }

    /**
     * Keyboard hiding casts the context to Activity and is wrapped so that a failure there is only
     * printed and login still completes. The session is stored before LoginEvent is posted, so
     * subscribers can already read it from SessionManager.
     */
    private void finishLogin() {
        try {
            CommonUtils.hideSoftKeyboard((Activity) context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SessionManager.getInstance().setSession(session);
        AccountHistory.add(context, session.account);
        EventBus.getDefault().post(new LoginEvent());
    }



    public TFTradeLockView(Context context) {
        this(context, null);
    }


    public TFTradeLockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }





    private void loadSavedAccount() {
        savedAccount = AccountHistory.get(context);
    }

    /**
     * Makes the code input numeric only. When OrgChecker.isTargetOrg is true, the expected length
     * is set to 4; otherwise TFPwdInputView keeps its own length.
     */
    private void setupPwdInput() {
        pwdInputView.setTypeface(FontLoader.getInstance(getContext())
                .getTypeface(getContext(), "fonts/DIN-Medium.otf"));
        pwdInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        pwdInputView.setFocusable(true);
        if (OrgChecker.isTargetOrg()) {
            pwdInputView.setPwdLength(4);
        }
        regetButton.setOnClickListener(this);
        pwdInputView.setOnPasswordListener(this);
    }

    /**
     * Runs from the constructor after context is set. loadSavedAccount must run before the account
     * field is filled. The prefill prefers AccountHistory, then the "user_account" setting, and
     * leaves the field empty when both are empty.
     */
    private void initView() {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_login_lock, this);

        loadSavedAccount();
        titleText = (TextView) findViewById(R.id.dialog_title);
        accountLayout = (RelativeLayout) findViewById(R.id.layout_account);
        accountInput = (EditText) findViewById(R.id.et_account);
        pwdLayout = (RelativeLayout) findViewById(R.id.layout_pwd);
        pwdInput = (EditText) findViewById(R.id.et_pwd);

        vercodeLayout = (RelativeLayout) findViewById(R.id.layout_vercode);
        vercodeDes = (TextView) findViewById(R.id.vercode_des);
        regetButton = (TextView) findViewById(R.id.tv_reget_vercode);
        pwdInputView = (TFPwdInputView) findViewById(R.id.edit_psd_input);
        setupPwdInput();

        if (!TextUtils.isEmpty(savedAccount)) {
            accountInput.setText(savedAccount);
            accountInput.setSelection(savedAccount.length());
        } else {
            if (!TextUtils.isEmpty(AppSettings.getInstance().getString("user_account"))) {
                accountInput.setText(AppSettings.getInstance().getString("user_account"));
                accountInput.setSelection(AppSettings.getInstance().getString("user_account").length());
            }
        }
        divider = findViewById(R.id.diver);
        okButton = (TextView) findViewById(R.id.dialog_ok_btn);
        loadingView = (RelativeLayout) findViewById(R.id.login_loading_view);
        okButton.setOnClickListener(this);

        closeView = (RelativeLayout) findViewById(R.id.close);
        closeView.setOnClickListener(this);

    }

    /**
     * Called by TFPwdInputView once the code is fully entered. The input is disabled during
     * checkTrade so the code cannot change mid-request, and both outcomes clear and re-enable it.
     */
    @Override
    public void onPasswordComplete() {
        if (session == null) {
            return;
        }
        pwdInputView.setEnabled(false);
        TradeApi.checkTrade(context, session.account,
                        session.account, pwdInputView.getPasswordString(),session.phone, session.cookie,
                        new ResponseCallback<TFTradeCheckResponse>() {

                            // With replaceFlag 1, TradeDeviceDialog is shown with commonDevice,
                            // and finishLogin runs from its onFinished. A null response or any
                            // other flag finishes login at once.
                            private void handleReplaceFlag (TFTradeCheckResponse checkResponse) {
                                if (checkResponse != null && checkResponse.replaceFlag == 1) {
                                    TradeDeviceDialog dialogDevice = new TradeDeviceDialog(
                                            context,
                                            session,
                                            checkResponse.commonDevice, new TradeDeviceDialog.DeviceDialogListener() {
                                        @Override
                                        public void onFinished() {
                                            finishLogin();
                                        }
                                    });
                                    dialogDevice.show();
                                } else {
                                    finishLogin();
                                }
                            }

                            @Override
                            public void onSuccess(TFTradeCheckResponse object) {
                                pwdInputView.setText("");
                                pwdInputView.setEnabled(true);
                                handleReplaceFlag(object);
                            }

                            @Override
                            public void onFailure(String msg) {
                                MessageDialog.show(context, msg);
                                pwdInputView.setText("");
                                pwdInputView.setEnabled(true);
                            }
                        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_ok_btn) {

            // The trimmed account typed here replaces savedAccount even if the password check
            // below stops the request.
            savedAccount = accountInput.getText().toString().trim();
            if (TextUtils.isEmpty(savedAccount)) {
                MessageDialog.show(context, "\u8bf7\u8f93\u5165\u4ea4\u6613\u8d26\u53f7");
                return;
            }

            String password = pwdInput.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                MessageDialog.show(context, "\u8bf7\u8f93\u5165\u4ea4\u6613\u5bc6\u7801");
                return;
            }
            // The loading view is shown and the button is made unclickable and blank until
            // loginSession answers. onFailure and a non-null onSuccess both restore the button.
            loadingView.setVisibility(VISIBLE);
            okButton.setClickable(false);
            okButton.setText(null);

            TradeApi.loginSession(context, savedAccount, password,
                    new ResponseCallback<TFSession>() {

                        @Override
                        public void onSuccess(TFSession object) {
                            pwdInput.setText("");
                            if (object != null) {
                                loadingView.setVisibility(GONE);
                                okButton.setClickable(true);
                                okButton.setText("\u786e\u5b9a");
                                session = object;
                                session.password = password;

                                // needSmsCheck switches the form to the code step in place. The
                                // account field, password field, OK button and divider are hidden,
                                // the code layout is shown, and the masked phone goes into the
                                // description.
                                if (object.needSmsCheck) {
                                    findViewById(R.id.dialog_content).setVisibility(GONE);
                                    accountLayout.setVisibility(GONE);
                                    pwdLayout.setVisibility(GONE);
                                    okButton.setVisibility(GONE);
                                    divider.setVisibility(GONE);
                                    vercodeLayout.setVisibility(VISIBLE);
                                    titleText.setText("\u9a8c\u8bc1\u7801");
                                    String displayPhone = CommonUtils.maskPhoneNumber(context, object.phone, true);
                                    vercodeDes.setText(context.getResources().getString(R.string.input_double_check_sms, displayPhone));
                                    pwdInputView.requestFocus();
                                    // A code is requested right away unless isTargetOrg is true.
                                    // In that case the resend button is hidden and no code is
                                    // requested from this view.
                                    if (!OrgChecker.isTargetOrg()) {
                                        sendVerifyCode();
                                    } else {
                                        regetButton.setVisibility(GONE);
                                    }
                                } else {
                                    finishLogin();
                                }

                            } else {
                                MessageDialog.show(context, "\u767b\u5f55\u5931\u8d25,\u8bf7\u7a0d\u5019\u518d\u8bd5");
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            loadingView.setVisibility(GONE);
                            okButton.setClickable(true);
                            okButton.setText("\u786e\u5b9a");
                            MessageDialog.show(context, msg);
                        }
                    });
        } else if (v.getId() == R.id.tv_reget_vercode) {
            // Resend reuses sendVerifyCode; the countdown keeps the button disabled until state 2
            // arrives.
            sendVerifyCode();
        } else if (v.getId() == R.id.close) {
            // Closing only hides this view and notifies the listener. The form and session stay as
            // they are until resetForm runs.
            setVisibility(GONE);
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        }
    }

    public void setOnLockCancelListener(LockCancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Returns the view to the account step after it was closed or switched to the code step. It
     * refills the account the same way initView does, clears the password and restores the hidden
     * layouts. Focus goes to the account field when it is empty, otherwise to the password field.
     */
    public void resetForm() {
        savedAccount = AccountHistory.get(context);
        if (!TextUtils.isEmpty(savedAccount)) {
            accountInput.setText(savedAccount);
            accountInput.setSelection(savedAccount.length());
        } else {
            if (!TextUtils.isEmpty(AppSettings.getInstance().getString("user_account"))) {
                accountInput.setText(AppSettings.getInstance().getString("user_account"));
                accountInput.setSelection(AppSettings.getInstance().getString("user_account").length());
            }
        }
        findViewById(R.id.dialog_content).setVisibility(VISIBLE);
        accountLayout.setVisibility(VISIBLE);
        pwdLayout.setVisibility(VISIBLE);
        pwdInput.setText("");
        okButton.setVisibility(VISIBLE);
        divider.setVisibility(VISIBLE);
        vercodeLayout.setVisibility(GONE);
        titleText.setText("\u8bf7\u767b\u5f55\u8d26\u53f7\u89e3\u9501");
        if (TextUtils.isEmpty(accountInput.getText().toString())) {
            accountInput.setFocusable(true);
            accountInput.setFocusableInTouchMode(true);
            accountInput.requestFocus();
        } else {
            pwdInput.requestFocus();
        }
    }
}
