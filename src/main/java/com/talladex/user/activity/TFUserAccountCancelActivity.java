/*
 * Runs the account-cancellation screen at route "/user/accountCancel". Every onResume shows
 * loading and asks the server for the cancellation status. showCancelState then hides loading and
 * shows either the form or the already-cancelled layout. Confirming requires the risk checkbox,
 * then calls UserApi2.cancelAccount; on success the screen switches to the already-cancelled
 * layout.
 */
package com.talladex.user.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.MessageDialog;
import com.talladex.common.user.model.TFAccountCancel;
import com.talladex.user.R;
import com.talladex.user.api.UserApi2;

@Route(path = "/user/accountCancel")
public class TFUserAccountCancelActivity extends BaseUserActivity implements View.OnClickListener {
    private RelativeLayout mainLayout;
    private LinearLayout alreadyCancelLayout;
    private TextView infoText;
    private TextView confirmButton;
    private CheckBox privacyCheckBox;

    /**
     * On failure, the server message goes to setPrice and both layouts stay as they are.
     */
    private void requestCancel() {
        UserApi2.cancelAccount(this, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                mainLayout.setVisibility(View.GONE);
                alreadyCancelLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String msg) {
                setPrice(msg);
            }
        });
    }

    private void showCancelState(TFAccountCancel info) {
        dismissLoading();
        // A null info, which is how a failed request arrives, is treated as not cancelled, so the
        // form stays usable.
        if (info != null && info.isCancel()) {
            mainLayout.setVisibility(View.GONE);
            alreadyCancelLayout.setVisibility(View.VISIBLE);
        } else {
            mainLayout.setVisibility(View.VISIBLE);
            alreadyCancelLayout.setVisibility(View.GONE);
        }
    }

    private void loadCancelState() {
        UserApi2.getCancelStatus(this, new ResponseCallback<TFAccountCancel>() {
            @Override
            public void onSuccess(TFAccountCancel tfAccountCancel) {
                showCancelState(tfAccountCancel);
            }

            @Override
            public void onFailure(String s) {
                // Passing null here still runs dismissLoading, so the loading indicator does not
                // stay up after an error.
                showCancelState(null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            // Without the tick, a prompt to read and check the risk notice is shown and no request
            // is sent.
            if (!privacyCheckBox.isChecked()) {
                MessageDialog.show(this, "请阅读并勾选风险提示");
                return;
            }
            requestCancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the status is refreshed each time the screen returns to the
        // foreground.
        showLoading();
        loadCancelState();
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_cancel);

        infoText = findViewById(R.id.info);
        String info = AppConfig.getInstance().getConfig().getAppCancelDesc();
        infoText.setText(info);
        // getInstance returns a MovementMethod, hence the cast. Scrolling lets long cancellation
        // text move inside the TextView.
        ScrollingMovementMethod method = (ScrollingMovementMethod) ScrollingMovementMethod.getInstance();
        infoText.setMovementMethod(method);

        confirmButton = findViewById(R.id.confirm);
        mainLayout = findViewById(R.id.main_layout);
        alreadyCancelLayout = findViewById(R.id.already_cancel);
        privacyCheckBox = findViewById(R.id.privacy_checkbox);

        confirmButton.setOnClickListener(this);
    }

    @Override
    public String getDefaultTitle() {
        // Screen title shown by the base activity.
        return "注销账号";
    }
}
