/*
 * Opens a fund account once the user has ticked both agreement boxes. The open button disables
 * itself, shows loading and calls FundApi.fetchOperateClassifys. On success the account from the
 * response is stored under "fund_account" in AppSettings, the screen named by the
 * "next_activity_id" extra is opened if present, and this screen finishes. On failure the button
 * is re-enabled and the message shown. Two text links route to statement pages through
 * TFRouterProxy.
 */
package com.talladex.main.fund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.activity.BaseActivity;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.main.R;
import com.talladex.main.fund.api.FundApi;
import com.talladex.main.fund.model.TFFundOpenResponse;
import com.talladex.trade.utils.ActivityRouter;

import java.util.ArrayList;

public class TFFundOpenActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox agreeCheckBox;
    private CheckBox readCheckBox;

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_fund_open);
        agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);
        readCheckBox = (CheckBox) findViewById(R.id.read_checkbox);
        ((TextView) findViewById(R.id.desc)).setText(String.format(getResources().getString(R.string.fund_open_desc), AppConfig.getInstance().getConfig().getAppName()));
        findViewById(R.id.fund_protocol).setOnClickListener(this);
        findViewById(R.id.fund_risk).setOnClickListener(this);
        findViewById(R.id.open_btn).setOnClickListener(this);

    }

    /**
     * Both callbacks dismiss the loading indicator and make the button clickable again, undoing
     * what onClick set before the request.
     */
    private void requestOpenAccount() {
        FundApi.fetchOperateClassifys(this, new ResponseCallback<ArrayList<TFFundOpenResponse>>() {
            @Override
            public void onSuccess(ArrayList<TFFundOpenResponse> response) {
                dismissLoading();
                findViewById(R.id.open_btn).setClickable(true);
                setPrice("基金开户成功");
                // Stores an empty string when the response has no type 3 entry.
                AppSettings.getInstance().setValue("fund_account", findAccountNumber(response));
                // The current intent is forwarded to the next screen; this screen finishes whether
                // or not one is opened.
                if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("next_activity_id"))) {
                    ActivityRouter.open(TFFundOpenActivity.this, getIntent().getStringExtra("next_activity_id"), getIntent());
                }
                finish();
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                findViewById(R.id.open_btn).setClickable(true);
                setPrice("基金开户失败：" + msg);
            }
        });
    }

    /**
     * Scans every entry without stopping, so the last type 3 entry wins, and a null or empty list
     * gives "". Example: types [1,3,3] with accounts a, b, c return c.
     */
    public String findAccountNumber(ArrayList<TFFundOpenResponse> list) {
        String result = "";
        if (list == null || list.isEmpty()) {
            return result;
        }
        for (TFFundOpenResponse response : list) {
            //3 基金账号
            if (response.getType() == 3) {
                result = response.getAccount();
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.open_btn) {
            if (agreeCheckBox.isChecked() && readCheckBox.isChecked()) {
                // Made unclickable so repeated taps cannot start a second request while one is
                // running.
                findViewById(R.id.open_btn).setClickable(false);
                showLoading();
                requestOpenAccount();
            } else {
                setPrice("请阅读并同意协议");
            }
        } else if (v.getId() == R.id.fund_protocol) {
            // A throwaway Intent only carries the key_url extra into a Bundle for the route; the
            // risk link below does the same with its own page.
            Intent intent = new Intent();
            intent.putExtra("key_url", "https://app.securities.example/statement/fund_statement.html");
            TFRouterProxy.route("1-1-1").with(intent.getExtras()).withString("url", "1-1-1").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(this);
        } else if (v.getId() == R.id.fund_risk) {
            Intent intent = new Intent();
            intent.putExtra("key_url", "https://app.securities.example/statement/Risk_disclosure.html");
            TFRouterProxy.route("1-1-1").with(intent.getExtras()).withString("url", "1-1-1").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(this);
        }
    }

    @Override
    public String getDefaultTitle() {
        return "";
    }
}
