/*
 * Shows a web page inside a hybrid web fragment that fills the activity's content area. The url
 * and a numeric theme are read from the intent data's query parameters, falling back to intent
 * extras, and are passed to a new WebFragment as arguments. When the activity is recreated with
 * saved state, the fragment already attached to the content area is reused instead of adding a
 * second one. Back presses go to the fragment first.
 */
package com.talladex.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talladex.base.fragment.WebFragment;
import com.velrodor.sdk.hybrid.BaseHybridFragment;

@Route(path = "/defaultbrowser/")
public class UPHKWebActivity extends BaseActivity implements WebFragment.NavigationListener {

    private static final String TAG = "UPHKWebActivity";

    public static final String THEME_KEY = "theme";

    public static final int THEME_LIGHT = 1;

    public static final int THEME_DARK = 2;

    private BaseHybridFragment contentFragment;

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to handle back, such as going back in its page
        // history; only if it declines does the activity close.
        if (!contentFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onNavigate(String url, String theme) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        // Feature 1 is Window.FEATURE_NO_TITLE, requested before any content is added.
        supportRequestWindowFeature(1);


        int theme = 1;
        Intent intent = getIntent();
        String url = null;
        if (intent != null) {
            Uri uri = intent.getData();
            String val;
            if (uri != null) {
                url = uri.getQueryParameter("key_url");
                val = uri.getQueryParameter(THEME_KEY);
            } else {
                val = null;
            }
            // Query parameters take priority; extras fill in only what the query left empty.
            if (TextUtils.isEmpty(url) && intent.hasExtra("key_url")) {
                url = intent.getStringExtra("key_url");
            }
            if (TextUtils.isEmpty(val) && intent.hasExtra(THEME_KEY)) {
                val = intent.getStringExtra(THEME_KEY);
            }
            // A theme that is not an integer falls back to 1, THEME_LIGHT: "2" gives THEME_DARK,
            // "dark" gives 1, and a missing value keeps the default of 1.
            if (!TextUtils.isEmpty(val)) {
                try {
                    theme = Integer.parseInt(val);
                } catch (NumberFormatException e) {
                    theme = 1;
                }
            }
        }

        if (savedInstanceState != null) {
            // After recreation the fragment manager has already restored the fragment, so reusing
            // it avoids stacking a second one on top.
            Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (restored instanceof BaseHybridFragment) {
                contentFragment = (BaseHybridFragment) restored;
                return;
            }
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        contentFragment = new WebFragment();
        Bundle bundle = new Bundle();
        // The fragment reads its start url and theme from these arguments under the same keys used
        // in the intent.
        bundle.putString("key_url", url);
        bundle.putInt(THEME_KEY, theme);
        contentFragment.setArguments(bundle);
        ft.add(android.R.id.content, contentFragment);
        ft.commit();
    }
}
