/*
 * Hosts one web fragment for trade pages. The page address and theme come first from the launch
 * URI's query parameters key_url and theme, then from intent extras with the same names when the
 * URI gives none. A theme that is missing or not an integer becomes 1. After recreation the
 * fragment already in layout_main is reused; otherwise a new WebFragment receives the address and
 * theme as arguments, and back presses go to the fragment first.
 */
package com.talladex.trade.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talladex.base.fragment.WebFragment;
import com.talladex.trade.R;
import com.velrodor.sdk.hybrid.BaseHybridFragment;

@Route(path="talladex://trade/webview")
public class UPHKTradeWebActivity extends TFTradeBaseActivity {
    public static final String KEY_THEME = "theme";
    private boolean isTrade = false;
    private BaseHybridFragment webFragment;


    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        // Default used when neither the URI nor the extras give a parseable value; for example,
        // theme=dark fails parseInt and leaves 1.
        int theme = 1;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.up_hk_activity_trade_webview);
        Intent intent = getIntent();
        String url = null;
        if (intent != null) {
            Uri data = intent.getData();
            String themeStr = null;
            if (data != null) {
                url = data.getQueryParameter("key_url");
                themeStr = data.getQueryParameter(KEY_THEME);
            }
            if (TextUtils.isEmpty(url) && intent.hasExtra("key_url")) {
                url = intent.getStringExtra("key_url");
            }
            if (TextUtils.isEmpty(themeStr) && intent.hasExtra(KEY_THEME)) {
                themeStr = intent.getStringExtra(KEY_THEME);
            }
            if (!TextUtils.isEmpty(themeStr)) {
                try {
                    theme = Integer.parseInt(themeStr);
                } catch (NumberFormatException e) {
                    theme = 1;
                }
            }
            // Read from the extras only, never from the URI.
            isTrade = intent.getBooleanExtra("isTrade",false);
        }

        // After recreation the fragment manager has already restored the fragment, so returning
        // here avoids adding a second fragment to the same container.
        if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.layout_main);
            if (restored instanceof BaseHybridFragment) {
                webFragment = (BaseHybridFragment) restored;
                return;
            }
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        webFragment =  new WebFragment();
        Bundle bundle = new Bundle();
        // url may still be null when neither the URI nor the extras held it, and it is passed on
        // unchanged.
        bundle.putString("key_url", url);
        bundle.putInt(KEY_THEME, theme);
        webFragment.setArguments(bundle);
        ft.add(R.id.layout_main, webFragment);
        ft.commit();
    }

    private void initBackButton() {
        findViewById(R.id.action_back).setVisibility(View.VISIBLE);
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    public void onBackPressed() {
        // webFragment is set on both paths of setupContent; the activity's default back handling
        // runs only when the fragment returns false.
        if (!webFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
