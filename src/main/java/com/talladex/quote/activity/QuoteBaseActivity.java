/*
 * Adds a search row to the action bar of quote screens: after the base setup, any rl_search view
 * in the layout is shown and wired to backClickListener.
 */
package com.talladex.quote.activity;

import android.view.View;

import com.talladex.base.activity.BaseActivity;
import com.talladex.quote.R;

public abstract  class QuoteBaseActivity extends BaseActivity {

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (findViewById(R.id.rl_search) != null) {
            findViewById(R.id.rl_search).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_search).setOnClickListener(backClickListener);
        }
    }
}
