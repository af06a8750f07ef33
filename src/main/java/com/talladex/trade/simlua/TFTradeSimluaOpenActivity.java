/*
 * Activation screen for a simulated trading account, opened through the router path on the class.
 * Tapping activate first makes sure the user is logged in, through a one-key login whose callback,
 * or a later activity result with request code 1001, leads to activateAccount. activateAccount
 * finishes at once if an account id is already stored under sim_account. Otherwise it asks the
 * server for open accounts, stores the first one, broadcasts SimAccountOpenEvent and closes
 * shortly after. The protocol link opens the URL configured under SIM_PRO.
 */
package com.talladex.trade.simlua;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talladex.base.activity.BaseActivity;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.MessageDialog;
import com.talladex.trade.R;
import com.talladex.trade.simlua.api.SimTradeApi;
import com.talladex.trade.simlua.model.TFSimOpenResponse;
import com.talladex.user.util.OneKeyLoginManager;

import org.greenrobot.eventbus.EventBus;

import simevent.SimAccountOpenEvent;

import java.util.ArrayList;

/**
 * Router path under which other modules open this screen.
 */
@Route(path = "/trade/simopen")
public class TFTradeSimluaOpenActivity extends BaseActivity implements View.OnClickListener {

    private TextView activateButton, protocolView;

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_simlua_open);
        activateButton = (TextView) findViewById(R.id.sim_activation);
        protocolView = (TextView) findViewById(R.id.sim_protocol);

        activateButton.setOnClickListener(this);
        protocolView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sim_activation) {

            // Logged-out users are sent to login first; logged-in users activate immediately.
            if (AppSettings.getInstance().isNotRegistered()) {
                // 跳转登陆
                OneKeyLoginManager.getInstance()
                        .loginWithCallback(TFTradeSimluaOpenActivity.this, new Intent(),
                                1001,
                                new OneKeyLoginManager.LoginCallback() {
                                    @Override
                                    public void onLoginCompleted() {
                                        // 请求激活
                                        activateAccount();
                                    }
                                });
            }
            else {
                activateAccount();
            }
        } else if (v.getId() == R.id.sim_protocol) {
            TFRouterProxy.route(AddressConfig.getInstance().getUrl("SIM_PRO")).navigation(this);
        }

    }

    /**
     * Handles the return from login: activation is retried only when the result is OK, the user is
     * now logged in and the request code is the 1001 used for login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // 登陆回调
        if (resultCode == RESULT_OK) {
            if (!AppSettings.getInstance().isNotRegistered() && requestCode == 1001) {
                // 重新获取是否激活
                activateAccount();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A non-empty stored sim_account means activation already happened, so the screen closes
     * without making a request.
     */
    private void activateAccount() {
        if (!TextUtils.isEmpty(AppSettings.getInstance().getString("sim_account"))) {

            finish();
        }
        else {
            // 请求接口 获取接口数据
            SimTradeApi.getOpenAccounts(TFTradeSimluaOpenActivity.this, new ResponseCallback<ArrayList<TFSimOpenResponse>>() {
                // The first returned entry's account is saved as sim_account, so later calls
                // finish at once; then SimAccountOpenEvent is posted and the screen closes after a
                // 500 ms delay.
                @Override
                public void onSuccess(ArrayList<TFSimOpenResponse> result) {
                    // 提示成功
                    MessageDialog.show(TFTradeSimluaOpenActivity.this, "模拟交易激活成功");

                    // 数据保存
                    AppSettings.getInstance().setValue("sim_account", result.get(0).getAccount());

                    // 发取通知 通知别的界面
                    EventBus.getDefault().post(new SimAccountOpenEvent());

                    // 延时 500ms 关闭页面
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);

                }

                // The error text is passed to setPrice and the screen stays open.
                @Override
                public void onFailure(String errorMsg) {
                    setPrice(errorMsg);
                }
            });
        }
    }

    @Override
    public String getDefaultTitle() {
        return "立即激活模拟交易账户";
    }

}
