/*
 * Shows the outcome of a package purchase from intent extras: a success or failure icon and title,
 * the description text, and on success the order number, the end time, and the account and phone
 * stored in settings. The back button finishes the buy and detail screens, found in the activity
 * stack by class-name prefix, and then finishes this screen. Both the title and the body read the
 * same boolean extra, and both treat a missing extra as failure.
 */
package com.talladex.quote.activity.level2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.activity.ActivityStack;
import com.talladex.base.data.config.AppSettings;
import com.talladex.quote.R;
import com.talladex.quote.activity.QuoteBaseActivity;
import com.talladex.quote.level2.model.TFQuoteL2Order;

public class TFLevel2BuyResultActivity extends QuoteBaseActivity {
    private ImageView resultIcon;

    private TextView resultTitle;

    private TextView resultDesc;

    private LinearLayout successLayout;

    private TextView orderIdText;

    private TextView orderAccountText;

    private TextView orderPhoneText;

    private TextView orderEndTimeText;

    private TextView backButton5;

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_level2_buy_result);

        resultIcon = (ImageView) findViewById(R.id.iv_lv2_result);
        resultTitle = (TextView) findViewById(R.id.tv_lv2_result);
        resultDesc = (TextView) findViewById(R.id.tv_lv2_result_desc);
        successLayout = (LinearLayout) findViewById(R.id.layout_succes);
        orderIdText = (TextView) findViewById(R.id.order_id);
        orderAccountText = (TextView) findViewById(R.id.order_account);
        orderPhoneText = (TextView) findViewById(R.id.order_phone);
        orderEndTimeText = (TextView) findViewById(R.id.order_end_time);
        backButton5 = (TextView) findViewById(R.id.back_lv2_main);
        backButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both purchase screens are finished before this one, so leaving here does not
                // land back on the buy or detail page.
                ActivityStack.getInstance().finishByPrefix(TFLevel2BuyActivity.class.getName());
                ActivityStack.getInstance().finishByPrefix(TFLevel2DetailActivity.class.getName());
                TFLevel2BuyResultActivity.this.finish();
            }
        });

        showResult();
    }

    @Override
    public String getDefaultTitle() {
        // Reads the same flag as showResult and defaults to failure when it is absent.
        return getIntent().getBooleanExtra("key_level2_buy_result", false) ? "购买成功" : "购买失败";
    }

    private void showResult() {
        boolean result = getIntent().getBooleanExtra("key_level2_buy_result", false);
        String desc = getIntent().getStringExtra("key_level2_buy_result_desc");
        if (result) {
            resultIcon.setImageResource(R.drawable.ic_successful);
            resultTitle.setText("购买成功");

            successLayout.setVisibility(View.VISIBLE);
            TFQuoteL2Order order = null;
            try {
                // If the extra is missing or cannot be read as an order, order stays null. The
                // success block is still shown, but its rows keep their layout defaults.
                order = (TFQuoteL2Order) getIntent().getSerializableExtra("key_level2_buy_order");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (order != null) {
                orderIdText.setText(order.orderId);
                // The account and phone come from the current settings, not from the order.
                orderAccountText.setText(AppSettings.getInstance().getString("user_account"));
                orderPhoneText.setText(AppSettings.getInstance().getTelephone());
                orderEndTimeText.setText(order.endTime);
            }
        } else {
            resultIcon.setImageResource(R.drawable.ic_fail);
            resultTitle.setText("购买失败");

            successLayout.setVisibility(View.GONE);
        }

        // Set in both branches; when the description extra is missing, the text is set to null.
        resultDesc.setText(desc);
    }
}
