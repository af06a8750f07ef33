/*
 * Hub screen for the HK Lv2 and US Lv1 subscriptions. Each onResume calls loadStatus, which fires
 * one request for the user's current powers and two pack-list requests. The powers result goes
 * through updateStatus to showExpiry, which switches each market between an opened layout with
 * remaining days and an unopened label. Each non-empty pack list makes that market's entry
 * visible. Entry clicks open the detail route for the tapped market, passing which entries are
 * visible, and the history links open that market's order list; view changes from the network
 * callbacks are posted with runOnUiThread.
 */
package com.talladex.quote.activity.level2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talladex.base.activity.BaseActivity;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.quote.R;
import com.talladex.quote.level2.Level2Api;
import com.talladex.quote.level2.model.TFQuoteL2Info;
import com.talladex.quote.level2.model.TFQuoteL2Pack;
import com.talladex.quote.level2.model.TFQuoteL2Response;
import com.talladex.quote.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/quote/level2_main")
public class TFLevel2MainActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout hkLayout;
    private RelativeLayout usLayout;

    private LinearLayout hkOpenedLayout;
    private TextView hkUnopenText;
    private TextView hkSurplusTimeText;

    private LinearLayout usOpenedLayout;
    private TextView usUnopenText;
    private TextView usSurplusTimeText;

    /**
     * A null response, null powers or an empty list all show both markets as unopened with empty
     * day strings.
     */
    private void updateStatus(TFQuoteL2Response response) {
        if (response != null && response.powers != null && !response.powers.isEmpty()) {
            String hkDays = "";
            String usDays = "";
            boolean isInCn = response.isInCn;
            boolean hkvip = false;
            boolean hkS = false;
            boolean usvip = false;
            // When several entries share a market, the last one's days win. For example, a single
            // entry with hqType 0, packType 0 and 30 days while isInCn is false gives hkDays "30"
            // but leaves HK unopened; the same entry with packType 1 shows HK opened with 30 days.
            for (TFQuoteL2Info info : response.powers) {
                if (info.hqType == 0) {
                    if (info.packType == 1) {
                        hkDays = String.valueOf(info.days);
                        hkvip = true;
                    } else if (info.packType == 0) {
                        // pack type 0 only counts when isInCn is set
                        hkDays = String.valueOf(info.days);
                        hkS = isInCn;
                    }
                } else if (info.hqType == 1) {
                    usDays = String.valueOf(info.days);
                    usvip = true;
                }
            }
            // HK counts as opened when either a packType 1 entry or a packType 0 entry with isInCn
            // set was seen.
            showExpiry(hkvip || hkS, usvip, hkDays, usDays);
        } else {
            showExpiry(false, false, "", "");
        }
    }

    /**
     * The three requests are issued back to back without waiting on each other, so the status and
     * the two entries can update in any order.
     */
    private void loadStatus() {
        showLoading();
        // The loading indicator shown above is tied to this request; its success dismisses it
        // before the status is applied.
        Level2Api.fetchPowers(this, new Level2Api.Callback2<TFQuoteL2Response>() {
            @Override
            public void onSuccess(TFQuoteL2Response response) {
                dismissLoading();
                updateStatus(response);
            }

            @Override
            public void onFailure(String errMsg) {
                setPrice(errMsg);
            }
        });
        // Pack list for hqType "0": a non-empty result reveals the HK entry, while an empty, null
        // or failed result leaves its visibility unchanged.
        Level2Api.fetchPacks(this, "0", new ResponseCallback<List<TFQuoteL2Pack>>() {
            @Override
            public void onSuccess(List<TFQuoteL2Pack> result) {
                if (result != null && !result.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hkLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                TextUtils.isEmpty(msg);
            }
        });
        // Same as the HK request, but for hqType "1" and the US entry.
        Level2Api.fetchPacks(this, "1", new ResponseCallback<List<TFQuoteL2Pack>>() {
            @Override
            public void onSuccess(List<TFQuoteL2Pack> result) {
                if (result != null && !result.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            usLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                TextUtils.isEmpty(msg);
            }
        });
    }

    /**
     * Receives flags and day strings already decided by updateStatus, so the UI-thread runnable
     * only applies them; each day string fills the shared remaining-days format.
     */
    private void showExpiry(boolean hkvip, boolean usvip, final String hkDays, final String usDays) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hkvip) {
                    hkUnopenText.setVisibility(View.GONE);
                    hkOpenedLayout.setVisibility(View.VISIBLE);
                    String end = getString(R.string.level2_end_days);
                    hkSurplusTimeText.setText(String.format(end, hkDays));
                } else {
                    hkUnopenText.setVisibility(View.VISIBLE);
                    hkOpenedLayout.setVisibility(View.GONE);
                }

                if (usvip) {
                    usUnopenText.setVisibility(View.GONE);
                    usOpenedLayout.setVisibility(View.VISIBLE);
                    String end = getString(R.string.level2_end_days);
                    usSurplusTimeText.setText(String.format(end, usDays));
                } else {
                    usUnopenText.setVisibility(View.VISIBLE);
                    usOpenedLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.hklv2_layout) {
            Intent intent = new Intent();
            intent.putExtra("key_level2_hqtype", 0);
            // The pack flags are taken from the entries' current visibility, so they reflect only
            // the pack lists loaded so far; the detail page builds its tabs from them.
            intent.putExtra("key_level2_hkpack", hkLayout.getVisibility() == View.VISIBLE);
            intent.putExtra("key_level2_uspack", usLayout.getVisibility() == View.VISIBLE);
            ActivityNavigator.openActivity(this, "1-41-3", intent, false);
        } else if (view.getId() == R.id.uslv1_layout) {
            Intent intent = new Intent();
            intent.putExtra("key_level2_hqtype", 1);
            intent.putExtra("key_level2_hkpack", hkLayout.getVisibility() == View.VISIBLE);
            intent.putExtra("key_level2_uspack", usLayout.getVisibility() == View.VISIBLE);
            ActivityNavigator.openActivity(this, "1-41-3", intent, false);
        } else if (view.getId() == R.id.hklv2_history) {
            // History links open the order list directly, passing the market as the hqtype extra
            // that the order screen filters by.
            Intent intent = new Intent(this, TFLevel2OrderActivity.class);
            intent.putExtra("key_level2_hqtype", 0);
            startActivity(intent);
        } else if (view.getId() == R.id.uslv1_history) {
            Intent intent = new Intent(this, TFLevel2OrderActivity.class);
            intent.putExtra("key_level2_hqtype", 1);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status is fetched again on every resume, not only at creation, so it is refreshed after
        // returning from a screen opened here.
        loadStatus();
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_level2_main);

        hkLayout = (RelativeLayout) findViewById(R.id.hklv2_layout);
        usLayout = (RelativeLayout) findViewById(R.id.uslv1_layout);
        hkLayout.setOnClickListener(this);
        usLayout.setOnClickListener(this);

        hkOpenedLayout = (LinearLayout) findViewById(R.id.hkl2_opened_layout);
        hkSurplusTimeText = (TextView) findViewById(R.id.hkl2_surplus_time);
        hkUnopenText = (TextView) findViewById(R.id.hkl2_unopen_tv);

        usOpenedLayout = (LinearLayout) findViewById(R.id.usl1_opened_layout);
        usSurplusTimeText = (TextView) findViewById(R.id.usl1_surplus_time);
        usUnopenText = (TextView) findViewById(R.id.usl1_unopen_tv);

        findViewById(R.id.hklv2_history).setOnClickListener(this);
        findViewById(R.id.uslv1_history).setOnClickListener(this);
    }

    @Override
    public String getDefaultTitle() {
        return "高级行情";
    }
}
