/*
 * Lets the user choose and pay for a package. On setup it shows the session account and a masked
 * phone number, lists the packages fetched for the intent's hqType in a Level2PackAdapter, and
 * shows the price of the current choice. Selection changes arrive through onPackSelected, which
 * updates the total and the buy button's activated state. Buying opens a bottom popup that is
 * created once and reused. Its pay button submits an order for the adapter's selected package and,
 * whether the order succeeds or fails, closes the popup and opens TFLevel2BuyResultActivity with a
 * result flag and a description. The package-list callbacks post their view updates through
 * runOnUiThread.
 */
package com.talladex.quote.activity.level2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.widget.view.BottomPopupWindow;
import com.talladex.quote.R;
import com.talladex.quote.activity.QuoteBaseActivity;
import com.talladex.quote.level2.Level2Api;
import com.talladex.quote.level2.model.TFQuoteL2Order;
import com.talladex.quote.level2.model.TFQuoteL2Pack;

import java.util.List;

public class TFLevel2BuyActivity extends QuoteBaseActivity implements Level2PackAdapter.OnPackSelectedListener {
    private TextView accountText;

    private TextView phoneText;

    private RecyclerView recyclerView;

    private TextView hqTypeText;

    private TextView totalMoneyText;

    private Button buyButton;

    private TextView protocolText;

    public Level2PackAdapter adapter;

    private BottomPopupWindow payPopup;

    /**
     * Taken from the intent extra, 0 when absent.
     */
    private int hqType;

    private float priceScale;

    public TFLevel2BuyActivity() {
        this.hqType = 0;
        this.priceScale = 1.0f;
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_level2_buy);

        // Read first, because the labels, the price template and the package request below all
        // depend on it.
        hqType = getIntent().getIntExtra("key_level2_hqtype", 0);

        accountText = (TextView) findViewById(R.id.account);
        phoneText = (TextView) findViewById(R.id.phone);
        accountText.setText(SessionManager.getInstance().getSession().clientId);
        phoneText.setText(CommonUtils.maskPhoneNumber(this, AppSettings.getInstance().getTelephone(), true));

        recyclerView = (RecyclerView) findViewById(R.id.rv_product);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Level2PackAdapter(this, this);
        recyclerView.setAdapter(adapter);

        hqTypeText = (TextView) findViewById(R.id.hqtype_tv);
        totalMoneyText = (TextView) findViewById(R.id.total_money_tv);
        buyButton = (Button) findViewById(R.id.buy_btn);
        // Activated only sets the view's state, so clicks still arrive; the click handler below
        // rejects them while nothing is selected.
        buyButton.setActivated(false);

        protocolText = (TextView) findViewById(R.id.quote_protocol);
        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement address comes from app configuration and opens through the in-app
                // browser route.
                String url = AppConfig.getInstance().getConfig().getQuoteProtocolUrl();
                ARouter.getInstance().build("/tfidefaultbrowser/").withString("key_url", url).navigation(TFLevel2BuyActivity.this);
            }
        });

        // Any hqType other than 0 selects the second label.
        hqTypeText.setText(hqType == 0 ? "港股Lv2高级行情" : "美股Lv1高级行情");
        String priceFormat = getString(hqType == 1 ?
                R.string.level2_us_buy_price : R.string.level2_hk_buy_price);
        totalMoneyText.setText(String.format(priceFormat, "0.00"));
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected, a message dialog is shown and the popup does not open.
                if (adapter.getSelectedPack() == null) {
                    MessageDialog.show(TFLevel2BuyActivity.this, "请选择套餐");
                    return;
                }

                showPayWindow();
            }
        });

        // Packages are requested once, during setup.
        loadPacks();
    }

    @Override
    public String getDefaultTitle() {
        return hqType == 0 ? "港股Lv2高级行情购买" : "美股Lv1高级行情购买";
    }

    @Override
    public void onPackSelected(TFQuoteL2Pack item) {
        // A null item means the selection was cleared: the total goes back to 0.00 and the button
        // is deactivated.
        if (item == null) {
            String format = getString(hqType == 1 ?
                    R.string.level2_us_buy_price : R.string.level2_hk_buy_price);
            totalMoneyText.setText(String.format(format, "0.00"));
            buyButton.setActivated(false);
            return;
        }

        // Picks the currency template from the package's own hqType, not the activity's.
        String format = getString(item.hqType == 1 ?
                R.string.level2_us_buy_price : R.string.level2_hk_buy_price);
        String price;
        try {
            // The fee is trimmed and parsed: " 30 " becomes 30.0 and is formatted with two
            // decimals. Text that does not parse as a number is shown trimmed, as it is.
            price = CommonUtils.formatMoneyTwoDecimals(Double.parseDouble(item.fee.trim()));
        } catch (Exception e) {
            price = item.fee.trim();
            e.printStackTrace();
        }
        totalMoneyText.setText(String.format(format, price));
        buyButton.setActivated(true);
    }

    private void updatePacks(final List<TFQuoteL2Pack> packs) {
        // The callback thread is not assumed to be the UI thread, so the adapter update is posted
        // to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setPacks(packs);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadPacks() {
        Level2Api.fetchPacks(this, String.valueOf(hqType), new ResponseCallback<List<TFQuoteL2Pack>>() {
            @Override
            public void onSuccess(List<TFQuoteL2Pack> data) {
                // A null list leaves the packages already shown in place.
                if (data != null) {
                    updatePacks(data);
                }
            }

            @Override
            public void onFailure(final String msg) {
                // Failure messages that are empty are dropped without showing anything.
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageDialog.show(TFLevel2BuyActivity.this, msg);
                    }
                });
            }
        });
    }

    private void showPayWindow() {
        // The popup and its listeners are built on first use and kept for later taps, anchored to
        // the buy button.
        if (payPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_quote_level2_pay_window, null);
            bindPayWindowListeners(contentView);
            payPopup = new BottomPopupWindow(this, buyButton, contentView, R.style.level2_pay_anim);
        }
        payPopup.show();
    }

    private void bindPayWindowListeners(View root) {
        root.findViewById(R.id.lv2_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading indicator stays up until one of the two callbacks below dismisses
                // it.
                showLoading();
                // Orders whichever package is selected at the moment of the tap.
                Level2Api.submitOrder(TFLevel2BuyActivity.this, adapter.getSelectedPack().id,
                        new ResponseCallback<TFQuoteL2Order>() {
                            @Override
                            public void onSuccess(final TFQuoteL2Order data) {
                                dismissLoading();
                                if (payPopup != null && payPopup.isShowing()) {
                                    payPopup.dismiss();
                                }

                                // The broadcast with this fixed action is sent only on success,
                                // before the result screen opens.
                                Intent intent = new Intent("BEINIU.ACTION_QUOTE_BUY_CHANGE");
                                sendBroadcast(intent);

                                Intent intent2 = new Intent(TFLevel2BuyActivity.this, TFLevel2BuyResultActivity.class);
                                // putExtra accepts the order only because its type is Serializable
                                // or Parcelable; the result screen reads it back as Serializable.
                                intent2.putExtra("key_level2_buy_order", data);
                                intent2.putExtra("key_level2_buy_result", true);
                                intent2.putExtra("key_level2_buy_result_desc",
                                        hqType == 0 ? "您已成功订购港股Lv2高级行情" : "您已成功订购美股Lv1高级行情");
                                startActivity(intent2);
                            }

                            @Override
                            public void onFailure(String msg) {
                                dismissLoading();
                                if (payPopup != null && payPopup.isShowing()) {
                                    payPopup.dismiss();
                                }

                                // A failure result carries no order, only the false flag and the
                                // returned message as its description.
                                Intent intent2 = new Intent(TFLevel2BuyActivity.this, TFLevel2BuyResultActivity.class);
                                intent2.putExtra("key_level2_buy_result", false);
                                intent2.putExtra("key_level2_buy_result_desc", msg);
                                startActivity(intent2);
                            }
                        });
            }
        });

        root.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the popup leaves the selection and the shown price unchanged.
                if (payPopup != null && payPopup.isShowing()) {
                    payPopup.dismiss();
                }
            }
        });
    }
}
