/*
 * Runs a phone-number one-key login through the gateway auth helper, and falls back to the regular
 * TFUserLoginActivity screen when it can't. Each public entry point throttles clicks and stores
 * the caller's context, intent and request code. When the app config enables one-key login, it
 * rebuilds the helper, its page UI and two token listeners, then asks for a token. The first
 * listener waits for the auth page to appear and then swaps in the second. The second exchanges
 * the token for a user through UserApi2, saves the profile to AppSettings, announces the login and
 * routes to the page named in the saved intent. All steps share mutable instance fields, so each
 * accepted request overwrites the state of the one before.
 */
package com.talladex.user.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.dialog.LoadingDialog;
import com.talladex.base.util.AppManager;
import com.talladex.base.util.ClickThrottle;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.ResourceColors;
import com.talladex.common.user.model.TFUserModel;
import com.talladex.user.R;
import com.talladex.user.activity.TFUserLoginActivity;
import com.talladex.user.api.UserApi2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import event.LoginEvent2;
import logging.Logger;

public class OneKeyLoginManager {
    /**
     * The single shared instance, created on the first getInstance call; every login request
     * reuses it.
     */
    public static OneKeyLoginManager instance;
    /**
     * Context from the latest init or login call; it is cast to Activity whenever a login screen
     * is launched, so callers must pass an Activity.
     */
    private Context context;
    /**
     * Intent of the latest request; its extras are copied onto any fallback login screen, and it
     * is read again by navigateToNextActivity after a successful sign-up.
     */
    private Intent intent;
    private static final String TAG = "a";
    private PhoneNumberAuthHelper authHelper;
    private TokenResultListener authListener;
    private TokenResultListener tokenListener;
    /**
     * Request code of the latest request, reused for every fallback launch; login passes -1, and
     * Android delivers no result for a negative request code.
     */
    private int requestCode = -1;
    /**
     * Created in init after the UI is configured, shown by startOneKeyLogin and dismissed by both
     * callbacks of tokenListener.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set by loginWithCallback and cleared by login and loginForResult, so it only applies to the
     * call that supplied it.
     */
    private LoginCallback callback;


    /**
     * This class invokes it only from the one-key sign-up success path, never when the regular
     * login screen is used.
     */
    public interface LoginCallback {
        void onLoginCompleted();

    }


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static OneKeyLoginManager getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    /**
     * Called after the login fields are written to AppSettings; it only forwards to
     * UserApi2.insertPushId with a null second argument.
     */
    private void refreshUserInfo(Context activity) {
        UserApi2.insertPushId(activity, null);
    }


    /**
     * Handles taps on the auth page; only the switch, login-button and close codes act, and any
     * other code falls to the default branch and is ignored.
     */
    private void initAuthUiClickListener() {
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                JSONObject js;
                // An empty payload or unparseable JSON becomes an empty object, so
                // optBoolean reads false and the login click is ignored.
                if (TextUtils.isEmpty(jsonString)) {
                    js = new JSONObject();
                } else {
                    try {
                        js = new JSONObject(jsonString);
                    } catch (JSONException e) {
                        js = new JSONObject();
                    }
                }
                switch (code) {
                    // user switched to another login method
                    case "700001":
                        Logger.info(TAG, "\u70b9\u51fb\u4e86\u6388\u6743\u9875\u9ed8\u8ba4\u5207\u6362\u5176\u4ed6\u767b\u5f55\u65b9\u5f0f");
                        // Quits the auth page first, then opens the regular login screen with the
                        // caller's extras and the same request code, so the caller gets its result
                        // the same way as on the other login paths.
                        authHelper.quitLoginPage();
                        Intent intent = new Intent(OneKeyLoginManager.this.context, TFUserLoginActivity.class);
                        if (OneKeyLoginManager.this.intent != null && OneKeyLoginManager.this.intent.getExtras() != null) {
                            intent.putExtras(OneKeyLoginManager.this.intent.getExtras());
                        }

                        ((Activity) OneKeyLoginManager.this.context).startActivityForResult(intent, requestCode);
                        break;
                    // login button clicked
                    case "700002":
                        boolean isChecked = js.optBoolean("isChecked");
                        // With the agreement box unchecked the handler returns at once; when it is
                        // checked it only logs, because the token arrives separately through
                        // authListener.
                        if (!isChecked) {
                            Logger.info(TAG, "\u540c\u610f\u670d\u52a1\u6761\u6b3e\u624d\u53ef\u4ee5\u767b\u5f55");
                            return;
                        }
                        Logger.info(TAG, "\u4e00\u952e\u767b\u5f55");
                        break;
                    // auth page closed
                    case "700000":
                        Logger.info(TAG, "\u5173\u95ed\u4e00\u952e\u767b\u5f55");
                        authHelper.quitLoginPage();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds a fresh helper and listeners first, then applies the page layout: privacy links come
     * from AppConfig, colors from resources and images by resource name. The click handler is
     * attached last.
     */
    private void configureAuthUi() {
        String authSdkInfo = "YOUR_AUTH_SDK_INFO";
        initAuthHelper(authSdkInfo);
        // Clears XML and custom views registered earlier, before the new UI config is applied.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("\u7528\u6237\u534f\u8bae", AppConfig.getInstance().getConfig().getServiceProtocolUrl())
                .setAppPrivacyTwo("\u9690\u79c1\u534f\u8bae", AppConfig.getInstance().getConfig().getPrivacyProtocolUrl())
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                .setNavReturnImgPath("ic_close")
                .setNavText("")
                .setNavColor(ResourceColors.getColor(R.color.global_main_color))
                .setWebNavColor(ResourceColors.getColor(R.color.global_main_color))
                .setWebNavTextColor(ResourceColors.getColor(R.color.global_accent_color))
                .setLogoOffsetY(70)
                .setLogoImgPath("ic_login_logo")
                .setSloganOffsetY(170)
                .setLogBtnOffsetY_B(285)
                .setLogBtnToastHidden(true)
                .setLogBtnBackgroundPath("bg_mark_btn_radius_23")
                .setLogBtnText("\u672c\u673a\u53f7\u7801\u4e00\u952e\u767b\u5f55/\u6ce8\u518c")
                .setLogBtnTextColor(ResourceColors.getColor(R.color.white_color))
                .setNumberColor(ResourceColors.getColor(R.color.global_accent_color))
                .setNumberSizeDp(25)
                .setNumFieldOffsetY_B(345)
                .setSwitchOffsetY_B(248)
                .setSwitchAccText("\u5176\u4ed6\u53f7\u7801\u767b\u5f55")
                .setSwitchAccTextSizeDp(14)
                .setPrivacyOffsetY_B(20)
                .setAppPrivacyColor(ResourceColors.getColor(R.color.global_sup_color), ResourceColors.getColor(R.color.global_mark_color))
                .setCheckedImgPath("ic_privacy_check")
                .setUncheckedImgPath("ic_privacy_uncheck")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setBottomNavColor(ResourceColors.getColor(R.color.global_main_color))
                .create());


        // Must come after initAuthHelper, because it registers on the authHelper field that call
        // assigns.
        initAuthUiClickListener();

    }


    /**
     * Reads the target page id from the intent extra next_activity_id; with a null intent or an
     * empty id, nothing is routed.
     */
    public static void navigateToNextActivity(Context fromActivity, String nextActivityId, Intent intent, int requestCode) {
        String next_activity_id = "";

        if (intent != null) {
            next_activity_id = intent.getStringExtra("next_activity_id");

            if (intent.hasExtra("key_url")) {
                String key_url = intent.getStringExtra("key_url");
                if (!TextUtils.isEmpty(key_url)) {
                    // Replaces every {userId} in key_url with the stored user_cust_id and writes
                    // the result back into the same intent so the routed extras carry it; for
                    // example "page/{userId}/info" with id 42 becomes "page/42/info".
                    if (key_url.contains("{userId}")) {
                        key_url = key_url.replace("{userId}", AppSettings.getInstance().getString("user_cust_id"));
                        intent.putExtra("key_url", key_url);
                    }
                }

            }
        }
        if (!TextUtils.isEmpty(next_activity_id)) {
            intent.getBooleanExtra("next_activity_use_route", false);
            // need_login_after_register sends the user to the trade login page instead. Both
            // routes carry all the intent extras, set url to the route target and use SINGLE_TOP
            // with CLEAR_TOP.
            if (intent.getBooleanExtra("need_login_after_register", false)) {
                TFRouterProxy.route("talladex://trade/login/").with(intent.getExtras())
                        .withString("url", "talladex://trade/login/")
                        .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(fromActivity);
            } else {
                TFRouterProxy.route(next_activity_id).with(intent.getExtras())
                        .withString("url", next_activity_id)
                        .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(fromActivity);
            }

        }
    }


    /**
     * Both listeners read the instance fields when they fire, so they use whatever context, intent
     * and request code the latest request stored.
     */
    private void initAuthHelper(String authSdkInfo) {
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                // Every success callback dismisses the loading dialog shown by startOneKeyLogin,
                // whatever the code.
                OneKeyLoginManager.this.loadingDialog.dismiss();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // auth page shown; switch to the listener that handles the login token
                    if ("600001".equals(tokenRet.getCode())) {
                        Logger.info(TAG, "\u5524\u8d77\u6388\u6743\u9875\u6210\u529f\uff1a" + s);
                        authHelper.setAuthListener(authListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                // If the auth page can't be brought up, it hides the spinner, quits the page and
                // falls back to the regular login screen with the caller's extras and request
                // code.
                OneKeyLoginManager.this.authHelper.hideLoginLoading();
                OneKeyLoginManager.this.loadingDialog.dismiss();
                OneKeyLoginManager.this.authHelper.quitLoginPage();
                Intent intent = new Intent(OneKeyLoginManager.this.context, TFUserLoginActivity.class);
                if (OneKeyLoginManager.this.intent != null && OneKeyLoginManager.this.intent.getExtras() != null) {
                    intent.putExtras(OneKeyLoginManager.this.intent.getExtras());
                }
                ((Activity) OneKeyLoginManager.this.context).startActivityForResult(intent, requestCode);
            }
        };

        authListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // Only a reply with code 600000 starts sign-up; this listener ignores any
                    // other success code.
                    if ("600000".equals(tokenRet.getCode())) {
                        Logger.info(TAG, "\u83b7\u53d6token\u6210\u529f");
                        // Exchanges the token for a user model; the auth page stays open with its
                        // loading indicator until onSuccess or onFailure hides it.
                        UserApi2.signup(context, tokenRet.getToken(), new UserApi2.ResultCallback<TFUserModel>() {
                            @Override
                            public void onSuccess(TFUserModel data) {
                                authHelper.hideLoginLoading();

                                Logger.info(TAG, "\u4e00\u952e\u767b\u5f55\u6210\u529f\uff1a\u7528\u6237\u624b\u673a\u53f7\u7801\uff1a" + data.mobileNo + ";\u7528\u6237CustId:" + data.custId);

                                // These values must be saved before refreshUserInfo and
                                // navigateToNextActivity run, because the latter reads
                                // user_cust_id for the {userId} substitution.
                                AppSettings.getInstance().setValue("user_telephone", data.mobileNo);
                                AppSettings.getInstance().setValue("user_cust_id", String.valueOf(data.custId));
                                AppSettings.getInstance().setValue("user_access_token", data.license);
                                AppSettings.getInstance().setValue("is_registed", "true");
                                AppSettings.getInstance().setValue("user_account", data.getTradeAccount());
                                AppSettings.getInstance().setValue("fund_account", data.getFundAccount());
                                AppSettings.getInstance().setValue("sim_account", data.getSimAccount());
                                AppSettings.getInstance().setValue("user_head_img", data.getHeadimgurl());
                                AppSettings.getInstance().setValue("user_nick_name", data.getNickName());
                                AppSettings.getInstance().setValue("user_remark", data.getRemark());
                                AppSettings.getInstance().setValue("user_authStatus", data.getAuthStatus() + "");
                                AppSettings.getInstance().setValue("user_authType", data.getAuthType() + "");


                                refreshUserInfo(context);
                                // The new login state is announced both by broadcast and by an
                                // EventBus LoginEvent2, so receivers of either kind are told.
                                Intent intent = new Intent("BEINIU.ACTION_LOGIN_STATE_CHANGE");
                                context.sendBroadcast(intent);
                                EventBus.getDefault().post(new LoginEvent2());
                                authHelper.quitLoginPage();
                                // The callback runs after the auth page closes and before routing
                                // to the next page.
                                if (callback != null) {
                                    callback.onLoginCompleted();
                                }
                                navigateToNextActivity(context, AppSettings.getInstance().getTelephone(), OneKeyLoginManager.this.intent, requestCode);


                            }

                            @Override
                            public void onFailure(String message) {
                                // On server failure the auth page stays open; the message is shown
                                // only if there is a current activity.
                                authHelper.hideLoginLoading();
                                Logger.info(TAG, "\u4e00\u952e\u767b\u5f55\u5931\u8d25--useronkeyLoginRequest\u5931\u8d25");
                                AppManager.Companion companion = AppManager.Companion;
                                if (companion.getCurrentActivity() != null) {
                                    MessageDialog.show(companion.getCurrentActivity(), message);
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {

            }
        };


        // The helper starts with tokenListener; startOneKeyLogin sets it again on each request,
        // undoing any swap to authListener left from a previous one.
        authHelper = PhoneNumberAuthHelper.getInstance(context, tokenListener);
        authHelper.getReporter().setLoggerEnable(true);
        authHelper.setAuthSDKInfo(authSdkInfo);
    }

    /**
     * Requires init to have run first, since it creates loadingDialog and authHelper. Saves the
     * intent and request code for the later callbacks, resets the listener and asks for a token
     * with a timeout of 3000.
     */
    private void startOneKeyLogin(Context context, Intent intent, int requestCode) {
        loadingDialog.show();
        this.intent = intent;
        this.requestCode = requestCode;
        authHelper.setAuthListener(tokenListener);
        authHelper.getLoginToken(context, 3000);
    }

    /**
     * Rebuilds the helper, listeners and UI config on every call; the dialog is created last and
     * bound to the given context.
     */
    public void init(Context context) {
        this.context = context;
        configureAuthUi();
        loadingDialog = new LoadingDialog(context);
    }


    /**
     * Launches with request code -1, so the caller gets no result. A throttled call returns at
     * once and leaves the previous callback in place; otherwise the callback is cleared.
     */
    public void login(Context context, Intent intent) {
        if (!ClickThrottle.isIntervalElapsed()) {
            return;
        }
        this.callback = null;
        if (AppConfig.getInstance().getConfig().isOneKeyLogin()) {

            // Takes the one-key path when the config enables it; otherwise the regular login
            // screen opens with the caller's extras.
            init(context);
            startOneKeyLogin(context, intent, -1);
        } else {
            this.context = context;
            this.intent = intent;
            Intent loginIntent = new Intent(OneKeyLoginManager.this.context, TFUserLoginActivity.class);
            if (OneKeyLoginManager.this.intent != null && OneKeyLoginManager.this.intent.getExtras() != null) {
                loginIntent.putExtras(OneKeyLoginManager.this.intent.getExtras());
            }
            ((Activity) OneKeyLoginManager.this.context).startActivityForResult(loginIntent, -1);

        }

    }


    /**
     * Same flow as login, but the given request code is used for every login screen this request
     * opens, including fallbacks from the auth page.
     */
    public void loginForResult(Context context, Intent intent, int requestCode) {
        if (!ClickThrottle.isIntervalElapsed()) {
            return;
        }
        this.callback = null;
        if (AppConfig.getInstance().getConfig().isOneKeyLogin()) {

            init(context);
            startOneKeyLogin(context, intent, requestCode);
        } else {
            this.context = context;
            this.intent = intent;
            Intent loginIntent = new Intent(OneKeyLoginManager.this.context, TFUserLoginActivity.class);
            if (OneKeyLoginManager.this.intent != null && OneKeyLoginManager.this.intent.getExtras() != null) {
                loginIntent.putExtras(OneKeyLoginManager.this.intent.getExtras());
            }
            ((Activity) OneKeyLoginManager.this.context).startActivityForResult(loginIntent, requestCode);

        }

    }


    /**
     * Like loginForResult, but it keeps the callback, which only the one-key sign-up success path
     * invokes.
     */
    public void loginWithCallback(Context context, Intent intent, int requestCode, LoginCallback callback) {
        if (!ClickThrottle.isIntervalElapsed()) {
            return;
        }
        this.callback = callback;
        if (AppConfig.getInstance().getConfig().isOneKeyLogin()) {

            init(context);
            startOneKeyLogin(context, intent, requestCode);
        } else {
            this.context = context;
            this.intent = intent;
            Intent loginIntent = new Intent(OneKeyLoginManager.this.context, TFUserLoginActivity.class);
            if (OneKeyLoginManager.this.intent != null && OneKeyLoginManager.this.intent.getExtras() != null) {
                loginIntent.putExtras(OneKeyLoginManager.this.intent.getExtras());
            }
            ((Activity) OneKeyLoginManager.this.context).startActivityForResult(loginIntent, requestCode);

        }

    }

}
