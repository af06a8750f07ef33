/*
 * Lets a logged-in user change the numeric trade password. setupContent closes the screen when
 * there is no session or the session is locked; otherwise it wires the views so that every text
 * change re-checks whether the submit button is enabled. A click whose view id is text_get_sms
 * requests an SMS code. Submit checks the fields in a fixed order, RSA-encrypts both passwords
 * with a bundled public key and sends a change request. One shared handler tells the SMS reply
 * from the change reply by the result's type, and on success it posts a LoginEvent and closes
 * after two seconds.
 */
package com.talladex.trade.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.taf.hk.UserBaseInfoRsp;
import com.talladex.base.util.Base64Util;
import com.talladex.base.util.CryptoUtils;
import com.talladex.trade.R;
import com.talladex.trade.api.login.SendSmsResult;
import com.talladex.trade.api.login.QueryUserBaseAltResult;
import com.talladex.trade.network.TradeRequestHelper;
import com.talladex.trade.network.TradeResponseHandler;
import com.talladex.trade.taf.hk.ChangePwdReq;
import com.talladex.trade.taf.hk.ChangePwdRsp;
import com.talladex.trade.taf.hk.SendSmsRsp;
import com.talladex.trade.utils.TradeUtils;
import com.talladex.trade.utils.UPHKLocalDataManager;
import com.talladex.trade.view.TFSmsInputView;
import com.velrodor.taf.network.NetworkResponse;

import java.security.PublicKey;

import org.greenrobot.eventbus.EventBus;

import event.LoginEvent;

/**
 *功能描述:修改密码
 */
public class TFTradeModifyPasswordActivity extends TFTradeBaseActivity implements View.OnClickListener ,TextWatcher{

    private EditText oldPassEdit;//旧密码
    private EditText newPassEdit;//新密码
    private EditText confirmPassEdit;//再次输入
    private EditText phoneEdit;//手机号码
    private TFSmsInputView smsInputView;//验证码
    private TextView forgotPasswordText;//忘记密码
    private LinearLayout submitButton;//提交
    private TextView submitText;

    /**
     * Snapshots of the inputs, taken at the start of submitChange and used only there.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    private String smsCode;

    /**
     * Read once in setupContent; its account goes into both the SMS request and the change
     * request.
     */
    private TFSession session;

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_trade_password);
        session = SessionManager.getInstance().getSession();
        // A missing or locked session ends the activity before initViews runs, so the view fields
        // stay null; onDestroy checks smsInputView for null because of this.
        if (session == null || session.isLock) {
            setPrice("请先登录");
            finish();
            return;
        }
        initViews();
    }

    /**
     * 发送验证码
     */
    private void requestSms(){
        showLoading();
        // Sends to the stored telephone number, not to phoneEdit's text, so editing the shown
        // number does not change where the code goes.
        TradeRequestHelper.sendSms(2, AppSettings.getInstance().getTelephone(),"",session.account, resultCallback);
    }

    /**
     * 初始化UI
     */
    private void initViews(){
        submitText = findViewById(R.id.modify_pass_tv);
        oldPassEdit =  findViewById(R.id.modify_old_pass);
        newPassEdit =  findViewById(R.id.modify_new_pass);
        confirmPassEdit = findViewById(R.id.modify_confirm_pass);
        phoneEdit =  findViewById(R.id.edit_show_phone_number);
        phoneEdit.setText(AppSettings.getInstance().getTelephone());
        smsInputView = findViewById(R.id.sms_edit_view);
        smsInputView.setHintVisible(false);
        smsInputView.setBackgroundColor(Color.TRANSPARENT);
        smsInputView.setNeedInternational(false);
        smsInputView.setOnClickListener(this);
        forgotPasswordText = findViewById(R.id.text_forgot_password);
        submitButton = findViewById(R.id.modify_pass_btn);
        submitButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        oldPassEdit.addTextChangedListener(this);
        newPassEdit.addTextChangedListener(this);
        confirmPassEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        smsInputView.addTextWatcher(this);
        // Only the alpha is set here, to look disabled; the enabled flag is first set in
        // afterTextChanged, and submitChange validates the fields regardless.
        submitButton.setAlpha(0.6f);
        submitText.setAlpha(0.6f);
    }

    /**
     * Accepts exactly six digits, e.g. "123456" passes while "12345" and "12345a" fail; a null
     * argument throws a NullPointerException.
     */
    public static boolean isValidPassword(String str) {
        return str.matches("^\\d{6}$");
    }


    /*
     * 检验用户信息
     * */
    private void submitChange(){
        // Checks stop at the first failure, which shows a message and usually focuses a field: old
        // empty, new empty, new not six digits, new equal to old, confirm empty, SMS code empty,
        // then confirm differs from new. So with new "123456" and confirm "654321", the mismatch
        // is reported only after an SMS code has been entered.
        oldPassword = oldPassEdit.getText().toString();
        newPassword = newPassEdit.getText().toString();
        confirmPassword = confirmPassEdit.getText().toString();
        smsCode = smsInputView.getContent();

        if(TextUtils.isEmpty(oldPassword)){
            setPrice(getString(R.string.old_pass_hint));
            focusEdit(oldPassEdit);
            return;
        }else if(TextUtils.isEmpty(newPassword)){
            setPrice(getString(R.string.confirm_pass_tip));
            focusEdit(newPassEdit);
            return;
        }else if(!isValidPassword(newPassword)){
            setPrice(getString(R.string.pass_6_tip));
            focusEdit(newPassEdit);
            return;
        }else if(TextUtils.equals(oldPassword, newPassword)){
            setPrice(getString(R.string.old_pass_equal_new_pass_tip));
            focusEdit(newPassEdit);
            return;
        }
        else if(TextUtils.isEmpty(confirmPassword)){
            setPrice(getString(R.string.confirm_pass_hint));
            focusEdit(confirmPassEdit);
            return;
        }else if(TextUtils.isEmpty(smsCode)){
            setPrice(getString(R.string.auth_code_hint));
            return;
        }else if(!confirmPassword.equals(newPassword)){
            setPrice(getString(R.string.diff_pass_tip));
            focusEdit(newPassEdit);
            focusEdit(confirmPassEdit);
            return;
        }

            // Any exception while loading the key or encrypting ends here with the generic failure
            // message, before the loading indicator is shown or a request is sent.
            ChangePwdReq req = new ChangePwdReq();
        try {
            PublicKey publicKey = UPHKLocalDataManager.getInstance().loadPublicKey("pass_public_key.pem");
            // Both passwords use the same key; getBytes uses the platform default charset, and the
            // ciphertext is Base64-encoded for the request.
            req.password = Base64Util.encode(CryptoUtils.rsaEncryptChunked(oldPassword.getBytes(), publicKey));
            req.new_password = Base64Util.encode(CryptoUtils.rsaEncryptChunked(newPassword.getBytes(), publicKey));
            req.password_type = 50;
            req.account = session.account;
            req.phone = AppSettings.getInstance().getTelephone();
            req.smscode = smsCode;
        } catch (Exception e) {
            setPrice(getString(R.string.password_modify_failed));
            return;
        }
        showLoading();
        TradeRequestHelper.changePassword(req, resultCallback);
    }

    private void focusEdit(EditText editText){
        editText.requestFocus();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.text_get_sms){
            requestSms();
        }else if(id == R.id.modify_pass_btn){
            submitChange();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when setupContent returned early, because initViews never ran.
        if (smsInputView != null){
            smsInputView.stopCountdown();
        }

    }

    /**
     * Serves both the SMS request and the change request; its own postDelayed is used below to
     * schedule the close after success.
     */
    @SuppressLint("HandlerLeak")
    private TradeResponseHandler resultCallback = new TradeResponseHandler() {
        @Override
        public void onFailure(String err_info) {
            setPrice(err_info);
        }

        @Override
        public void onSuccess(Message m) {
            // Replies whose obj is not a NetworkResponse are ignored.
            if (m.obj != null && m.obj instanceof NetworkResponse) {
                Object object = ((NetworkResponse) m.obj).result;

                if (object instanceof SendSmsResult) {
                    SendSmsResult sendSmsResult = (SendSmsResult) object;
                    SendSmsRsp rsp = new SendSmsRsp();
                    rsp.readFromBytes(sendSmsResult.body);
                    String error_info = rsp.error_info;
                    int error_no = rsp.error_no;
                    // error_no 0 means the code was sent and the resend countdown starts; any
                    // other value shows the server text, or a fallback when it is empty, and stops
                    // the countdown.
                    if(error_no == 0){
                        setPrice("验证码已发送");
                        smsInputView.startCountdown();
                    }else {
                        setPrice(TextUtils.isEmpty(error_info)?"验证码发送失败，请重新获取":error_info);
                        smsInputView.stopCountdown();
                    }

                } else if (object instanceof QueryUserBaseAltResult) {
                    QueryUserBaseAltResult result = (QueryUserBaseAltResult) object;
                    UserBaseInfoRsp baseRsp = result.responseBase;
                    // The body is passed through decryptIfNeeded with the response header before
                    // it is parsed; only cmd 201 is handled, and other commands do nothing.
                    byte[] data = TradeUtils.decryptIfNeeded(baseRsp, result.body);

                    switch (baseRsp.cmd) {
                        case 201:// 改密
                            ChangePwdRsp rsp = new ChangePwdRsp();
                            rsp.readFromBytes(data);

                            String error_info = rsp.error_info;
                            int error_no = rsp.error_no;
                            // Success needs both an empty error_info and error_no 0; for example,
                            // error_no 0 with a non-empty message is treated as a failure and
                            // shows that message.
                            if(TextUtils.isEmpty(error_info) && error_no == 0){
                                setPrice("修改成功");
                                 // The 2000 ms delay keeps the success message visible before
                                 // LoginEvent(true) is posted and the screen finishes.
                                 resultCallback.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new LoginEvent(true));
                                        finish();

                                    }
                                }, 2000);
                            }else {
                                setPrice(TextUtils.isEmpty(error_info)?getString(R.string.password_modify_failed):error_info);
                                smsInputView.stopCountdown();
                            }

                            break;

                    }
                }
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after an edit to any of the five inputs. The button is enabled only when all five
        // are non-empty, which includes phoneEdit even though its text is never sent.
        if (!TextUtils.isEmpty(oldPassEdit.getText()) && !TextUtils.isEmpty(newPassEdit.getText())
                && !TextUtils.isEmpty(confirmPassEdit.getText()) && !TextUtils.isEmpty(phoneEdit.getText())
                && !TextUtils.isEmpty(smsInputView.getContent())) {
            submitButton.setEnabled(true);
            submitButton.setAlpha(1.0f);
            submitText.setAlpha(1.0f);
        } else {
            submitButton.setEnabled(false);
            submitButton.setAlpha(0.6f);
            submitText.setAlpha(0.6f);
        }
    }

    @Override
    public String getDefaultTitle() {
        return "交易密码修改";
    }

}
