/*
 * Logs the user in with a phone number, a verification code and an international dialing code
 * picked on TFAreaPhoneActivity. Requesting a code opens CaptchaDialog. On success, a 60-second
 * CountdownThread posts messages to a main-looper handler that relabels and disables the code
 * button until it ends. Logging in requires the agreement checkbox and both fields, then calls
 * UserApi2.register. A successful reply is copied into AppSettings and announced by broadcast and
 * EventBus, and the screen finishes with RESULT_OK. A text watcher keeps the phone field spaced in
 * 3-4-4 groups, which is why each read strips spaces.
 */
package com.talladex.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.model.TFAreaPhone;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.CountdownThread;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.ResourceColors;
import com.talladex.base.widget.view.TFClearEditText;
import com.talladex.common.user.model.TFUserModel;
import com.talladex.user.R;
import com.talladex.user.api.UserApi2;
import com.talladex.user.util.OneKeyLoginManager;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

import event.LoginEvent2;

/**
 * 手机验证登录
 */
public class TFUserLoginActivity extends BaseUserActivity implements View.OnClickListener {
    /**
     * 获取验证码注册按钮
     */
    private TextView verCodeButton;
    /**
     * 获取验证码时长60s
     */
    private static final int COUNT_DOWN_FROM = 60;
    /**
     * 确认登录按钮
     */
    private Button loginButton;

    /**
     * 阅读用户协议勾选
     */
    private CheckBox privacyCheckBox;
    /**
     * 阅读用户协议点击
     */
    private LinearLayout protocolLayout;

    /**
     * 手机号码
     */
    private TFClearEditText phoneEdit;

    /**
     * 验证码
     */
    private TFClearEditText verCodeEdit;

    /**
     * 国际区号
     */
    private TextView nationCodeView;

    /**
     * 用户协议.
     */
    private TextView userPrivacyView;

    /**
     * 隐私协议
     */
    private TextView privacyView;

    /**
     * 当前倒计时线程及其 Handler
     */
    private CountdownThread runningCountdown;
    /**
     * Kept with runningCountdown so onDestroy can stop the thread and drop queued messages; both
     * are replaced by each new countdown.
     */
    private Handler countdownHandler;

    /**
     * 开始倒计时
     */
    private void startCountdown(int second) {

        // Messages are handled on the main looper, so updateCountdownText can touch views;
        // msg.obj, when present, is passed on as text.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                String stringTime = null;
                if (msg.obj != null) {
                    stringTime = msg.obj.toString();
                }
                updateCountdownText(msg.what, stringTime);
            }
        };

        CountdownThread countdownThread = new CountdownThread(second, handler);
        runningCountdown = countdownThread;
        countdownHandler = handler;
        countdownThread.start();
    }


    private void resetCodeRequest() {
        // Passes null as the second argument to UserApi2.insertPushId; called once after a
        // successful login.
        UserApi2.insertPushId(this, null);
    }

    /**
     * 更新显示
     */
    private void updateCountdownText(int code, String str) {
        // Other codes are ignored. Code 3 with str "42" shows the retry label ending in 42s and
        // keeps the button disabled; code 2 restores the original label and re-enables it.
        switch (code) {
            case 2:
                verCodeButton.setText("获取验证码");
                verCodeButton.setEnabled(true);
                verCodeButton.setTextColor(ResourceColors.getColor(R.color.global_mark_color));
                break;
            case 3:
                verCodeButton.setText("重新获取" + str + "s");
                verCodeButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
                verCodeButton.setEnabled(false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1003 is the request code used when opening TFAreaPhoneActivity. Its reply carries a
        // TFAreaPhone under "areaInfo", and only the phone code is shown, with a plus: 86 becomes
        // +86. A missing intent or parcelable keeps the current code.
        if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                TFAreaPhone areaPhone = bundle.getParcelable("areaInfo");
                if(areaPhone == null){
                    return;
                }
                nationCodeView.setText("+" + areaPhone.getPhone_code());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stopping the thread and removing every pending message keeps countdown ticks from
        // updating views after the activity is destroyed.
        if (runningCountdown != null) {
            runningCountdown.interrupt();
            runningCountdown = null;
        }
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_getVerCode) {

            // Spaces added by the phone text watcher are removed, so "123 4567 8901" becomes
            // 12345678901.
            String phoneNumber = phoneEdit.getText().toString().trim().replace(" ", "");

            if (TextUtils.isEmpty(phoneNumber)) {
                MessageDialog.show(this, "请输入手机号码");
                return;
            }

            // The dialog receives the dial code without its plus, followed by the digits: +86 and
            // 12345678901 give 8612345678901. The countdown starts only on success; failures go to
            // setPrice.
            CaptchaDialog validateDialog = new CaptchaDialog(this, nationCodeView.getText().toString().trim()
                    .replace("+", "") + phoneNumber, new ResponseCallback<Boolean>() {


                @Override
                public void onSuccess(Boolean aBoolean) {
                    startCountdown(TFUserLoginActivity.COUNT_DOWN_FROM);
                }

                @Override
                public void onFailure(String message) {
                    setPrice(message);
                }
            });
            validateDialog.show();

        } else if (v.getId() == R.id.login_btn) {
            // The checkbox is tested here because the login button's activated state is only
            // visual and does not block clicks.
            if (!privacyCheckBox.isChecked()) {
                MessageDialog.show(this, "请阅读并勾选用户及隐私协议");
                return;
            }

            final String phoneNumber = phoneEdit.getText().toString().trim().replace(" ", "");
            String verCodeCdfs = verCodeEdit.getText().toString().trim();

            if (TextUtils.isEmpty(phoneNumber)) {
                MessageDialog.show(this, "请输入手机号码");
                return;
            }

            if (TextUtils.isEmpty(verCodeCdfs)) {
                MessageDialog.show(this, "请输入验证码");
                return;
            }
            // Both register callbacks call dismissLoading, so any new exit path after this must do
            // the same.
            showLoading(); // 显示加载

            String nationCodePhoneNumber = nationCodeView.getText().toString().trim().replace("+", "") + phoneNumber;

            UserApi2.register(this, nationCodePhoneNumber, verCodeCdfs, new ResponseCallback<TFUserModel>() {
                @Override
                public void onSuccess(TFUserModel object) {
                    // The reply is copied into AppSettings under the same keys the profile screen
                    // reads for nickname, bio, avatar and customer id.
                    dismissLoading();
                    AppSettings.getInstance().setValue("user_telephone", object.mobileNo);
                    AppSettings.getInstance().setValue("user_cust_id", String.valueOf(object.custId));
                    AppSettings.getInstance().setValue("user_access_token", object.license);
                    AppSettings.getInstance().setValue("is_registed", "true");
                    AppSettings.getInstance().setValue("user_account", object.getTradeAccount());
                    AppSettings.getInstance().setValue("fund_account", object.getFundAccount());
                    AppSettings.getInstance().setValue("sim_account", object.getSimAccount());
                    AppSettings.getInstance().setValue("user_head_img", object.getHeadimgurl());
                    AppSettings.getInstance().setValue("user_nick_name", object.getNickName());
                    AppSettings.getInstance().setValue("user_remark", object.getRemark());
                    AppSettings.getInstance().setValue("user_authStatus", "" + object.getAuthStatus());
                    AppSettings.getInstance().setValue("user_authType", "" + object.getAuthType());

                    resetCodeRequest();
                    //通知登录状态发生变化
                    Intent intent_log_in = new Intent("BEINIU.ACTION_LOGIN_STATE_CHANGE");
                    TFUserLoginActivity.this.sendBroadcast(intent_log_in);

                    //登录成功，发送事件通知
                    EventBus.getDefault().post(new LoginEvent2());
                    // 登录成功，通知调用界面
                    setResult(Activity.RESULT_OK);
                    finish();
                    OneKeyLoginManager.navigateToNextActivity(TFUserLoginActivity.this, object.mobileNo,
                            getIntent(), Activity.RESULT_OK);
                }

                @Override
                public void onFailure(String message) {
                    dismissLoading();
                    setPrice(message);
                }
            });


        } else if (v.getId() == R.id.login_protocol) {
            // Tapping the agreement row toggles the checkbox, which updates the login button
            // through the checked-change listener.
            privacyCheckBox.setChecked(!privacyCheckBox.isChecked());
        } else if (v.getId() == R.id.tv_go_user_privacy) {
            // Each agreement link opens its URL from AppConfig through the /tfidefaultbrowser/
            // route, passed under key_url.
            String serviceProtocolUrl = AppConfig.getInstance().getConfig().getServiceProtocolUrl();
            ARouter.getInstance().build("/tfidefaultbrowser/").withString("key_url", serviceProtocolUrl).navigation(this);
        } else if (v.getId() == R.id.tv_go_privacy) {
            String privacyProtocolUrl = AppConfig.getInstance().getConfig().getPrivacyProtocolUrl();
            ARouter.getInstance().build("/tfidefaultbrowser/").withString("key_url", privacyProtocolUrl).navigation(this);
        } else if (v.getId() == R.id.phone_pulldown_layout) {
            Intent intent = new Intent(this, TFAreaPhoneActivity.class);
            startActivityForResult(intent, 1003);
        }
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_login);
        loginButton = (Button) findViewById(R.id.login_btn);
        privacyCheckBox = (CheckBox) findViewById(R.id.privacy_checkbox);
        protocolLayout = (LinearLayout) findViewById(R.id.login_protocol);
        phoneEdit = findViewById(R.id.et_phone);
        verCodeEdit = findViewById(R.id.et_vercode);
        verCodeButton = findViewById(R.id.tv_getVerCode);
        nationCodeView = findViewById(R.id.tv_nation);


        loginButton.setOnClickListener(this);
        verCodeButton.setOnClickListener(this);
        protocolLayout.setOnClickListener(this);
        findViewById(R.id.phone_pulldown_layout).setOnClickListener(this);

        userPrivacyView = findViewById(R.id.tv_go_user_privacy);
        privacyView = findViewById(R.id.tv_go_privacy);
        userPrivacyView.setOnClickListener(this);
        privacyView.setOnClickListener(this);

        // Keeps the login button's activated state equal to the checkbox on every later change.
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loginButton.setActivated(true);
                } else {
                    loginButton.setActivated(false);
                }
            }
        });

        // 手机号按 3-4-4 格式插入或删除空格
        phoneEdit.addTextChangedListener(new TextWatcher() {
            // isDel records whether the last change shortened the text; beforeTextLength is the
            // length after the previous pass, including any space this watcher added.
            private boolean isDel = false;
            private int beforeTextLength = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                StringBuffer stringBuffer = new StringBuffer(s);
                if (s.length() > beforeTextLength) {
                    isDel = false;
                } else {
                    isDel = true;
                }

                // When the text grows to length 4, or to any length that leaves remainder 4 when
                // divided by 5, a space is inserted before the last digit. So 1234 becomes 123 4,
                // and 123 45678 (length 9) becomes 123 4567 8, giving 3-4-4 groups.
                if (!isDel && ((s.length() == 4) || (s.length() % 5 == 4))) {
                    if (s.length() == 4) {
                        stringBuffer.insert(3, " ");
                    } else {
                        stringBuffer.insert(s.length() - 1, " ");
                    }
                    // setText re-enters onTextChanged before this pass finishes; at the new length
                    // (5 or 10) no rule fires, and the outer pass then records the formatted
                    // length.
                    phoneEdit.setText(stringBuffer.toString());
                    phoneEdit.setSelection(stringBuffer.length());
                }

                // When the text shrinks to such a length, the trailing space is removed as well.
                // Deleting 8 from "123 4567 8" leaves "123 4567 " and then "123 4567"; deleting 4
                // from "123 4" leaves "123".
                if (isDel && ((s.length() == 4) || (s.length() % 5 == 4))) {
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    phoneEdit.setText(stringBuffer.toString());
                    phoneEdit.setSelection(stringBuffer.length());
                }
                beforeTextLength = stringBuffer.length();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Initial sync, since the checked-change listener fires only on later changes, not for the
        // checkbox's starting state.
        if (privacyCheckBox.isChecked()) {
            loginButton.setActivated(true);
        } else {
            loginButton.setActivated(false);
        }
    }
}
