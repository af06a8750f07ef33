/*
 * Shows the settings screen. setupContent inflates the layout, shows the current cache size, shows
 * the logout button only for registered users, wires each row to onClick and registers with
 * EventBus. onClick opens sub-pages, clears the cache after a confirmation dialog, or logs out.
 * Logout clears stored user data, sends a broadcast and two EventBus events, and closes other
 * user-module pages while keeping the user center. receveUserLoginState then hides the logout
 * button once the stored state shows the user unregistered.
 */
package com.talladex.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.activity.ActivityStack;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.dialog.OperateDialogBuilder;
import com.talladex.base.util.CacheUtils;
import com.talladex.base.util.CommonUtils;
import com.talladex.user.R;
import com.talladex.user.util.OneKeyLoginManager;
import com.talladex.user.util.PageNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.LoginEvent;
import event.LoginEvent2;

/***
 * 用户通用设置
 */
public class TFUserSettingActivity extends BaseUserActivity implements View.OnClickListener{ // 用户设置页面

    private RelativeLayout deviceManageLayout;  // 设备管理
    private RelativeLayout userInfoLayout;      // 用户信息
    private RelativeLayout skinManageLayout;    // 皮肤管理
    private RelativeLayout clearCacheLayout;    // 清除缓存
    private RelativeLayout tradeBusinessLayout; // 操作须知
    private RelativeLayout tradeLoginTimeLayout;    // 交易登录设置
    private TextView clearCacheText;
    private RelativeLayout aboutLayout;         // 关于我们
    private TextView appVersionText;            // 应用版本
    private TextView logoutView;                // 退出当前账号


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.device_manage) {
            // Both login-requirement flags travel as Intent extras to PageNavigator under id
            // "1-21-5".
            Intent intent = new Intent();
            intent.putExtra("key_need_userlogin", true);
            intent.putExtra("key_need_tradelogin", true);
            PageNavigator.navigate(this, "1-21-5", intent);

        } else if (v.getId() == R.id.user_info) {
            if(AppSettings.getInstance().isNotRegistered()){
                OneKeyLoginManager.getInstance().login(TFUserSettingActivity.this, new Intent());
            } else {
                startActivity(new Intent(TFUserSettingActivity.this, TFUserInfoActivity.class));
            }

        } else if (v.getId() == R.id.skin_manage) {
            startActivity(new Intent(TFUserSettingActivity.this, TFUserSkinActivity.class));

        } else if (v.getId() == R.id.trade_business) {//操作须知
            TFRouterProxy.navigation(
                    TFUserSettingActivity.this, "talladex://trade/business",
                    TFRouterProxy.route("talladex://trade/business"));

        } else if (v.getId() == R.id.clear_cache) {
            // "0B" is also the text written after a successful clear, so a second clear on the
            // same screen only shows a message.
            if ("0B".equals(clearCacheText.getText().toString())) {
                setPrice("已经没有缓存了");
                return;
            }

            OperateDialogBuilder dialogBuilder = new OperateDialogBuilder(TFUserSettingActivity.this).create();
            dialogBuilder.setMessage("确定要清除缓存吗")
                    .setConfirmButton("确定", new OperateDialogBuilder.ConfirmListener() {
                        @Override
                        public void onClick(View view) {
                            // Clears only the app's internal cache directory. The label is set to
                            // "0B" directly rather than measured again.
                            CacheUtils.clear(getApplicationContext().getCacheDir());
                            clearCacheText.setText("0B");
                            setPrice("清除缓存成功");
                        }
                    }).show();
        } else if (v.getId() == R.id.about) {
            startActivity(new Intent(TFUserSettingActivity.this, TFAboutActivity.class));
        } else if (v.getId() == R.id.trade_login_time) {
            startActivity(new Intent(this, TFLoginTimeActivity.class));
        } else if (v.getId() == R.id.user_logout) {
            // Stored data is cleared before the broadcast and events are sent, so any receiver
            // that checks isNotRegistered, as receveUserLoginState does, already sees the
            // logged-out state.
            CommonUtils.clearUserInfo();
            sendBroadcast(new Intent("BEINIU.ACTION_LOGIN_STATE_CHANGE"));

            // 通知登录状态已变更
            EventBus.getDefault().post(new LoginEvent2());

            // 关闭除用户中心外的用户模块页面
            ActivityStack.getInstance().finishMatching(new ActivityStack.ActivityFilter() {
                @Override
                public boolean matches(Activity activity) {
                    if (activity instanceof TFUserMainActivity) {
                        return false;
                    }
                    if (activity instanceof BaseUserActivity) {
                        return true;
                    }
                    return false;
                }
            });

            EventBus.getDefault().post(new LoginEvent(true));
            logoutView.setVisibility(View.GONE);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which makes it safe to touch
     * logoutView here. The button is hidden only when the stored state shows the user
     * unregistered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receveUserLoginState(LoginEvent2 loginEvent){
        if(loginEvent == null) return;
        // 在退出后隐藏退出按钮
        if(AppSettings.getInstance().isNotRegistered()){
            logoutView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getDefaultTitle() {
        return "设置";
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_setting);

        deviceManageLayout = (RelativeLayout) findViewById(R.id.device_manage);

        userInfoLayout = (RelativeLayout) findViewById(R.id.user_info);

        skinManageLayout = (RelativeLayout) findViewById(R.id.skin_manage);

        clearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache);

        tradeBusinessLayout = (RelativeLayout) findViewById(R.id.trade_business);

        tradeLoginTimeLayout = (RelativeLayout) findViewById(R.id.trade_login_time);
        clearCacheText = (TextView) findViewById(R.id.tv_clear_cache);
        // The cache size is measured once, when the page is created, and is not refreshed later.
        String s = CacheUtils.formatSize(CacheUtils.calculateSize(getApplicationContext().getCacheDir()));
        clearCacheText.setText(s);

        aboutLayout = (RelativeLayout) findViewById(R.id.about);
        appVersionText = (TextView) findViewById(R.id.about_app_version);
        logoutView = (TextView) findViewById(R.id.user_logout);

        // The initial visibility follows the stored registration state. After that, only a logout
        // or a LoginEvent2 hides the button.
        if (!AppSettings.getInstance().isNotRegistered()){
            logoutView.setVisibility(View.VISIBLE);
        }else{
            logoutView.setVisibility(View.GONE);
        }

        deviceManageLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        skinManageLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        tradeBusinessLayout.setOnClickListener(this);
        tradeLoginTimeLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);

        appVersionText.setText("版本号"+ CommonUtils.getAppVersionName());

        // EventBus throws if the same subscriber is registered twice, so it is registered only
        // when it is not already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
